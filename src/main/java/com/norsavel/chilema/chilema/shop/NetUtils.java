package com.norsavel.chilema.chilema.shop;

import com.norsavel.chilema.common.data.CommonUrl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET; call it off the main thread.
 */
public class NetUtils {

    /**
     * Sends the path and query of the given url to the app's server (CommonUrl.getServer()),
     * whatever host the url names, and returns the body, or null when the call fails.
     */
    public static String get(String url) {
        // Only the first "://" counts; without one, the whole string is treated as starting with a
        // host.
        int scheme = url.indexOf("://");
        String rest = scheme < 0 ? url : url.substring(scheme + 3);
        int cut = rest.length();
        for (int i = 0; i < rest.length(); i++) {
            if (rest.charAt(i) == '/' || rest.charAt(i) == '?') {
                cut = i;
                break;
            }
        }
        // A url with no "://" loses everything before its first '/' or '?', so "c/d" becomes "d".
        String pathAndQuery = rest.substring(cut);
        // The server prefix is joined directly, so drop the leading '/'; "/c/d?x=1" becomes
        // "c/d?x=1".
        if (pathAndQuery.startsWith("/")) {
            pathAndQuery = pathAndQuery.substring(1);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(CommonUrl.getServer() + pathAndQuery).openConnection();
            // Each wait, connecting and reading, is capped at 10 s; a timeout ends in the catch
            // and returns null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // An error status (400 or above) throws here, so callers see null rather than the
            // error body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
