/*
 * Lists the result entries stored as a JSON array string under "jsonobject" in the "PREFS_NAME"
 * preferences. Each element becomes a Result_pojo through getMatchList and is shown through
 * ResultAdaptor. Tapping a row saves that element's "reports" array, as text, under "url_link" in
 * the same preferences and then starts ResultDetail. The back icon and the back key clear the task
 * and open StudentHome.
 */
package com.db.nascorp.dpsrh.Student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.db.nascorp.dpsrh.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends AppCompatActivity
{
    JSONArray arr_result;
    ImageView imgBack;
    ListView listResult;
    private ArrayList<Result_pojo> alCustom=new ArrayList<Result_pojo>();
    Result_pojo result_pojo;
    private JSONArray resultArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        listResult=(ListView)findViewById(R.id.list_lieave);

        alCustom=new ArrayList<Result_pojo>();


        // The default "[]" gives an empty list when nothing is stored. A malformed string leaves
        // resultArray as the empty array it was initialised with.
        String json_object = this.getSharedPreferences("PREFS_NAME", MODE_PRIVATE).getString("jsonobject", "[]");
        try {
            resultArray = new JSONArray(json_object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.v("bghbh",resultArray.toString());

        // getMatchList replaces alCustom before the adapter gets it. The click listener indexes
        // that same list, so row positions match list positions.
        listResult.setAdapter(new ResultAdaptor(ResultActivity.this, getMatchList("" + resultArray)));
        listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                Intent match = new Intent(ResultActivity.this, ResultDetail.class);
                // The preference is written with apply before startActivity, so the value is
                // already in memory when the next screen starts.
                ResultActivity.this.getSharedPreferences("PREFS_NAME", MODE_PRIVATE).edit().putString("url_link", ""+alCustom.get(i).getReports()).apply();
                startActivity(match);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });


        imgBack=(ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ResultActivity.this,StudentHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });


    }

    /**
     * Builds one Result_pojo per array element from "reports", "section", "rollNo" and "session".
     * optString gives "" for a missing key.
     */
    private ArrayList<Result_pojo> getMatchList(String detail)
    {
        try
        {
            System.out.print("username=" + detail);
            JSONArray jsonArray = new JSONArray(detail);
            alCustom = new ArrayList<Result_pojo>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Result_pojo pojo=new Result_pojo();

                JSONArray rpt=jsonObject.optJSONArray("reports");

                // When "reports" is missing or is not an array, optJSONArray returns null and the
                // stored text is "null". Otherwise it is the array's JSON text, for example
                // "[...]".
                pojo.setReports(""+rpt);
                pojo.setSection(jsonObject.optString("section"));
                pojo.setRollno(jsonObject.optString("rollNo"));
                pojo.setSession(jsonObject.optString("session"));

                alCustom.add(pojo);

            }
        }
        catch (JSONException e)
        {
            // On a parse failure the list that already exists is returned as it is.
            e.printStackTrace();
        }
        return alCustom;
    }




    @Override
    public void onBackPressed() {
        // Back always returns to StudentHome on a cleared task.
        Intent intent=new Intent(ResultActivity.this,StudentHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
