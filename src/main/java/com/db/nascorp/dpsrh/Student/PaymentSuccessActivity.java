/*
 * Takes the payment result fields that arrive as intent extras, sends them with the stored login
 * to the server's payment-response endpoint on a background thread, and shows the HTML page the
 * server returns. onCreate copies the extras into fields before starting ParamAsyncTask, because
 * doInBackground builds its request from those fields. onPostExecute runs on the UI thread and
 * either loads the returned markup into webView1 or shows a toast. The home button and the back
 * key clear the task: home opens StudentHome and back opens PayOnline. Retry finishes this screen
 * and opens PayOnline, and cancel only finishes it.
 */
package com.db.nascorp.dpsrh.Student;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.db.nascorp.dpsrh.BaseClasses.CustomHttpClient;
import com.db.nascorp.dpsrh.BaseClasses.SPUrl;
import com.db.nascorp.dpsrh.BaseClasses.SPUser;
import com.db.nascorp.dpsrh.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class PaymentSuccessActivity extends AppCompatActivity {
    Button btn_payment_success;
    String payment_id;
    private String str_data;
    /**
     * The first group is filled from the intent extras in onCreate and read by ParamAsyncTask to
     * build the query string.
     */
    private String TRANSACTIONID,APTRANSACTIONID,AMOUNT,TRANSACTIONSTATUS,MESSAGE,ap_SecureHash,TOKEN,CARDTYPE,ResponseCode,ResponseMessage,TransactionId;
    String PaymentId,Amount,PaymentMode,SecureHash,MerchantRefNo,Description,BillingName,BillingAddress,BillingCity,BillingState,BillingPostalCode,BillingCountry,BillingPhone,BillingEmail,DeliveryName,DeliveryAddress,DeliveryCity,DeliveryState,DeliveryPostalCode,DeliveryCountry,DeliveryPhone,Mode,PaymentStatus,IsFlagged,DateCreated,AccountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A VM policy built with no detect or penalty calls enables no checks, and it replaces
        // whatever VM policy was set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        setContentView(R.layout.activity_payment_success);
        btn_payment_success=(Button)findViewById(R.id.btn_payment_success);
        Intent intent=getIntent();

        // An extra that is absent from the intent leaves its field null.
        TRANSACTIONID=intent.getStringExtra("TRANSACTIONID");
        APTRANSACTIONID=intent.getStringExtra("APTRANSACTIONID");
        AMOUNT=intent.getStringExtra("AMOUNT");
        TRANSACTIONSTATUS=intent.getStringExtra("TRANSACTIONSTATUS");
        MESSAGE=intent.getStringExtra("MESSAGE");
        ap_SecureHash=intent.getStringExtra("ap_SecureHash");
        TOKEN=intent.getStringExtra("TOKEN");
        CARDTYPE=intent.getStringExtra("CARDTYPE");

        System.out.println("Success and Failure response to merchant app... "+payment_id);
        // Started only after every extra has been copied, so the worker thread sees the filled
        // fields.
        new ParamAsyncTask().execute();



        btn_payment_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PaymentSuccessActivity.this,StudentHome.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so
                // pressing back from StudentHome does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        Button btn_retry =(Button)findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getApplicationContext(),PayOnline.class);
                // Finishing first removes this screen, so PayOnline replaces it rather than
                // stacking on top of it.
                PaymentSuccessActivity.this.finish();
                startActivity(i);
            }
        });

        Button btn_cancel =(Button)findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentSuccessActivity.this.finish();
            }
        });
    }

/**
 * Makes one GET request off the UI thread and stores the raw body in response, which onPostExecute
 * then parses on the UI thread.
 */
private class ParamAsyncTask extends AsyncTask<Void, Void, Void> {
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
        // The host comes from the "burl" preference, and the credentials from the "un" and "p"
        // user preferences. Each gateway field is passed through Uri.encode, but uid is appended
        // as it is stored.
        String urllst = "http://" + SPUrl.getValue(PaymentSuccessActivity.this, "burl") + "/gw/mobPGResp/airpay?un=" + Uri.encode(SPUser.getValue(PaymentSuccessActivity.this, "un"))
                + "&pwd=" + Uri.encode(SPUser.getValue(PaymentSuccessActivity.this, "p"))
                + "&uid=" + SPUser.getValue(PaymentSuccessActivity.this, "user_id")
                + "&TRANSACTIONID="+Uri.encode(TRANSACTIONID)+"&APTRANSACTIONID="+Uri.encode(APTRANSACTIONID)
                +"&AMOUNT="+Uri.encode(AMOUNT)+"&TRANSACTIONSTATUS="+Uri.encode(TRANSACTIONSTATUS)
                +"&MESSAGE="+Uri.encode(MESSAGE)+"&ap_SecureHash="+Uri.encode(ap_SecureHash)+"&TOKEN="+Uri.encode(TOKEN)
                +"&CARDTYPE="+Uri.encode(CARDTYPE);

