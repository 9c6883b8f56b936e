/*
 * Lists a teacher's pending assignments and lets them approve or reject each one, or download its
 * attachment. GetAllAsyncTask fetches data.pending, getMatchList builds Custom_TeacherOutbox rows
 * into alCustom, and RejectedAdaptor shows them; a tap opens a dialog filled from the same
 * alCustom position. Approve and reject copy that row's id into the assign_id field before
 * starting their task, which reads it on the worker thread, and a success reply reruns
 * GetAllAsyncTask to reload the list. The attachment field likewise carries the tapped row's
 * attachment JSON from dialog setup to the save click.
 */
package com.db.nascorp.dpsrh.Teacher;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.db.nascorp.dpsrh.AdaptorClasses.DownloadAttechmentsynchTask;
import com.db.nascorp.dpsrh.BaseClasses.CustomHttpClient;
import com.db.nascorp.dpsrh.BaseClasses.SPUrl;
import com.db.nascorp.dpsrh.BaseClasses.SPUser;
import com.db.nascorp.dpsrh.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingFrag extends Fragment {

    ListView listPending;
    Custom_TeacherOutbox custom_inbox;
    /**
     * Parsed form of attachment, rebuilt on every save click.
     */
    private JSONObject jbobj;
    /**
     * JSON text of a tapped row's attachment. It is set only for rows that have one, so it may
     * still hold an earlier row's value; the save icon is hidden in that case.
     */
    private String attachment;
    /**
     * Id of the row acted on in the dialog. It is written on the main thread just before
     * Approve/RejectsyncTask starts and read by that task's doInBackground.
     */
    private String assign_id;
    private ArrayList<Custom_TeacherOutbox> alCustom = new ArrayList<>();

    public PendingFrag() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_reject_ho, container, false);

        listPending = (ListView) rootView.findViewById(R.id.list_outbox);
        // Each new view starts empty until the fetch completes.
        alCustom = new ArrayList<>();



        // The result arrives through onPostExecute on the main thread, after onCreateView has
        // returned and the item listener below is in place.
        new GetAllAsyncTask().execute();

        listPending.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {


                // A new Dialog is built on each tap, and its listeners capture this position, so
                // the buttons act on the tapped row.
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.custom_more_pend);

                TextView tvTitle = (TextView) dialog.findViewById(R.id.tvtitles);
                TextView tvDetails = (TextView) dialog.findViewById(R.id.tvDetails);
                TextView tvDue = (TextView) dialog.findViewById(R.id.tvDue);
                TextView tvDesc = (TextView) dialog.findViewById(R.id.tvDesc);

                ImageView imgCross = (ImageView) dialog.findViewById(R.id.img_cross);
                ImageView imgSave = (ImageView) dialog.findViewById(R.id.img_save);

                Button btnAprrove = (Button) dialog.findViewById(R.id.btn_approve);
                Button btnReject = (Button) dialog.findViewById(R.id.btn_reject);

                // The title joins subject and type with a slash, so subject "Math" and type
                // "Homework" show as "Math/Homework".
                tvTitle.setText(alCustom.get(position).getSubject()+"/"+alCustom.get(position).getType());

                tvDetails.setText("Title : "+alCustom.get(position).getName());
                tvDue.setText("Due Date : "+alCustom.get(position).getLastsubmit());
                tvDesc.setText("Description : "+alCustom.get(position).getDesc());

                btnAprrove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      dialog.dismiss();
                        // The task takes no arguments, so the id must be in the field before
                        // execute.
                        assign_id = alCustom.get(position).getAssignid();
                        new ApprovesyncTask().execute();
                    }
                });
                btnReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                     dialog.dismiss();
                        assign_id = alCustom.get(position).getAssignid();
                        // Rejecting differs from approving only in which task runs; the two
                        // requests differ only in their stId value, 3 here and 2 for approve.
                        new RejectsyncTask().execute();
                    }
                });

                imgCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });



       // getMatchList stores "abc" when a row has no attachment object, so the save icon is hidden
       // and its listener cannot be reached for that row.
       if(alCustom.get(position).getAttachment().equals("abc")){

           imgSave.setVisibility(View.GONE);


         }else{

           attachment = ""+alCustom.get(position).getAttachment();
           imgSave.setVisibility(View.VISIBLE);
       }

                imgSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();

                        try {

                            // getString throws JSONException when "filename" is missing; that is
                            // only logged, and no download starts.
                            jbobj = new JSONObject(attachment);
                            Log.v("ghhhhghj", jbobj.toString());

                            // The whole attachment JSON text, percent-encoded, is sent as the key
                            // value of the file URL.
                            String url = "http://"+SPUrl.getValue(getActivity(), "burl")+"/file?key="+Uri.encode(attachment);
                            new DownloadAttechmentsynchTask(getActivity(), url, jbobj.getString("filename")).execute();
                        }catch (JSONException e){
                            Log.v("eeeee",e.toString());
                            e.printStackTrace();
                        }

                    }
                });


                dialog.show();

            }
        });


        return rootView;


    }



    /**
     * Same parsing as the outbox list but with assignment fields: "id" goes into assignid, along
     * with name, class, lastSubmitDate, date, type, section and description. An "attachment" that
     * is a JSON object is kept as its text. Anything else, including a missing key or a plain
     * string, becomes the "abc" marker. alCustom is replaced only after the array parses, so
     * unparseable text returns the previous rows.
     */
    private ArrayList<Custom_TeacherOutbox> getMatchList(String detail) {

        try {
            System.out.print("username=" + detail);

            JSONArray jsonArray = new JSONArray(detail);
            alCustom = new ArrayList<Custom_TeacherOutbox>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Custom_TeacherOutbox pojo = new Custom_TeacherOutbox();
                pojo.setTo(jsonObject.optString("to"));
                pojo.setAssignid(jsonObject.optString("id"));
                pojo.setSubject(jsonObject.optString("subject"));
                pojo.setName(jsonObject.optString("name"));
                pojo.setClassname(jsonObject.optString("class"));
                pojo.setLastsubmit(jsonObject.optString("lastSubmitDate"));
                pojo.setDate(jsonObject.optString("date"));
                pojo.setType(jsonObject.optString("type"));
                pojo.setSection(jsonObject.optString("section"));
                pojo.setDesc(jsonObject.optString("description"));
                if(jsonObject.optJSONObject("attachment") != null){

                    // Cannot throw here, since optJSONObject has just returned a non-null object
                    // for this key.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("attachment");
                    pojo.setAttachment(jsonObject1.toString());

                }else{
                     // Marker for "no attachment"
                     pojo.setAttachment("abc");
                }
                alCustom.add(pojo);
            }
        } catch (JSONException ex) {

            Log.v("ccccccccc",ex.toString());
            ex.printStackTrace();
        }
        return alCustom;
    }





    /**
     * Loads the pending list on a worker thread. It runs when the view is created and again after
     * each successful approve or reject.
     */
    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private String response;
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();

            Log.v("urlParameter", urlParameter + "");

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {


            // Same credential query as the outbox fetch, with ut=teacher added; only un and pwd
            // are Uri-encoded.
            String urls ="http://"+SPUrl.getValue(getActivity(), "burl") +"/gw/mob/empAssignments?un="
                    +Uri.encode(SPUser.getValue(getActivity(),"un"))+"&pwd="+Uri.encode(SPUser.getValue(getActivity(),"p"))+
                    "&eid="+SPUser.getValue(getActivity(),"ei")+"&ut=teacher";



            response = CustomHttpClient.executeHttpGet(urls);
            // Mask the password before logging the request URL
            Log.v("gj", urls.replace("&pwd="+Uri.encode(SPUser.getValue(getActivity(),"p")), "&pwd=***"));
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Skips the dialog dismissal and all UI work once the fragment has no Activity.
            if (getActivity() == null) return;
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);

                    // Success Tag
                    int success = jsonObject.optInt("status");
                    // optInt returns 0 for a missing or non-numeric status, so such replies take
                    // the error branch.
                    if(success == 1){

                      // The rows are nested: "data" is an object whose "pending" array holds them.
                      // A missing key throws JSONException, which the catch below only logs.
                      JSONObject jobj = jsonObject.getJSONObject("data");



                        JSONArray jbarray = jobj.getJSONArray("pending");

                        // The array is re-parsed from its text, and getMatchList repoints alCustom
                        // at the rows this adapter shows, keeping dialog positions aligned.
                        listPending.setAdapter(new RejectedAdaptor(getActivity(),getMatchList(jbarray+"")));

                    }else{

                        Toast.makeText(getActivity(), jsonObject.optString("err"), Toast.LENGTH_SHORT).show();

                    }

                } else {

                    Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
                Log.v("dddddddd",e.toString());
                e.printStackTrace();
            }
        }
    }



    /**
     * Sends the reject request for assign_id. On status 1 it toasts "ok" and reloads the pending
     * list.
     */
    private class RejectsyncTask extends AsyncTask<Void, Void, Void> {
        // before starting background thread Show Progress Dialog
        private ProgressDialog progressDialog;
        private String response;
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            Log.v("urlParameter", urlParameter + "");
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {


            // assign_id and the stored "user_id" are appended without encoding; stId=3 is the only
            // part that differs from the approve request.
            String url = "http://"+SPUrl.getValue(getActivity(), "burl") +"/gw/mob/empAppRejAssignment?un="
                    +Uri.encode(SPUser.getValue(getActivity(),"un"))+"&pwd="+Uri.encode(SPUser.getValue(getActivity(),"p"))+
                    "&eid="+SPUser.getValue(getActivity(),"ei")+"&id="+assign_id+"&stId=3"+"&uid="+SPUser.getValue(getActivity(),"user_id");

            response = CustomHttpClient.executeHttpGet(url);
            // Mask the password before logging the request URL
            Log.v("gj", url.replace("&pwd="+Uri.encode(SPUser.getValue(getActivity(),"p")), "&pwd=***"));
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (getActivity() == null) return;
            // Dismissed before the reply is read, so the dialog closes on success, error and
            // network failure alike.
            progressDialog.dismiss();


            try {
                if (response != null) {

                    JSONObject jobj = new JSONObject(response);


                    int success = jobj.optInt("status");

                    if (success == 1) {

                        Toast.makeText(getActivity(),"ok",Toast.LENGTH_SHORT).show();
                        // A new task instance is required because an AsyncTask can execute only
                        // once; the reload replaces alCustom and the adapter.
                        new GetAllAsyncTask().execute();


                    } else {

                        // Any non-1 status shows the server's "err" text and leaves the list
                        // unchanged.
                        Toast.makeText(getActivity(),jobj.optString("err"),Toast.LENGTH_SHORT).show();

                    }
                } else {

                    Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();

                }

            } catch (Exception ex) {
                Log.v("aaaaaa",ex.toString());
                ex.printStackTrace();
            }

        }
    }

    /**
     * Mirror of RejectsyncTask that sends stId=2. Its request building and reply handling are
     * otherwise identical, so a change to one usually belongs in both.
     */
    private class ApprovesyncTask extends AsyncTask<Void, Void, Void> {
        // before starting background thread Show Progress Dialog
        private ProgressDialog progressDialog;
        private String response;
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            Log.v("urlParameter", urlParameter + "");
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {


            // Same query shape as the reject request, with stId=2 and the assign_id captured from
            // the tapped row.
            String url = "http://"+SPUrl.getValue(getActivity(), "burl") +"/gw/mob/empAppRejAssignment?un="
                    +Uri.encode(SPUser.getValue(getActivity(),"un"))+"&pwd="+Uri.encode(SPUser.getValue(getActivity(),"p"))+
                    "&eid="+SPUser.getValue(getActivity(),"ei")+"&id="+assign_id+"&stId=2"+"&uid="+SPUser.getValue(getActivity(),"user_id");

            response = CustomHttpClient.executeHttpGet(url);
            // Mask the password before logging the request URL
            Log.v("gj", url.replace("&pwd="+Uri.encode(SPUser.getValue(getActivity(),"p")), "&pwd=***"));
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (getActivity() == null) return;
            progressDialog.dismiss();


            try {
                if (response != null) {

                    JSONObject jobj = new JSONObject(response);


                    int success = jobj.optInt("status");

                    if (success == 1) {

                        Toast.makeText(getActivity(),"ok",Toast.LENGTH_SHORT).show();
                        // Reloads from the server so the approved row reflects the server's new
                        // state, rather than removing it locally.
                        new GetAllAsyncTask().execute();


                    } else {

                        Toast.makeText(getActivity(),jobj.optString("err"),Toast.LENGTH_SHORT).show();

                    }
                } else {

                    Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();

                }

            } catch (Exception ex) {
                // JSON errors in the reply are only logged, and no reload runs.
                Log.v("bbbbbb",ex.toString());
                ex.printStackTrace();
            }

        }
    }




}
