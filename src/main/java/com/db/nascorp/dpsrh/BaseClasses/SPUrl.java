package com.db.nascorp.dpsrh.BaseClasses;

import android.content.Context;

// The server's address, stored at login: burl is its host:port
public class SPUrl {

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences("SPUrl", Context.MODE_PRIVATE).getString(key, "");
    }
}
