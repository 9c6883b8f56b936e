/*
 * Runs the download off the main thread. doInBackground opens the url and, only on HTTP 200,
 * streams the body into the app-specific external downloads folder and returns the file.
 * onPostExecute then runs on the main thread and toasts either the saved path or a failure note
 * when the result is null.
 */
package com.db.nascorp.dpsrh.AdaptorClasses;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads an attachment into the app's downloads folder under its file name
public class DownloadAttechmentsynchTask extends AsyncTask<Void, Void, File> {
    private Context context;
    private String url;
    private String filename;

    public DownloadAttechmentsynchTask(Context context, String url, String filename) {
        this.context = context;
        this.url = url;
        this.filename = filename;
    }

    @Override
    protected File doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any answer other than 200 yields null and so the failure toast, before any file is
            // created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks; InputStream.read on a non-empty buffer returns at least
            // one byte or -1 at end of stream, so the loop ends exactly at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        Toast.makeText(context, file != null ? "Saved to " + file : "Download failed", Toast.LENGTH_LONG).show();
    }
}
