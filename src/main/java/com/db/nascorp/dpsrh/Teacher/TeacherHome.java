/*
 * Lays out the teacher's home by putting an OutboxFragment and a PendingFrag into their two
 * containers in one transaction.
 */
package com.db.nascorp.dpsrh.Teacher;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.db.nascorp.dpsrh.R;

// The teacher's screen: the outbox above the pending assignments
public class TeacherHome extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_home);
        // The fragments are added only on a fresh start. After recreation the fragment manager
        // restores them, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.outbox, new OutboxFragment())
                    .add(R.id.pending, new PendingFrag())
                    .commit();
        }
    }
}
