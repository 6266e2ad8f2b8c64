/*
 * Sends a blocking HTTP GET through HttpURLConnection and returns the response body as one string.
 * execute builds an encoded query string from the parameter map, appends it to the request URL,
 * opens and connects the connection, then reads the body line by line into a builder. Per-call
 * state lives in instance fields that each call overwrites, so one instance serves one call at a
 * time. Connect and read failures reach the caller as a RuntimeException wrapping the IOException.
 */
package com.obletia.ymp.network;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class HttpRequester {

    URL url;
    /**
     * charset is used to URL-encode parameters, in the request headers and to decode the response.
     */
    String charset = "UTF-8";
    HttpURLConnection connection;
    StringBuilder responseBuilder;
    StringBuilder queryBuilder;
    JSONObject json = null;

    /**
     * requestType is matched case-sensitively against "GET", so "get" skips the connection setup.
     */
    public String execute( String request, String requestType, HashMap<String, String> parameters ) {
        queryBuilder = new StringBuilder();
        if (parameters != null) {
            int paramCount = 0;

            // HashMap gives no fixed key order and only values are URL-encoded; for {part=snippet,
            // q=a b} the query is part=snippet&q=a+b or q=a+b&part=snippet, with "&" placed before
            // every pair except the first.
            for (String key : parameters.keySet()) {
                try {
                    if (paramCount != 0) {
                        queryBuilder.append("&");
                    }
                    queryBuilder.append(key).append("=").append(URLEncoder.encode(parameters.get(key), charset));

                } catch (UnsupportedEncodingException e) {

                    e.printStackTrace();
                }
                paramCount++;
            }
        }

        if (requestType.equals("GET")) {
            final String getUrl;

            // With null or empty parameters the builder stays empty and the URL gets no "?".
            if ( queryBuilder.length() != 0 ) {
                getUrl = request + "?" + queryBuilder.toString();
            } else {
                getUrl = request;
            }

            try {
                url = new URL(getUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput( false );
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept-Charset", charset);
                connection.setRequestProperty("Content-type", "application/json;charset=" + charset);
                connection.setRequestProperty("User-Agent", "Mozilla/5.0");
                // 15000 ms, that is 15 s, bounds only the connect phase; reading the body is not
                // limited here.
                connection.setConnectTimeout(15000);
                connection.connect();
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        // An HTTP error status makes getInputStream throw IOException, which ends in the catch
        // below.
        try {
                // Process the result in a string
            BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, charset), 8);

            String line;
            responseBuilder = new StringBuilder();
            // readLine strips line breaks, so a multi-line body comes back joined into one line;
            // for JSON this changes only whitespace.
            while ((line = reader.readLine()) != null) {
                responseBuilder.append(line);
            }
            Log.d("RESULT Parser", "result: " + responseBuilder.toString());

        } catch (IOException e) {
            e.printStackTrace();
            // The failure goes to the caller, not the previous call's response.
            connection.disconnect();
            throw new RuntimeException(e);
        }

        connection.disconnect();
        // Return the result in a String
        return responseBuilder.toString();
    }
}
