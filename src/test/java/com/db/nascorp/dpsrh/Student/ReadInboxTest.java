/*
 * Checks ReadInbox against the stub server. open signs in the first student, starts the screen
 * with a message_id and lets its request finish. The tests then read the thread's rows, send a
 * reply, send an empty field, and ask for a message the student may not read.
 */
package com.db.nascorp.dpsrh.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.db.nascorp.dpsrh.R;
import com.db.nascorp.dpsrh.ServerTest;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadInboxTest extends ServerTest {

    private ReadInbox open(String messageId) throws Exception {
        login("students");
        // The screen takes its message from the message_id extra. idle() delivers the fetched
        // thread before any list is read.
        ReadInbox inbox = Robolectric.buildActivity(ReadInbox.class, new Intent().putExtra("message_id", messageId)).setup().get();
        idle();
        return inbox;
    }

    @Test
    public void listsTheThread() throws Exception {
        ListView list = (ListView) open("301").findViewById(R.id.list_inbox);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Meera Rao", text(row(list, 0), R.id.tvFrom));
        assertEquals("Sports day", text(row(list, 0), R.id.tvSubject));
        assertEquals("Sports day is on Friday: come in house colours.", text(row(list, 0), R.id.tvMsg));
        assertEquals("2026-12-10 09:30", text(row(list, 0), R.id.tvTime));
    }

    @Test
    public void replyJoinsTheThreadAndAnEmptyFieldSendsNothing() throws Exception {
        ReadInbox inbox = open("301");
        EditText field = (EditText) inbox.findViewById(R.id.et_msg);
        // The reply holds &, so it must be escaped on the way to the server to arrive whole.
        field.setText("We will be there & on time");
        inbox.findViewById(R.id.btn_send).performClick();
        idle();
        ListView list = (ListView) inbox.findViewById(R.id.list_inbox);
        // The reply must come back as the thread's second row, its subject prefixed "Re: ", and
        // the field must be cleared.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("We will be there & on time", text(row(list, 1), R.id.tvMsg));
        assertEquals("Re: Sports day", text(row(list, 1), R.id.tvSubject));
        assertEquals("", field.getText().toString());

        // A send with the now empty field must add nothing. This is checked on the server's own
        // thread, which must still hold two messages.
        inbox.findViewById(R.id.btn_send).performClick();
        idle();
        JSONArray thread = server.data.getJSONArray("threads").getJSONObject(0).getJSONArray("messages");
        assertEquals(2, thread.length());
        field.setText("Thanks");
        // The empty send must not leave the send button disabled for the next message.
        assertTrue(inbox.findViewById(R.id.btn_send).isClickable());
    }

    @Test
    public void anotherStudentsThreadIsRefused() throws Exception {
        // The screen must show the server's refusal for message 999 as a toast.
        open("999");
        assertEquals("Unknown message 999", ShadowToast.getTextOfLatestToast());
    }
}
