/*
 * Checks with Robolectric that ResultActivity fills its list from a JSON array stored in the
 * PREFS_NAME preferences under jsonobject, that tapping a row starts ResultDetail, and that the
 * detail screen lists only the reports of the tapped entry; a second test expects an empty list
 * when the value is missing or is not JSON.
 */
package com.db.nascorp.dpsrh.Student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.db.nascorp.dpsrh.R;
import com.db.nascorp.dpsrh.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest extends ServerTest {

    @Test
    public void listsResultsAndShowsTheReportsOfTheOneTapped() {
        // The value is written before setup(), because the rows are asserted right after it; the
        // first entry has two reports and the second has one, so the report count on the detail
        // screen shows which entry was passed on.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_NAME", 0).edit().putString("jsonobject",
                "[{\"section\":\"4-A\",\"rollNo\":\"12\",\"session\":\"2025-26\",\"reports\":[\"Term 1 report card\",\"Term 2 report card\"]},"
                + "{\"section\":\"5-A\",\"rollNo\":\"7\",\"session\":\"2026-27\",\"reports\":[\"Half-yearly report card\"]}]").apply();
        ResultActivity results = Robolectric.buildActivity(ResultActivity.class).setup().get();
        ListView list = (ListView) results.findViewById(R.id.list_lieave);
        assertEquals(2, list.getAdapter().getCount());
        // The ids do not match what they show: tvName holds the class and section, tvSession the
        // roll number and tvSection the session.
        assertEquals("Class-Sec : 5-A", text(row(list, 1), R.id.tvName));
        assertEquals("Roll No. : 7", text(row(list, 1), R.id.tvSession));
        assertEquals("Session : 2026-27", text(row(list, 1), R.id.tvSection));

        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(ResultDetail.class.getName(), detail.getComponent().getClassName());
        ListView reports = (ListView) Robolectric.buildActivity(ResultDetail.class, detail).setup().get().findViewById(R.id.list_lieave);
        assertEquals(1, reports.getAdapter().getCount());
        assertEquals("Half-yearly report card", reports.getAdapter().getItem(0));
    }

    @Test
    public void opensEmptyWithoutValidStoredResults() {
        // Nothing has been stored yet at this point, which covers the missing key; a new activity
        // is built after the bad text is written because the value is read at setup.
        ResultActivity results = Robolectric.buildActivity(ResultActivity.class).setup().get();
        assertEquals(0, ((ListView) results.findViewById(R.id.list_lieave)).getAdapter().getCount());

        RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_NAME", 0).edit().putString("jsonobject", "not json").apply();
        results = Robolectric.buildActivity(ResultActivity.class).setup().get();
        assertEquals(0, ((ListView) results.findViewById(R.id.list_lieave)).getAdapter().getCount());
    }
}
