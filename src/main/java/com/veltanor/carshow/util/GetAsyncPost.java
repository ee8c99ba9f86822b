/*
 * Posts a prepared RequestBody on an AsyncTask and passes the Response to the subclass's
 * callbacks. Callers build the body, override getValueParse and retry, then call execute once. The
 * static client is shared with GetAsyncGet.
 */
package com.veltanor.carshow.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts requestBody to url off the main thread and hands the reply, whatever its status, to
 * getValueParse on the main thread. A call that gets no reply calls retry instead.
 */
public abstract class GetAsyncPost extends AsyncTask<Void, Void, Response> {

    /**
     * One OkHttpClient for all of the app's requests, created when this class loads.
     */
    static final OkHttpClient client = new OkHttpClient();
    Context context;
    String url;
    RequestBody requestBody;

    public GetAsyncPost(Context context, String url, RequestBody requestBody) {
        this.context = context;
        this.url = url;
        this.requestBody = requestBody;
    }

    @Override
    protected Response doInBackground(Void... params) {
        Request request = new Request.Builder().url(url).post(requestBody).build();
        try {
            Response response = client.newCall(request).execute();
            // The body is read here, off the main thread, so getValueParse can read it there.
            ResponseBody body = response.body();
            // body.bytes reads the whole stream and closes it, so the returned response wraps
            // those bytes in a new body with the same content type. newBuilder carries the status
            // and headers over unchanged.
            return response.newBuilder().body(ResponseBody.create(body.contentType(), body.bytes())).build();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Response result) {
        if (result == null) {
            retry();
        } else {
            getValueParse(result);
        }
    }

    public abstract void getValueParse(Response result);

    public abstract void retry();
}
