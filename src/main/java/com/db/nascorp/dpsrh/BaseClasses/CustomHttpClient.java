/*
 * Provides a blocking GET helper. Callers such as OutboxDetail's task run it off the main thread
 * and read null as a network or server failure.
 */
package com.db.nascorp.dpsrh.BaseClasses;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class CustomHttpClient {

    // GETs the url and returns the body, or null when the request fails
    public static String executeHttpGet(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after 15 seconds, so a dead server ends in null
            // instead of a hang.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            // The \A delimiter matches only at the input's start, so the first token is the whole
            // body decoded as UTF-8. An empty body has no token and gives "".
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            in.close();
            return body;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
