/*
 * Drives the student payment screens through ServerTest's stub server. Every test signs in the
 * first student, and most open PayOnline and let its server call finish with idle(). They check
 * the fee summary, toasts, the fee detail dialog, the round trip through AirpayActivity to
 * PaymentSuccessActivity, and where back arrows and buttons lead. The server's data object is the
 * one the server updates, so tests read what the app reported, such as a transaction, straight
 * from it.
 */
package com.db.nascorp.dpsrh.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.airpay.airpaysdk_simplifiedotp.AirpayActivity;
import com.db.nascorp.dpsrh.R;
import com.db.nascorp.dpsrh.ServerTest;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayOnlineTest extends ServerTest {

    // The page that the payment result screen hands its WebView
    private static String page(PaymentSuccessActivity success) {
        WebView webView = (WebView) success.findViewById(R.id.webView1);
        // The result page must be shown with file access off, or the calling test fails here.
        assertFalse(webView.getSettings().getAllowFileAccess());
        // The WebView receives its page as base64 load data, so it is decoded before callers
        // search it for text.
        return new String(Base64.decode(shadowOf(webView).getLastLoadData().data, Base64.DEFAULT));
    }

    private PayOnline open() {
        // setup() runs create, start and resume, which starts the fee request. ServerTest runs
        // background work at once but holds its result until idle(), which then delivers it.
        PayOnline pay = Robolectric.buildActivity(PayOnline.class).setup().get();
        idle();
        return pay;
    }

    @Test
    public void showsTheFeeSummary() throws Exception {
        login("students");
        View pay = open().findViewById(android.R.id.content);
        assertEquals("5700", text(pay, R.id.tvTotaldue));
        assertEquals("Due Date : 2026-12-31", text(pay, R.id.tvduedate));
        // The as-on line must use the device's current date, so the screen cannot take it from the
        // server data.
        assertEquals("As on : " + LocalDate.now(), text(pay, R.id.tvAson));
    }

    @Test
    public void toastsTheServersErrOrNetworkError() throws Exception {
        login("students");
        // Overwriting the stored password after login makes the server reject the credentials, so
        // the server's own err text is the expected toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("SPUser", 0).edit().putString("p", "wrong").apply();
        open();
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());

        // With the server stopped the request fails, and the screen must fall back to its fixed
        // "Network error" text.
        server.stop();
        open();
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailDialogListsEachDueComponent() throws Exception {
        login("students");
        open().findViewById(R.id.rl_detail).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.listfee);
        // Two components are expected. row(list, 1) builds the second row straight from the
        // adapter, without laying out the list.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Transport Fee", text(row(list, 1), R.id.tvComponent));
        assertEquals("Oct-Dec 2026", text(row(list, 1), R.id.tvPeriod));
        assertEquals("1200", text(row(list, 1), R.id.tvAmount));

        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }

    // Pay: the gateway's answer comes back to PayOnline, and the payment result screen reports it to the server
    @Test
    public void unpaidAnswerOfTheGatewayIsReportedAndShown() throws Exception {
        JSONObject student = login("students");
        PayOnline pay = open();
        pay.findViewById(R.id.btn_pay).performClick();
        // Pay must start the gateway for a result. Its extras carry the student's email, the
        // amount due and an order id that later steps must echo.
        ShadowActivity.IntentForResult request = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(AirpayActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("parent.mehta@mail.test", request.intent.getStringExtra("EMAIL"));
        assertEquals("5700", request.intent.getStringExtra("AMOUNT"));
        String order = request.intent.getStringExtra("ORDER_ID");

        // Creating the gateway with the request intent lets it set its result code and intent.
        // Those are handed back to PayOnline as onActivityResult would receive them.
        AirpayActivity gateway = Robolectric.buildActivity(AirpayActivity.class, request.intent).create().get();
        shadowOf(pay).receiveResult(request.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        // PayOnline must forward the answer to PaymentSuccessActivity, with the same order id as
        // TRANSACTIONID.
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaymentSuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(order, result.getStringExtra("TRANSACTIONID"));

        PaymentSuccessActivity success = Robolectric.buildActivity(PaymentSuccessActivity.class, result).setup().get();
        // setup() starts the report to the server, and idle() lets it finish before the page and
        // the server's record are checked.
        idle();
        String page = page(success);
        // The expected "Payment failed" means the gateway's answer in this run is not a success.
        // The page must also name the order and the fee due.
        assertTrue(page, page.contains("Payment failed") && page.contains(order) && page.contains("Fee due: 5700"));
        // The server keeps the report as the student's first transaction, with the same order id,
        // status failed and the amount.
        JSONObject transaction = student.getJSONArray("transactions").getJSONObject(0);
        assertEquals(order, transaction.getString("orderid"));
        assertEquals("failed", transaction.getString("status"));
        assertEquals("5700", transaction.getString("amount"));
    }

    @Test
    public void reservedCharactersOfTheAnswerReachTheServerAndThePageWhole() throws Exception {
        JSONObject student = login("students");
        // A password with &, space and # is set both on the device and in the server's user. ORD1
        // is added to the student's orders, so the checks below can pass only if these values
        // survive the query string.
        RuntimeEnvironment.getApplication().getSharedPreferences("SPUser", 0).edit().putString("p", "a&b #1").apply();
        student.put("pwd", "a&b #1").getJSONArray("orders").put("ORD1");
        // The answer is built by hand, without PayOnline. Its MESSAGE holds #, & and %, each of
        // which would cut off or corrupt a query parameter if not escaped.
        Intent answer = new Intent().putExtra("TRANSACTIONID", "ORD1").putExtra("AMOUNT", "5700").putExtra("TRANSACTIONSTATUS", "400")
                .putExtra("MESSAGE", "Declined #12 & 100% refunded");
        PaymentSuccessActivity success = Robolectric.buildActivity(PaymentSuccessActivity.class, answer).setup().get();
        idle();
        // The server must store the message exactly, and the page must show it exactly as well.
        assertEquals("Declined #12 & 100% refunded", student.getJSONArray("transactions").getJSONObject(0).getString("message"));
        String page = page(success);
        assertTrue(page, page.contains("Declined #12 & 100% refunded"));
    }

    @Test
    public void answerSignedForAnotherMerchantStartsNoResult() throws Exception {
        login("students");
        PayOnline pay = open();
        pay.findViewById(R.id.btn_pay).performClick();
        Intent request = shadowOf(pay).getNextStartedActivityForResult().intent;
        // The request is altered to another merchant before the gateway runs. PayOnline must then
        // start nothing after the gateway.
        request.putExtra("MERCHANT_ID", "another merchant");

        AirpayActivity gateway = Robolectric.buildActivity(AirpayActivity.class, request).create().get();
        shadowOf(pay).receiveResult(request, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        // assertStarted pops the gateway start, so the null check below sees only what
        // receiveResult started.
        assertStarted(AirpayActivity.class, pay);
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    // The back arrows, Back and the payment result's buttons
    @Test
    public void backAndButtonsGoWhereTheCodeSays() throws Exception {
        login("students");
        PayOnline pay = open();
        // The back arrow and the system Back must each start StudentHome. Each assertStarted pops
        // one start, so the second check sees only Back's.
        pay.findViewById(R.id.img_back).performClick();
        assertStarted(StudentHome.class, pay);
        pay.onBackPressed();
        assertStarted(StudentHome.class, pay);

        // ReadInbox, built with message 301, must return to CommunicationActivity from both the
        // arrow and Back.
        ReadInbox inbox = Robolectric.buildActivity(ReadInbox.class, new Intent().putExtra("message_id", "301")).setup().get();
        inbox.findViewById(R.id.img_back).performClick();
        assertStarted(CommunicationActivity.class, inbox);
        inbox.onBackPressed();
        assertStarted(CommunicationActivity.class, inbox);

        // The jsonobject value is set before ResultActivity is built, so its setup finds a value
        // under that key.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_NAME", 0).edit().putString("jsonobject", "[]").apply();
        ResultActivity results = Robolectric.buildActivity(ResultActivity.class).setup().get();
        results.findViewById(R.id.img_back).performClick();
        assertStarted(StudentHome.class, results);
        results.onBackPressed();
        assertStarted(StudentHome.class, results);

        // Built without extras: done goes home, Back returns to PayOnline, and retry reopens
        // PayOnline and finishes the screen.
        PaymentSuccessActivity success = Robolectric.buildActivity(PaymentSuccessActivity.class).setup().get();
        success.findViewById(R.id.btn_payment_success).performClick();
        assertStarted(StudentHome.class, success);
        success.onBackPressed();
        assertStarted(PayOnline.class, success);
        success.findViewById(R.id.btn_retry).performClick();
        assertStarted(PayOnline.class, success);
        assertTrue(success.isFinishing());
        // A fresh instance is needed because the first is already finishing after retry. Cancel
        // must only finish the screen.
        success = Robolectric.buildActivity(PaymentSuccessActivity.class).setup().get();
        success.findViewById(R.id.btn_cancel).performClick();
        assertTrue(success.isFinishing());
    }
}
