/*
 * Loads one sent message on create. onCreate reads message_id from the start intent and starts
 * GetAllAsyncTask. The task shows a progress dialog, sends a GET with the stored user's
 * credentials and that id, and then on the main thread either fills the list through OutboxAdaptor
 * or toasts the server's err or a network error. getMatchList maps each JSON element to an
 * Outbox_pojo. The task reads message_id and listOutbox from the activity, so onCreate sets both
 * before execute.
 */
package com.db.nascorp.dpsrh.Teacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.db.nascorp.dpsrh.AdaptorClasses.RowAdaptor;
import com.db.nascorp.dpsrh.BaseClasses.CustomHttpClient;
import com.db.nascorp.dpsrh.BaseClasses.SPUrl;
import com.db.nascorp.dpsrh.BaseClasses.SPUser;
import com.db.nascorp.dpsrh.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// One sent message of the outbox, started with extra message_id
public class OutboxDetail extends AppCompatActivity
{
    ListView listOutbox;
    private String message_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_reject_ho);

        listOutbox=(ListView)findViewById(R.id.list_outbox);
        // The starting intent must carry extras, since getExtras() is null otherwise. With extras
        // but no message_id, the id is "".
        message_id=getIntent().getExtras().getString("message_id","");

        new GetAllAsyncTask().execute();
    }

    private ArrayList<Outbox_pojo> getMatchList(JSONArray jsonArray)
    {
        ArrayList<Outbox_pojo> alCustom=new ArrayList<Outbox_pojo>();
        for(int i=0;i<jsonArray.length();i++)
        {
            // optJSONObject gives null for an element that is not an object, and the next line
            // then throws. onPostExecute's catch logs it and no adapter is set.
            JSONObject jsonObject=jsonArray.optJSONObject(i);
            Outbox_pojo pojo=new Outbox_pojo();
            // optString gives "" for a missing key, so absent fields show as empty text.
            pojo.setFrom(jsonObject.optString("from"));
            pojo.setSubject(jsonObject.optString("subject"));
            pojo.setMsg(jsonObject.optString("msg"));
            pojo.setSenton(jsonObject.optString("sent_on"));
            alCustom.add(pojo);
        }
        return alCustom;
    }

    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(OutboxDetail.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Uri.encode percent-escapes un and pwd, so a password such as "a&b #1" goes out as
            // a%26b%20%231 and stays inside its parameter. eid and id are appended as stored.
            String urls = "http://" + SPUrl.getValue(OutboxDetail.this, "burl") + "/gw/mob/empReadSentMsg?un=" + Uri.encode(SPUser.getValue(OutboxDetail.this, "un"))
                    + "&pwd=" + Uri.encode(SPUser.getValue(OutboxDetail.this, "p")) + "&eid=" + SPUser.getValue(OutboxDetail.this, "ei") + "&id=" + message_id;
            // This call blocks, which is why it runs in doInBackground; null stands for any
            // failure of the request.
            response = CustomHttpClient.executeHttpGet(urls);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes on every outcome, including a
            // parse exception.
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);

                    // status 1 means success. A missing status reads as 0 and takes the err
                    // branch, where a missing err gives an empty toast.
                    if (jsonObject.optInt("status") == 1) {
                        // getJSONArray throws if data is absent or not an array, and the catch
                        // below only logs it.
                        listOutbox.setAdapter(new OutboxAdaptor(OutboxDetail.this, getMatchList(jsonObject.getJSONArray("data"))));
                    }
                    else {
                        Toast.makeText(OutboxDetail.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(OutboxDetail.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so it holds only the activity passed in. It reuses the inbox row layout and puts
     * senton in the time slot.
     */
    static class OutboxAdaptor extends RowAdaptor<Outbox_pojo> {
        OutboxAdaptor(Activity context, ArrayList<Outbox_pojo> alCustom)
        {
            super(context, alCustom);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            View listViewItem=context.getLayoutInflater().inflate(R.layout.list_inbox,null,true);

            ((TextView)listViewItem.findViewById(R.id.tvFrom)).setText(alCustom.get(i).getFrom());
            ((TextView)listViewItem.findViewById(R.id.tvSubject)).setText(alCustom.get(i).getSubject());
            ((TextView)listViewItem.findViewById(R.id.tvMsg)).setText(alCustom.get(i).getMsg());
            ((TextView)listViewItem.findViewById(R.id.tvTime)).setText(alCustom.get(i).getSenton());

            return listViewItem;
        }
    }
}
