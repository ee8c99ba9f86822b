/*
 * Callers subclass this anonymously, supply the two callbacks and call execute once. The request
 * goes out through the OkHttpClient held by GetAsyncPost, so both helpers share one client and its
 * connections.
 */
package com.veltanor.carshow.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a GET to url off the main thread and hands the body of the reply, whatever its status, to
 * getValueParse on the main thread. A GET has no body, so the parameters must be in url; the
 * requestBody is kept only for the callers' sake. A call that gets no reply calls retry instead.
 */
public abstract class GetAsyncGet extends AsyncTask<Void, Void, String> {

    Context context;
    String url;
    RequestBody requestBody;

    public GetAsyncGet(Context context, String url, RequestBody requestBody) {
        this.context = context;
        this.url = url;
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(Void... params) {
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = GetAsyncPost.client.newCall(request).execute();
            // The body is read into a string here on the background thread. An error status still
            // returns its body, so a caller receives an error page as text and must cope with it
            // when parsing.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // null is the signal that onPostExecute uses to call retry instead of getValueParse.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            retry();
        } else {
            getValueParse(result);
        }
    }

    public abstract void getValueParse(String result);

    public abstract void retry();
}
