/*
 * Shows a student's fee dues and starts an online payment through the Airpay SDK. On creation, two
 * background tasks call the school server with the saved credentials. One fills the due total, due
 * date and as-on date and keeps the itemised due array. The other loads buyer and order parameters
 * into fields and makes the pay button clickable. Tapping the detail area turns the kept array
 * into a list dialog, and the pay button hands the stored parameters to the Airpay activity. Its
 * result is checked by recomputing a CRC32 over key transaction fields, and a match opens the
 * success screen.
 */
package com.db.nascorp.dpsrh.Student;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airpay.airpaysdk_simplifiedotp.AirpayActivity;
import com.airpay.airpaysdk_simplifiedotp.ResponseMessage;
import com.airpay.airpaysdk_simplifiedotp.Transaction;
import com.db.nascorp.dpsrh.AdaptorClasses.CustomFee;
import com.db.nascorp.dpsrh.AdaptorClasses.CustomFeeAdaptor;
import com.db.nascorp.dpsrh.BaseClasses.CustomHttpClient;
import com.db.nascorp.dpsrh.BaseClasses.SPUrl;
import com.db.nascorp.dpsrh.BaseClasses.SPUser;
import com.db.nascorp.dpsrh.R;

import java.util.ArrayList;
import java.util.zip.CRC32;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayOnline extends AppCompatActivity implements View.OnClickListener{
    RelativeLayout rlDetail;
    /**
     * Itemised dues from the stuFee response. It stays null until FeeAsyncTask parses a successful
     * response.
     */
    private JSONArray jbarraydue;
    TextView tvDuedate, tvTotaldue, tvAson;
    private ImageView imgBack;
    private Button btnPay;
    /**
     * Replaced by a fresh list on each successful parse in getMatchList, and that list is what the
     * dialog adapter receives.
     */
    private ArrayList<CustomFee> alCustom=new ArrayList<>();
    /**
     * This and the buyer and order fields below are filled by ParamAsyncTask only when the server
     * reports status 1. Pay_the_fee reads them, so until then they are null.
     */
    private String mer_id;
    private String Email;
    private String mobile;
    private String first;
    private String last;
    private String address;
    private String city;
    private String state;
    private String country;
    private String pincode;
    private String order_id;
    private String amount;
    private String isocurrency;
    ResponseMessage resp;
    private String successUrl;
    /**
     * Result list returned by the payment activity. Only its first element is ever read.
     */
    ArrayList<Transaction> transactionList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_online);
        rlDetail = (RelativeLayout) findViewById(R.id.rl_detail);
        tvAson = (TextView) findViewById(R.id.tvAson);
        tvDuedate = (TextView) findViewById(R.id.tvduedate);
        tvTotaldue = (TextView) findViewById(R.id.tvTotaldue);
        imgBack = (ImageView) findViewById(R.id.img_back);
        btnPay = (Button) findViewById(R.id.btn_pay);
        // Registering a listener makes the button clickable. The setClickable(false) below must
        // therefore come after it, so payment stays off until ParamAsyncTask turns it back on.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pay_the_fee();
            }
        });
        btnPay.setClickable(false);


        // Start the pay online asysnctask
        new FeeAsyncTask().execute();
        // execute() uses the default serial executor, so the fee summary request above completes
        // before this parameter request starts.
        new ParamAsyncTask().execute();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayOnline.this, StudentHome.class);
                // Clearing the task removes this screen from the back stack, so going home does
                // not leave the payment screen underneath.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        rlDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap, and the due array is reparsed each time.
                final Dialog dialog = new Dialog(PayOnline.this);
                dialog.setContentView(R.layout.fee_due_dialog);

                ListView listFee = (ListView) dialog.findViewById(R.id.listfee);
                // Concatenating with "" turns the array into JSON text for getMatchList. If the
                // dues never loaded it becomes "null", which JSONArray rejects. The exception is
                // caught before alCustom is reassigned, so the previous list (empty at first) is
                // shown.
                listFee.setAdapter(new CustomFeeAdaptor(PayOnline.this, getMatchList("" + jbarraydue)));

                Button btnClose = (Button) dialog.findViewById(R.id.btn_close);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }
    /**
     * Rebuilds alCustom from JSON array text, one CustomFee per element with amount, component and
     * period. optString yields an empty string for a missing key. For example,
     * [{"amount":"500","component":"Tuition","period":"Q1"}] gives a single item with those three
     * values.
     */
    private ArrayList<CustomFee> getMatchList(String detail) {
        try {
            System.out.print("username=" + detail);
            JSONArray jsonArray = new JSONArray(detail);
            alCustom=new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                CustomFee pojo=new CustomFee();
                pojo.setAmount(jsonObject.optString("amount"));
                pojo.setComponent(jsonObject.optString("component"));
                pojo.setPeriod(jsonObject.optString("period"));
                alCustom.add(pojo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * Required by the View.OnClickListener interface. Every view here uses its own anonymous
     * listener instead.
     */
    @Override
    public void onClick(View view) {
    }

    // Fetches the payment parameters for Airpay from the server
     private class ParamAsyncTask extends AsyncTask<Void, Void, Void> {
         private ArrayList<NameValuePair> urlParameter;
          private String response;
         private ProgressDialog progressDialog;
         private JSONObject jsObject;
         @Override
         protected void onPreExecute() {
             super.onPreExecute();
             urlParameter = new ArrayList<>();
         }
         @Override
         protected Void doInBackground(Void... params) {
             // Builds the GET URL from the stored base host plus the saved values under keys un,
             // p, si and pi. Only the first two are URI-encoded; the other two are appended as
             // stored.
             String urls = "http://" + SPUrl.getValue(PayOnline.this, "burl") + "/gw/mob/stuPayOnlineFee?un=" + Uri.encode(SPUser.getValue(PayOnline.this, "un")) + "&pwd=" + Uri.encode(SPUser.getValue(PayOnline.this, "p")) + "&sid=" + SPUser.getValue(PayOnline.this, "si") + "&pid=" + SPUser.getValue(PayOnline.this, "pi");
             // Runs on the worker thread. The response is read only in onPostExecute, which runs
             // on the UI thread after this returns.
             response = CustomHttpClient.executeHttpGet(urls);
             return null;
         }
         @Override
         protected void onPostExecute(Void aVoid) {
             super.onPostExecute(aVoid);
             try {
                  if (response != null) {
                      JSONObject jsonObject = new JSONObject(response);
                     // Status 1 is the success flag. Any other value leaves the pay button
                     // unclickable and keeps whatever values the fields already had.
                     if (jsonObject.optInt("status") == 1) {
                         btnPay.setClickable(true);
                         // getJSONObject throws when data or param is absent, which skips every
                         // assignment below. The catch only logs it.
                         JSONObject jb_param=jsonObject.getJSONObject("data").getJSONObject("param");
                         mer_id=jb_param.optString("mercid");
                         Email=jb_param.optString("buyerEmail");
                         mobile=jb_param.optString("buyerPhone");
                         first=jb_param.optString("buyerFirstName");
                         last=jb_param.optString("buyerLastName");
                         address=jb_param.optString("buyerAddress");
                         city=jb_param.optString("buyerCity");
                         state=jb_param.optString("buyerState");
                         country=jb_param.optString("buyerCountry");
                         pincode=jb_param.optString("buyerPinCode");
                         order_id=jb_param.optString("orderid");
                         amount=jb_param.optString("amount");
                         successUrl=jb_param.optString("successUrl");
                         isocurrency=jb_param.optString("isocurrency");
                     }
                     else btnPay.setClickable(false);
                }
                   else {
                    // A null response from the HTTP helper is reported as a network error, and
                    // nothing else changes.
                    Toast.makeText(PayOnline.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                 Log.v("sads", "" + e);
                 e.printStackTrace();
            }
         }
     }
    class FeeAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            Log.v("urlParameter", "" + urlParameter);
            // The dialog is shown only for the fee request. It is dismissed at the top of
            // onPostExecute, before any parsing that could throw, so it never stays on screen.
            progressDialog = new ProgressDialog(PayOnline.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Same host and query parameters as the parameter request, sent to the stuFee endpoint
            // instead.
            String urls = "http://" + SPUrl.getValue(PayOnline.this, "burl") + "/gw/mob/stuFee?un=" + Uri.encode(SPUser.getValue(PayOnline.this, "un")) + "&pwd=" + Uri.encode(SPUser.getValue(PayOnline.this, "p")) + "&sid=" + SPUser.getValue(PayOnline.this, "si") + "&pid=" + SPUser.getValue(PayOnline.this, "pi");
            response = CustomHttpClient.executeHttpGet(urls);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than 1 shows the server's err text. optString gives an
                    // empty string when err is absent.
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject responsevale = jsonObject.getJSONObject("data");
                        // The paid object is fetched only so that a response lacking it throws and
                        // skips every view update below.
                        responsevale.getJSONObject("paid");
                        JSONObject jbdue = responsevale.getJSONObject("due");
                        // Kept for the detail dialog, which reparses it on each tap.
                        jbarraydue = jbdue.getJSONArray("details");
                        // getString throws if total or dueDate is missing, leaving the later
                        // labels unchanged.
                        tvTotaldue.setText(jbdue.getString("total"));
                        tvDuedate.setText("Due Date : " +jbdue.getString("dueDate"));
                        tvAson.setText("As on : " +responsevale.getString("asOn"));



                    } else {
                        Toast.makeText(PayOnline.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(PayOnline.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the parameters loaded by ParamAsyncTask into a bundle for AirpayActivity and starts
     * it for a result under request code 120. The amount and order id come from the server, not
     * from the due total shown on screen.
     */
    private void Pay_the_fee() {
                Intent myIntent = new Intent(PayOnline.this,AirpayActivity.class);
                Bundle b = new Bundle();
                b.putString("USERNAME","YOUR_AIRPAY_USERNAME");
                b.putString("PASSWORD","YOUR_AIRPAY_PASSWORD");
                b.putString("SECRET", "YOUR_AIRPAY_SECRET");
                b.putString("MERCHANT_ID",mer_id);
                b.putString("EMAIL", Email);
                b.putString("PHONE", mobile);
                b.putString("FIRSTNAME", first);
                b.putString("LASTNAME", last);
                b.putString("ADDRESS", address);
                b.putString("CITY", city);
                b.putString("STATE", state);
                b.putString("COUNTRY", country);
                b.putString("PIN_CODE", pincode);
                b.putString("ORDER_ID", order_id);
                b.putString("AMOUNT", amount);
                b.putString("CURRENCY", "356");
                b.putString("ISOCURRENCY", isocurrency);
                b.putString("CHMOD", "");
                b.putString("CUSTOMVAR", "air payment");
                b.putString("TXNSUBTYPE", "Fee Deposite");
                b.putString("WALLET", "0");
                b.putString("SUCCESS_URL", successUrl );
                // resp is passed as a parcelable, and a null reference passes through the cast
                // unchanged.
                b.putParcelable("RESPONSEMESSAGE", (Parcelable) resp);
                myIntent.putExtras(b);
                startActivityForResult(myIntent,120);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            Bundle bundle = data.getExtras();
            transactionList =(ArrayList<Transaction>)bundle.getSerializable("DATA");
            if(transactionList!=null) {
                // The status message is shown to the user before any hash check happens.
                Toast.makeText(this, transactionList.get(0).getSTATUSMSG(),Toast.LENGTH_LONG).show();
                if(transactionList.get(0).getSTATUS() !=null)
                    Log.e("STATUS -> ","="+transactionList.get(0).getSTATUS());
                if(transactionList.get(0).getMERCHANTKEY() !=null)
                    Log.e("MERCHANT KEY -> ","="+transactionList.get(0).getMERCHANTKEY());
                if(transactionList.get(0).getMERCHANTPOSTTYPE() !=null)
                    Log.e("MERCHANT POST TYPE ","="+transactionList.get(0).getMERCHANTPOSTTYPE());
                if(transactionList.get(0).getSTATUSMSG() !=null)
                    Log.e("STATUS MSG -> ","="+transactionList.get(0).getSTATUSMSG());
                if(transactionList.get(0).getTRANSACTIONAMT() !=null)
                    Log.e("TRANSACTION AMT -> ","="+transactionList.get(0).getTRANSACTIONAMT());
                if(transactionList.get(0).getTXN_MODE() !=null)
                    Log.e("TXN MODE -> ","="+transactionList.get(0).getTXN_MODE());
                if(transactionList.get(0).getMERCHANTTRANSACTIONID() !=null)
                    Log.e("MERCHANT_TXN_ID -> ","="+transactionList.get(0).getMERCHANTTRANSACTIONID());
                if(transactionList.get(0).getSECUREHASH() !=null)
                    Log.e("SECURE HASH -> ","="+transactionList.get(0).getSECUREHASH());
                if(transactionList.get(0).getCUSTOMVAR() !=null)
                    Log.e("CUSTOMVAR -> ","="+transactionList.get(0).getCUSTOMVAR());
                if(transactionList.get(0).getTRANSACTIONID() !=null)
                    Log.e("TXN ID -> ","="+transactionList.get(0).getTRANSACTIONID());
                if(transactionList.get(0).getTRANSACTIONSTATUS() !=null)
                    Log.e("TXN STATUS -> ","="+transactionList.get(0).getTRANSACTIONSTATUS());
                if(transactionList.get(0).getTXN_DATE_TIME() !=null)
                    Log.e("TXN_DATETIME -> ","="+transactionList.get(0).getTXN_DATE_TIME());
                if(transactionList.get(0).getTXN_CURRENCY_CODE() !=null)
                    Log.e("TXN_CURRENCY_CODE -> ","="+transactionList.get(0).getTXN_CURRENCY_CODE());
                if(transactionList.get(0).getTRANSACTIONVARIANT() !=null)
                    Log.e("TRANSACTIONVARIANT -> ","="+transactionList.get(0).getTRANSACTIONVARIANT());
                if(transactionList.get(0).getCHMOD() !=null)
                    Log.e("CHMOD -> ","="+transactionList.get(0).getCHMOD());
                if(transactionList.get(0).getBANKNAME() !=null)
                    Log.e("BANKNAME -> ","="+transactionList.get(0).getBANKNAME());
                if(transactionList.get(0).getCARDISSUER() !=null)
                    Log.e("CARDISSUER -> ","="+transactionList.get(0).getCARDISSUER());
                if(transactionList.get(0).getFULLNAME() !=null)
                    Log.e("FULLNAME -> ","="+transactionList.get(0).getFULLNAME());
                if(transactionList.get(0).getEMAIL() !=null)
                    Log.e("EMAIL -> ","="+transactionList.get(0).getEMAIL());
                if(transactionList.get(0).getCONTACTNO() !=null)
                    Log.e("CONTACTNO -> ","="+transactionList.get(0).getCONTACTNO());
                if(transactionList.get(0).getMERCHANT_NAME() !=null)
                    Log.e("MERCHANT_NAME -> ","="+transactionList.get(0).getMERCHANT_NAME());
                if(transactionList.get(0).getSETTLEMENT_DATE() !=null)
                    Log.e("SETTLEMENT_DATE -> ","="+transactionList.get(0).getSETTLEMENT_DATE());
                if(transactionList.get(0).getSURCHARGE() !=null)
                    Log.e("SURCHARGE -> ","="+transactionList.get(0).getSURCHARGE());
                if(transactionList.get(0).getBILLEDAMOUNT() !=null)
                    Log.e("BILLEDAMOUNT -> ","="+transactionList.get(0).getBILLEDAMOUNT());
                if(transactionList.get(0).getISRISK() !=null)
                    Log.e("ISRISK -> ","="+transactionList.get(0).getISRISK());
                //Client side verification
                String transid = transactionList.get(0).getMERCHANTTRANSACTIONID();
                String apTransactionID = transactionList.get(0).getTRANSACTIONID();
                String amount1 = transactionList.get(0).getTRANSACTIONAMT();
                String transtatus = transactionList.get(0).getTRANSACTIONSTATUS();
                String message = transactionList.get(0).getSTATUSMSG();
                String merchantid = "YOUR_AIRPAY_MERCHANT_ID";
                String username = "YOUR_AIRPAY_USERNAME";

                // Fields are joined with colons in this fixed order. For example, merchant txn id
                // T1, Airpay id 9, amount 100.00, status X and message OK give "T1:9:100.00:X:OK:"
                // followed by merchantid and username. A null field appears as the text null, and
                // any change of order or separator changes the checksum.
                String sParam = transid + ":" + apTransactionID + ":" + amount1 + ":" + transtatus + ":" + message + ":" + merchantid + ":" + username;
                CRC32 crc = new CRC32();
                // getBytes uses the platform default charset, so non-ASCII text in the message
                // hashes according to that encoding.
                crc.update(sParam.getBytes());

                // getValue returns the unsigned 32-bit checksum as a long. The string is therefore
                // a plain decimal between 0 and 4294967295, with no sign or leading zeros.
                String sCRC = crc.getValue() + "";
                Log.e("Verified Hash ==", "Verified Hash= "+sCRC);

                // Only a matching hash opens the success screen. equalsIgnoreCase returns false
                // for a null hash, so a missing hash counts as a mismatch, which is only logged
                // while the user stays on this screen.
                if (sCRC.equalsIgnoreCase(transactionList.get(0).getSECUREHASH())){

                    // The success screen receives the merchant and Airpay ids, amount, status,
                    // message, hash and mode from the first transaction.
                    Intent i = new Intent(this, PaymentSuccessActivity.class);
                        i.putExtra("TRANSACTIONID", transactionList.get(0).getMERCHANTTRANSACTIONID());
                        i.putExtra("APTRANSACTIONID", transactionList.get(0).getTRANSACTIONID());
                        i.putExtra("AMOUNT",transactionList.get(0).getTRANSACTIONAMT());
                        i.putExtra("TRANSACTIONSTATUS",transactionList.get(0).getSTATUS());
                        i.putExtra("MESSAGE", transactionList.get(0).getSTATUSMSG());
                        i.putExtra("ap_SecureHash", transactionList.get(0).getSECUREHASH());
                        i.putExtra("TOKEN", transactionList.get(0).getTRANSACTIONID());
                        i.putExtra("CARDTYPE", transactionList.get(0).getTXN_MODE());
                        startActivity(i);
                        Log.e("Airpay Secure ->", " Secure hash matched");
                }else{
                    Log.e("Airpay Secure ->", " Secure hash mismatched");
                }
                // Logs each key and value in the transaction's extra map. The PRI_ACC_NO_START
                // lookup is repeated on every pass, and the casts expect String values, so any
                // other type throws into the catch.
                for (String key : transactionList.get(0).getMyMap().keySet()){
                    Log.e("EXTRA-->>", "KEY: " +key+" VALUE: "+(String) transactionList.get(0).getMyMap().get(key));
                    String extra_param = (String) transactionList.get(0).getMyMap().get("PRI_ACC_NO_START");
                    Log.e("Extra Param -->", "="+extra_param);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            Log.v("","Error Message --- >>> "+e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back behaviour without calling super. It opens the student home in
        // a cleared task with the same slide animation as the back image.
        Intent intent = new Intent(PayOnline.this, StudentHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
