package com.db.nascorp.dpsrh.Student;

import android.support.v7.app.AppCompatActivity;

// A screen of the larger program that this part only opens
public class CommunicationActivity extends AppCompatActivity {
}