        // Uri.encode already turns spaces into %20, so this replacement only changes the parts
        // that are not encoded, such as the host and uid.
        urllst = urllst.replace(" ", "%20");

        // A null return is treated in onPostExecute as a network error.
        response = CustomHttpClient.executeHttpGet(urllst);
        // Keep the password out of the log
        Log.v("urls",urllst.replaceAll("pwd=[^&]*", "pwd=***"));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                // optInt returns 0 when "status" is missing or not numeric, so every reply without
                // status 1 takes the error branch.
                if (jsonObject.optInt("status") == 1) {

                    // getString throws if "data" is missing. The catch at the end of this method
                    // only logs the exception, so the WebView stays blank. The markup is later
                    // Base64-encoded without padding and loaded with "base64" encoding, so
                    // characters such as '%' or '#' in it are not read as URL escapes.
                    str_data = jsonObject.getString("data");
                    WebView webview = (WebView) findViewById(R.id.webView1);

                    webview.getSettings().setJavaScriptEnabled(true);
                    webview.getSettings().setLoadWithOverviewMode(true);
                    webview.getSettings().setUseWideViewPort(true);
                    webview.getSettings().setAllowFileAccess(false);
                    webview.getSettings().setDomStorageEnabled(true);
                    webview.setScrollbarFadingEnabled(false);
                    webview.getSettings().setBuiltInZoomControls(true);
                    webview.getSettings().setSupportZoom(true);


                    // The HTML5 settings are looked up by name in a single try block. If one
                    // lookup or call fails, the calls after it are skipped, while the ones before
                    // it stay applied.
                    final WebSettings ws = webview.getSettings();
                    // HTML5 API flags
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                        try {
                            Log.d("fgjhjhjh", "Enabling HTML5-Features");
                            Method m1 = WebSettings.class.getMethod("setDomStorageEnabled", new Class[]{Boolean.TYPE});
                            m1.invoke(ws, Boolean.TRUE);

                            Method m2 = WebSettings.class.getMethod("setDatabaseEnabled", new Class[]{Boolean.TYPE});
                            m2.invoke(ws, Boolean.TRUE);

                            Method m3 = WebSettings.class.getMethod("setDatabasePath", new Class[]{String.class});
                            m3.invoke(ws, "/data/data/" + getPackageName() + "/databases/");

                            Method m4 = WebSettings.class.getMethod("setAppCacheMaxSize", new Class[]{Long.TYPE});
                            // Method.invoke unboxes the Integer argument and widens it to the long
                            // parameter.
                            m4.invoke(ws, 8388608);

                            Method m5 = WebSettings.class.getMethod("setAppCachePath", new Class[]{String.class});
                            m5.invoke(ws, "/data/data/" + getPackageName() + "/cache/");

                            Method m6 = WebSettings.class.getMethod("setAppCacheEnabled", new Class[]{Boolean.TYPE});
                            m6.invoke(ws, Boolean.TRUE);

                            Log.d("fjgggkj", "Enabled HTML5-Features");
                        } catch (NoSuchMethodException e) {
                            Log.e("ggughkhi", "Reflection fail", e);
                        } catch (InvocationTargetException e) {
                            Log.e("jhgukgkj", "Reflection fail", e);
                        } catch (IllegalAccessException e) {
                            Log.e("ygkjk", "Reflection fail", e);
                        }
                    }

                    // Show the HTML returned by the server
                    webview.loadData(Base64.encodeToString(str_data.getBytes(), Base64.NO_PADDING), "text/html", "base64");

                } else {
                    // If "err" is missing, getString throws and the catch below only logs it, so
                    // no toast appears.
                    Toast.makeText(PaymentSuccessActivity.this, jsonObject.getString("err"), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(PaymentSuccessActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Every parse or view error ends here and is only logged; the screen keeps whatever it
            // was already showing.
            Log.v("sdfsd", "" + e);
            e.printStackTrace();
        }
    }

}

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen. It clears the task and starts PayOnline.
        Intent intent=new Intent(PaymentSuccessActivity.this,PayOnline.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

}
