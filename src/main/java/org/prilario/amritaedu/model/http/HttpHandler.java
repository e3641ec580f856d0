package org.prilario.amritaedu.model.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL with a GET request.
 */
public class HttpHandler {

    private static final String TAG = HttpHandler.class.getSimpleName();

    /** The university site's root, from the amritaedu.site setting. */
    public static final String SITE_URL = System.getProperty("amritaedu.site", "https://www.university.example");

    /**
     * Returns the response body read as UTF-8, or null when the request fails.
     */
    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "Request failed: " + e);
            return null;
        }
    }
}
