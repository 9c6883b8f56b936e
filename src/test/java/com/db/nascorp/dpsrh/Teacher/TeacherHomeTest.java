/*
 * Drives TeacherHome under Robolectric after login("teachers") and checks its two fragment lists,
 * sent messages and pending assignments. Tapping an outbox row starts OutboxDetail with the
 * message id, and tapping a pending row opens a dialog whose buttons approve, reject or save the
 * attachment. Several tests read or change server.data, either to set up a case or to check what
 * an action wrote back.
 */
package com.db.nascorp.dpsrh.Teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.db.nascorp.dpsrh.R;
import com.db.nascorp.dpsrh.ServerTest;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeacherHomeTest extends ServerTest {
    /**
     * A new instance is built in open() before every test, and the sign-in test replaces it after
     * changing the password.
     */
    private TeacherHome home;

    @Before
    public void open() throws Exception {
        // login comes before the activity is built and idle() after it, because the tests read the
        // lists straight away and expect them to be filled already.
        login("teachers");
        home = Robolectric.buildActivity(TeacherHome.class).setup().get();
        idle();
    }

    /**
     * Both fragments use the id list_outbox, so the list is looked up inside the given fragment's
     * view; a findViewById call on the activity would find only one of the two.
     */
    private ListView list(int fragment) {
        return (ListView) home.getSupportFragmentManager().findFragmentById(fragment).getView().findViewById(R.id.list_outbox);
    }

    /**
     * This relies on the click opening its dialog at once; otherwise getLatestDialog returns an
     * earlier dialog or null.
     */
    private Dialog openPending(int position) {
        shadowOf(list(R.id.pending)).performItemClick(position);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void outboxListsSentMessagesAndOpensOne() {
        ListView outbox = list(R.id.outbox);
        assertEquals(2, outbox.getAdapter().getCount());
        assertEquals("Library books", text(row(outbox, 1), R.id.tvSubject));

        // Row 1 is clicked so that the expected message_id, 402, shows that the tapped row was
        // passed on rather than the first one.
        shadowOf(outbox).performItemClick(1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(OutboxDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("402", detail.getStringExtra("message_id"));
        OutboxDetail message = Robolectric.buildActivity(OutboxDetail.class, detail).setup().get();
        idle();
        ListView shown = (ListView) message.findViewById(R.id.list_outbox);
        assertEquals(1, shown.getAdapter().getCount());
        assertEquals("Meera Rao", text(row(shown, 0), R.id.tvFrom));
        assertEquals("Library books", text(row(shown, 0), R.id.tvSubject));
        assertEquals("Return your library books by Monday.", text(row(shown, 0), R.id.tvMsg));
        assertEquals("2026-12-11 11:00", text(row(shown, 0), R.id.tvTime));

        // The add button is found inside the outbox fragment's view, and clicking it must start
        // TComposeMessage.
        home.getSupportFragmentManager().findFragmentById(R.id.outbox).getView().findViewById(R.id.img_add).performClick();
        assertStarted(TComposeMessage.class, home);
    }

    @Test
    public void passwordWithReservedCharactersSignsIn() throws Exception {
        // The password contains &, a space and #, which would split or cut a query string if they
        // were sent unencoded; the stored password under SPUser key p is changed to match before a
        // new TeacherHome is built.
        server.data.getJSONArray("teachers").getJSONObject(0).put("pwd", "m&r #1");
        RuntimeEnvironment.getApplication().getSharedPreferences("SPUser", 0).edit().putString("p", "m&r #1").apply();
        home = Robolectric.buildActivity(TeacherHome.class).setup().get();
        idle();
        assertEquals(2, list(R.id.outbox).getAdapter().getCount());
        assertEquals(2, list(R.id.pending).getAdapter().getCount());
    }

    @Test
    public void anotherTeachersMessageIsRefused() {
        // The test expects the app to refuse this id and to show the refusal as a toast instead of
        // a list.
        Robolectric.buildActivity(OutboxDetail.class, new Intent().putExtra("message_id", "999")).setup();
        idle();
        assertEquals("Unknown message 999", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingAssignmentOpensInTheDialog() {
        assertEquals(2, list(R.id.pending).getAdapter().getCount());
        // The title line joins the subject and the type with a slash, and each of the other lines
        // carries its label.
        Dialog dialog = openPending(0);
        assertEquals("Maths/Homework", text(dialog.getWindow().getDecorView(), R.id.tvtitles));
        assertEquals("Title : Fractions worksheet", text(dialog.getWindow().getDecorView(), R.id.tvDetails));
        assertEquals("Due Date : 2026-12-20", text(dialog.getWindow().getDecorView(), R.id.tvDue));
        assertEquals("Description : Solve the twenty sums.", text(dialog.getWindow().getDecorView(), R.id.tvDesc));
    }

    @Test
    public void approveAndRejectTakeTheAssignmentOffTheList() throws Exception {
        // The toast and the single remaining row show that the list is reloaded after the answer,
        // not only at start.
        openPending(0).findViewById(R.id.btn_approve).performClick();
        idle();
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(R.id.pending).getAdapter().getCount());
        assertEquals("English/Essay", text(row(list(R.id.pending), 0), R.id.tvSubject));

        // The former second assignment is now at position 0, so rejecting it leaves the list
        // empty.
        openPending(0).findViewById(R.id.btn_reject).performClick();
        idle();
        assertEquals(0, list(R.id.pending).getAdapter().getCount());
        // Approving is stored as state 2 and rejecting as state 3, checked here by position in the
        // assignments array.
        JSONArray assignments = server.data.getJSONArray("assignments");
        assertEquals(2, assignments.getJSONObject(0).getInt("state"));
        assertEquals(3, assignments.getJSONObject(1).getInt("state"));
    }

    @Test
    public void saveDownloadsTheAttachmentAndIsHiddenWithoutOne() throws Exception {
        openPending(0).findViewById(R.id.img_save).performClick();
        idle();
        // The file is expected in the app's external Downloads directory under the attachment's
        // name, with the same UTF-8 text as the copy in the server data.
        File file = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "fractions.txt");
        assertEquals("Saved to " + file, ShadowToast.getTextOfLatestToast());
        assertEquals(server.data.getJSONObject("files").getString("fractions.txt"), new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        assertEquals(View.GONE, openPending(1).findViewById(R.id.img_save).getVisibility());

        // Removing the file from the server data makes the same download fail, which must show a
        // toast instead of saving.
        server.data.getJSONObject("files").remove("fractions.txt");
        openPending(0).findViewById(R.id.img_save).performClick();
        idle();
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }
}
