/*
 * Sends a JSON body by POST through one shared OkHttp client and reports the result to an Android
 * Handler. hashMapToJson builds the body, and AsynHttprequest enqueues the call, so it returns at
 * once. The callback runs on OkHttp's worker thread, parses the reply into the caller's class with
 * Gson, and posts it as a Message carrying the caller's what code, so the handler sees it on its
 * own looper thread. Callers must pick what codes other than -200, or success and failure become
 * indistinguishable.
 */
package cn.dalravex.xss.operation;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

/**
 * Posts a JSON request off the UI thread and hands the Gson-parsed reply to a Handler.
 * A failed connection (or an unreadable reply) is sent as what = -200.
 */
public class HttpUtil<T> {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static, so every HttpUtil instance, whatever T is, shares one client with its connection
     * pool and default settings.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * enableComplexMapKeySerialization makes Gson write maps whose keys are not primitives or
     * strings as arrays of key/value pairs instead of using the keys' toString.
     */
    private static Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * A raw HashMap, so the values are serialized by their runtime types. A map of {"uid": 5}
     * becomes {"uid":5}.
     */
    public String hashMapToJson(HashMap map) {
        return gson.toJson(map);
    }

    /**
     * The reply is parsed into cls and sent as msg.obj, so the handler casts obj back to that same
     * class when msg.what equals the what passed here.
     */
    public void AsynHttprequest(String url, String json, final int what, final Handler handler, final Class<T> cls) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // No response was received, so there is nothing to parse and the handler gets only
                // the -200 code, with no obj.
                handler.sendEmptyMessage(-200);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                T result;
                try {
                    // A non-2xx reply, e.g. 500, is turned into an exception so it takes the same
                    // -200 path as a parse failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // string() reads the whole body into memory and closes it. Invalid JSON throws
                    // and is caught just below.
                    result = gson.fromJson(response.body().string(), cls);
                } catch (Exception e) {
                    handler.sendEmptyMessage(-200);
                    return;
                }
                // obtainMessage reuses a pooled Message and sets its target, what and obj before
                // it is sent.
                Message msg = handler.obtainMessage(what, result);
                handler.sendMessage(msg);
            }
        });
    }
}
