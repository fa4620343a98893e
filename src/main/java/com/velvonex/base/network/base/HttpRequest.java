/*
 * post builds a RequestContent, runs send on ThreadPoolUtil's pool and returns the result through
 * runOnUiThread. send writes the params as Gson JSON and reads the body from the normal or the
 * error stream, whichever matches the status. It turns that body into a ResponseResult and falls
 * back to the HTTP status when the body has no code. IO and JSON failures become code -1 with the
 * exception message. Each call opens its own connection and disconnects it.
 */
package com.velvonex.base.network.base;

import com.google.gson.Gson;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.ThreadPoolUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a RequestContent to the backend: the params as a JSON body, the client params and then
 * the signature as headers. The request runs off the main thread and the answer comes back on it.
 */
public class HttpRequest {

    /**
     * Result code used when no parsable JSON answer came back.
     */
    private static final int ERROR = -1;
    /**
     * 10000 ms, used separately for connecting and for reading.
     */
    private static final int TIMEOUT = 10000;

    public static void post(String url, Object params, final HttpCallBack<JSONObject> callBack) {
        final RequestContent content = new RequestContent.RequestContentBuilder()
                .requestUrl(url)
                .addParams(params)
                .build();
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final ResponseResult<JSONObject> result = send(content);
                ThreadPoolUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFinished(result);
                    }
                });
            }
        });
    }

    private static ResponseResult<JSONObject> send(RequestContent content) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(content.getRequestUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Required before getOutputStream, so the JSON body can be written.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The client params go first: the signature covers the encoded text they cache.
            connection.setRequestProperty("client", content.getClientParams());
            connection.setRequestProperty("authorization", content.getAuthorizationParams());
            // The body is written and its stream closed before getResponseCode, which sends the
            // request and waits for the status.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new Gson().toJson(content.getParams()).getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // A status of 400 or more is read from the error stream, so a JSON error body still
            // yields its code and message.
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getInputStream() : connection.getErrorStream();
            JSONObject json = new JSONObject(read(in));
            // A body with code 200 gives 200 whatever the HTTP status; an HTTP 500 whose body has
            // no code gives 500.
            return new ResponseResult<>(json.optInt("code", status), json.optString("message"),
                    json.optJSONObject("data"));
        } catch (IOException | JSONException e) {
            Log.e("request " + content.getRequestUrl() + " failed: " + e.getMessage());
            // String.valueOf turns a null exception message into the text "null", so the message
            // is never null.
            return new ResponseResult<>(ERROR, String.valueOf(e.getMessage()), null);
        } finally {
            // Runs on both success and failure, so no connection is left open.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // A null stream counts as no bytes, and the JSON parse that follows then fails into code
        // -1.
        while (in != null && (n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        // Bytes are decoded only after all are read, so a multibyte UTF-8 character split across
        // two buffer reads is not broken.
        return bytes.toString("UTF-8");
    }
}
