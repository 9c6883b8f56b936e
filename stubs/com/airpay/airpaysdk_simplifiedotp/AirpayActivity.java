// Stand-in for the payment gateway SDK's screen, which is not served: it takes no payment. From the extras that
// PayOnline sends it answers one Transaction for a payment that did not go through, signed as PayOnline checks it.
package com.airpay.airpaysdk_simplifiedotp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.zip.CRC32;

public class AirpayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        Transaction t = new Transaction();
        t.MERCHANTTRANSACTIONID = b.getString("ORDER_ID");
        t.TRANSACTIONID = Long.toString(System.currentTimeMillis());
        t.TRANSACTIONAMT = b.getString("AMOUNT");
        t.STATUS = t.TRANSACTIONSTATUS = "400";
        t.STATUSMSG = "Payment not completed";
        CRC32 crc = new CRC32();
        crc.update((t.MERCHANTTRANSACTIONID + ":" + t.TRANSACTIONID + ":" + t.TRANSACTIONAMT + ":" + t.TRANSACTIONSTATUS + ":"
                + t.STATUSMSG + ":" + b.getString("MERCHANT_ID") + ":" + b.getString("USERNAME")).getBytes());
        t.SECUREHASH = Long.toString(crc.getValue());
        ArrayList<Transaction> data = new ArrayList<Transaction>();
        data.add(t);
        setResult(RESULT_OK, new Intent().putExtra("DATA", data));
        finish();
    }
}
