/*
 * Shows one message thread and lets the student send a reply to it. onCreate reads the
 * "message_id" extra and then starts GetAllAsyncTask. That task fetches the thread with the stored
 * credentials and "si" value, turns the "data" array into SingleInbox items through getMatchList,
 * and binds them with SingleInboxAdaptor. The send button starts SendsAsyncTask with the typed
 * text. On success, SendsAsyncTask clears the input and runs GetAllAsyncTask again, so the list is
 * reloaded from the server. Both the back icon and the back key clear the task and open
 * CommunicationActivity.
 */
package com.db.nascorp.dpsrh.Student;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.db.nascorp.dpsrh.AdaptorClasses.SingleInbox;
import com.db.nascorp.dpsrh.AdaptorClasses.SingleInboxAdaptor;
import com.db.nascorp.dpsrh.BaseClasses.CustomHttpClient;
import com.db.nascorp.dpsrh.BaseClasses.SPUrl;
import com.db.nascorp.dpsrh.BaseClasses.SPUser;
import com.db.nascorp.dpsrh.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadInbox extends AppCompatActivity
{
    ImageView imgBack;
    EditText etmsg;
    ListView listInbox;
    Button btn_send;
    /**
     * Replaced by getMatchList on every successful parse, and the adapter is given that same list.
     */
    private ArrayList<SingleInbox> alCustom=new ArrayList<SingleInbox>();
    SingleInbox singleInbox;
    private String message_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_inbox);

        listInbox=(ListView)findViewById(R.id.list_inbox);
        imgBack=(ImageView)findViewById(R.id.img_back);
        etmsg=(EditText)findViewById(R.id.et_msg);
        btn_send=(Button)findViewById(R.id.btn_send);


        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With empty text, the button is made non-clickable instead of sending. The next
                // text change makes it clickable again.
                if(etmsg.getText().toString().length()==0)
                {
                    btn_send.setClickable(false);
                }
                else
                {
                    new SendsAsyncTask().execute();
                }

            }
        });
        etmsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit makes the button clickable, even one that empties the field, so the
                // length check in onClick is what stops empty sends.
                btn_send.setClickable(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        alCustom=new ArrayList<SingleInbox>();
        // The intent must carry extras. If the extras have no "message_id", the id is "" and the
        // request is sent with an empty id.
        message_id=getIntent().getExtras().getString("message_id","");

        // Started after message_id is set, because doInBackground appends it to the URL.
        new GetAllAsyncTask().execute();


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ReadInbox.this,CommunicationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });


    }

    /**
     * Turns a JSON array string into one SingleInbox per element. optString gives "" for a missing
     * key. For example, [{"from":"A","msg":"hi"}] yields one item with from "A", msg "hi", and an
     * empty subject and time.
     */
    private ArrayList<SingleInbox> getMatchList(String detail)
    {
        try
        {
            System.out.print("username="+detail);
            // If the text does not parse, this throws before alCustom is reassigned, so the
            // previous list is returned unchanged.
            JSONArray jsonArray=new JSONArray(detail);
            alCustom=new ArrayList<SingleInbox>();
            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject jsonObject=jsonArray.optJSONObject(i);
                SingleInbox pojo=new SingleInbox();
                pojo.setFrom(jsonObject.optString("from"));
                pojo.setSubject(jsonObject.optString("new_subject"));
                pojo.setMsg(jsonObject.optString("msg"));
                pojo.setTime(jsonObject.optString("sent_on"));

                alCustom.add(pojo);

            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return alCustom;
    }



    /**
     * Loads the thread for message_id, with a progress dialog shown while the request runs.
     */
    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private JSONObject jsObject;
        private String response;
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            Log.v("urlParameter", "" + urlParameter);
            progressDialog = new ProgressDialog(ReadInbox.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The sid and id values are appended without encoding, and only spaces are escaped on
            // the next line.
            String urllst = "http://" + SPUrl.getValue(ReadInbox.this, "burl") + "/gw/mob/readInboxMsg?un=" + Uri.encode(SPUser.getValue(ReadInbox.this, "un"))
                    + "&pwd=" + Uri.encode(SPUser.getValue(ReadInbox.this, "p"))  + "&sid="+ SPUser.getValue(ReadInbox.this, "si")+"&id="+message_id;
            urllst = urllst.replace(" ", "%20");

            response = CustomHttpClient.executeHttpGet(urllst);
            // Keep the password out of the log
            Log.v("asdasd",urllst.replaceAll("pwd=[^&]*", "pwd=***"));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before any parsing, so the dialog also closes on the error and exception
            // paths.
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.optInt("status") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The array is turned back into text by the string concatenation and
                        // parsed again inside getMatchList.
                        listInbox.setAdapter(new SingleInboxAdaptor(ReadInbox.this, getMatchList("" + jsonArray)));
                    }
                    else {
                        Toast.makeText(ReadInbox.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(ReadInbox.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Posts the typed reply for message_id without a progress dialog. Success is followed by a
     * reload of the thread.
     */
    private class SendsAsyncTask extends AsyncTask<Void, Void, Void> {
        private JSONObject jsObject;
        private String response;
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            Log.v("urlParameter", "" + urlParameter);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The message text is read here on the worker thread, so it is whatever the field
            // holds when the task runs. That text is URL-encoded.
            String urls = "http://" + SPUrl.getValue(ReadInbox.this, "burl") + "/gw/mob/stuReplyComm?un=" + Uri.encode(SPUser.getValue(ReadInbox.this, "un"))
                    + "&pwd=" + Uri.encode(SPUser.getValue(ReadInbox.this, "p"))
                    + "&message=" + Uri.encode(etmsg.getText().toString())
                    + "&uid=" + SPUser.getValue(ReadInbox.this, "user_id")
                    + "&id=" + message_id;

            // Only the copy that is sent has spaces escaped, while the logged string is the
            // version without that replacement.
            String urllst = urls.replace(" ", "%20");

            response = CustomHttpClient.executeHttpGet(urllst);
            // Keep the password out of the log
            Log.v("werwer",urls.replaceAll("pwd=[^&]*", "pwd=***"));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.optInt("status") == 1) {
                        // The thread is reloaded and the input cleared only on status 1. On
                        // failure the text stays in the field for another try.
                        new GetAllAsyncTask().execute();
                        etmsg.setText("");
                    }
                    else
                    {
                        Toast.makeText(ReadInbox.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    Toast.makeText(ReadInbox.this,"Network error",Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back always goes to CommunicationActivity on a cleared task, not to the screen that
        // opened this one.
        Intent intent=new Intent(ReadInbox.this,CommunicationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
