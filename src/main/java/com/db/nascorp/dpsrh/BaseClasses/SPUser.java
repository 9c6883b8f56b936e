package com.db.nascorp.dpsrh.BaseClasses;

import android.content.Context;

// The signed-in user, stored at login: un, p, si, pi, ei, user_id
public class SPUser {

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences("SPUser", Context.MODE_PRIVATE).getString(key, "");
    }
}
