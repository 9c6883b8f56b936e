/*
 * Builds a plain text list on create. The JSON array saved in the PREFS_NAME preferences under
 * url_link is read, each element becomes one simple_list_item_1 row, and the back arrow closes the
 * screen.
 */
package com.db.nascorp.dpsrh.Student;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.db.nascorp.dpsrh.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

// Shows the reports of the result that ResultActivity stored under url_link, one row each
public class ResultDetail extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        ArrayList<String> reports = new ArrayList<String>();
        try {
            // A missing key falls back to "[]" and an empty list. Text that is not a JSON array
            // throws here, is logged, and also leaves the list empty.
            JSONArray jsonArray = new JSONArray(getSharedPreferences("PREFS_NAME", MODE_PRIVATE).getString("url_link", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString turns non-string elements into their JSON text, so a number 7 shows as
                // "7".
                reports.add(jsonArray.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ListView listReports = (ListView) findViewById(R.id.list_lieave);
        listReports.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, reports));

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
