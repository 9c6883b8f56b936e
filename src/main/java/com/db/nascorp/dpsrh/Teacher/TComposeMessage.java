package com.db.nascorp.dpsrh.Teacher;

import android.support.v7.app.AppCompatActivity;

// A screen of the larger program that this part only opens
public class TComposeMessage extends AppCompatActivity {
}
