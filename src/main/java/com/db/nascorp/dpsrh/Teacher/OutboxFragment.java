/*
 * Shows a teacher's sent messages. Creating the view starts a background fetch of the outbox, and
 * the JSON "data" array becomes Custom_TeacherOutbox rows shown through a TeacherOutboxAdaptor.
 * The alCustom list is shared state: getMatchList replaces it with the rows it builds, and the
 * item-click listener reads that same list by position to pass the chosen message id to
 * OutboxDetail. The add icon opens TComposeMessage.
 */
package com.db.nascorp.dpsrh.Teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.db.nascorp.dpsrh.BaseClasses.CustomHttpClient;
import com.db.nascorp.dpsrh.BaseClasses.SPUrl;
import com.db.nascorp.dpsrh.BaseClasses.SPUser;
import com.db.nascorp.dpsrh.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class OutboxFragment extends Fragment {

    ListView listOutbox;
    ImageView imgAdd;
    Custom_TeacherOutbox custom_inbox;
    /**
     * Rows currently shown. Positions in the list view match indexes here only because the adapter
     * is given the very list that getMatchList stores in this field.
     */
    private ArrayList<Custom_TeacherOutbox> alCustom = new ArrayList<>();

    public OutboxFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_outbox, container, false);

        listOutbox = (ListView) rootView.findViewById(R.id.list_outbox);
        // Each new view starts with no rows until GetAllAsyncTask finishes, so there is nothing to
        // tap before the load completes.
        alCustom = new ArrayList<>();

        imgAdd = (ImageView) rootView.findViewById(R.id.img_add);


        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TComposeMessage.class);
                startActivity(intent);
                // Called right after startActivity so the slide animation applies to this
                // transition.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        listOutbox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent match = new Intent(getActivity(), OutboxDetail.class);
                // Appending "" makes the extra a String, whatever getId returns; OutboxDetail
                // receives it under "message_id".
                match.putExtra("message_id", alCustom.get(i).getId() + "");
                startActivity(match);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        new GetAllAsyncTask().execute();
        return rootView;


    }



    /**
     * Parses JSON array text into one row per element, reading to, id, initials, subject,
     * sectionFullName and sentOn. optString gives "" for a missing key, so
     * [{"id":7,"subject":"Trip"}] yields one row with id "7", subject "Trip" and the other fields
     * empty. If the text is not an array, the constructor throws before alCustom is replaced, and
     * the previous list is returned.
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
                pojo.setId(jsonObject.optString("id"));
                pojo.setInitial(jsonObject.optString("initials"));
                pojo.setSubject(jsonObject.optString("subject"));
                pojo.setSection(jsonObject.optString("sectionFullName"));
                pojo.setSenton(jsonObject.optString("sentOn"));
                alCustom.add(pojo);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return alCustom;
    }



    /**
     * Fetches the sent-message list on a worker thread, while onPreExecute and onPostExecute run
     * on the main thread around that call.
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


            // The query carries the stored user name and password, percent-encoded with Uri.encode
            // so reserved characters survive, and the "ei" value appended as stored.
            String urls ="http://"+SPUrl.getValue(getActivity(), "burl") +"/gw/mob/empSentMsg?un="
                    +Uri.encode(SPUser.getValue(getActivity(),"un"))+"&pwd="+Uri.encode(SPUser.getValue(getActivity(),"p"))+
                    "&eid="+SPUser.getValue(getActivity(),"ei");



            response = CustomHttpClient.executeHttpGet(urls);
            // Mask the password before logging the request URL
            Log.v("gj", urls.replace("&pwd="+Uri.encode(SPUser.getValue(getActivity(),"p")), "&pwd=***"));
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The task can finish after the fragment has lost its Activity; returning here keeps
            // the adapter and Toast from being given a null context.
            if (getActivity() == null) return;
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);

                    // Success Tag
                    int success = jsonObject.optInt("status");
                    // optInt returns 0 when "status" is absent or not numeric, so such replies
                    // take the error branch and toast whatever "err" holds, possibly an empty
                    // string.
                    if(success == 1){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // The array is turned back into text and re-parsed by getMatchList, which
                        // also repoints alCustom at the rows this adapter shows.
                        listOutbox.setAdapter(new TeacherOutboxAdaptor(getActivity(),getMatchList(jsonArray+"")));

                    }else{

                        Toast.makeText(getActivity(), jsonObject.optString("err"), Toast.LENGTH_SHORT).show();

                    }

                } else {

                    Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
                // A missing "data" array or malformed reply is only printed, and the list keeps
                // its previous contents.
                e.printStackTrace();
            }
        }
    }


}
