// Stands in for the SMSSDK (cn.smssdk), which no registry serves. Codes are not texted to phones:
// getVerificationCode asks the backend replacement, POST {"zone":..,"phone":..} to
// <xss.server>sms/smsSend.action (system property xss.server); the backend makes the code, prints it
// to its log for the person running the app, and checks it at register and password reset. The
// registered handlers then get afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE or
// RESULT_ERROR, data) on the worker thread.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final String TAG = "SMSSDK";
    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static String appKey;

    /**
     * The context and secret are ignored here; only the key is kept, to be sent with each code
     * request, whereas the real SDK uses key and secret to authenticate with its own service.
     */
    public static void initSDK(Context context, String appkey, String appSecrect) {
        appKey = appkey;
    }

    public static void registerEventHandler(EventHandler handler) {
        synchronized (handlers) {
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    public static void getVerificationCode(final String zone, final String phone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestCode(zone, phone);
                } catch (Exception e) {
                    Log.w(TAG, "code request for " + phone + " failed", e);
                    afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, e);
                    return;
                }
                afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
            }
        }, "SMSSDK").start();
    }

    private static void requestCode(String zone, String phone) throws IOException {
        String server = System.getProperty("xss.server");
        if (server == null || server.length() == 0) {
            throw new IOException("no SMS service: system property xss.server is not set");
        }
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        JsonObject req = new JsonObject();
        req.addProperty("zone", zone);
        req.addProperty("phone", phone);
        if (appKey != null) {
            req.addProperty("appKey", appKey);
        }
        byte[] body = req.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(server + "sms/smsSend.action").openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("SMS service answered HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                reply.write(buf, 0, n);
            }
            in.close();
            JsonElement json = new JsonParser().parse(reply.toString("UTF-8"));
            if (json.isJsonObject() && json.getAsJsonObject().has("status")
                    && json.getAsJsonObject().get("status").getAsInt() != 200) {
                JsonElement message = json.getAsJsonObject().get("message");
                throw new IOException("SMS service refused: " + (message == null ? json : message.getAsString()));
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void afterEvent(int event, int result, Object data) {
        List<EventHandler> copy;
        synchronized (handlers) {
            copy = new ArrayList<EventHandler>(handlers);
        }
        for (EventHandler h : copy) {
            h.afterEvent(event, result, data);
        }
    }
}
