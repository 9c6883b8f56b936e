package com.db.nascorp.dpsrh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.SchoolServer;

/** Starts the stub school server on a free port, and stores what a login of one of its users would have stored. */
public abstract class ServerTest {
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer(0, "stubs/school.json");
        // AsyncTasks run their background work at once; their results wait for idle()
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in the first of "students" or "teachers" of the server's data. */
    protected JSONObject login(String users) throws Exception {
        JSONObject user = server.data.getJSONArray(users).getJSONObject(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("SPUrl", 0).edit().putString("burl", "127.0.0.1:" + server.port()).apply();
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("SPUser", 0).edit();
        String[] keys = {"un", "un", "p", "pwd", "si", "sid", "pi", "pid", "ei", "eid", "user_id", "uid"};
        for (int i = 0; i < keys.length; i += 2) {
            editor.putString(keys[i], user.optString(keys[i + 1]));
        }
        editor.apply();
        return user;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static void assertStarted(Class<?> screen, Activity from) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
