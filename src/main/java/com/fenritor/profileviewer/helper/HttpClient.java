/*
 * Process-wide holder of one OkHttpClient that init configures and fetchBody uses for blocking GET
 * requests. init must run before fetchBody, because the client field is null until then.
 */
package com.fenritor.profileviewer.helper;

import android.annotation.SuppressLint;
import android.content.Context;

import com.crashlytics.android.Crashlytics;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {
    @SuppressLint("StaticFieldLeak")
    private static final HttpClient INSTANCE = new HttpClient();
    
    private Context context;
    private OkHttpClient client;

    private HttpClient() {}

    public void init(Context context) {
        this.context = context;

        // Connecting, writing and reading each time out after 20 seconds. No redirect is followed,
        // so a 301 or 302 reaches fetchBody as a non-200 status.
        client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .followSslRedirects(false)
                .followRedirects(false)
                .build();
    }

    /**
     * Runs the call synchronously on the caller's thread, so on Android it must be called off the
     * main thread.
     */
    public String fetchBody(String url) {
        Request request = new Request.Builder().url(url).build();

        String body = null;

        try (Response response = client.newCall(request).execute()) {
            // Only an exact 200 yields a body. Any other status, including a redirect, returns
            // null, as does any exception, which is logged to Crashlytics; try-with-resources
            // closes the response in every case.
            if (response.code() == 200) {
                body = response.body().string();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return body;
    }

    public static HttpClient getInstance(){
        return INSTANCE;
    }
}
