package com.fenritor.profileviewer.helper;

import android.annotation.SuppressLint;
import android.content.Context;

import com.crashlytics.android.Crashlytics;

import java.util.concurrent.TimeUnit;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.x;

public class HttpClient {
    /**
     * The lint warning is suppressed because this static instance keeps the Context given to init.
     */
    @SuppressLint("StaticFieldLeak")
    private static final HttpClient INSTANCE = new HttpClient();
    
    private Context context;
    private x client;

    private HttpClient() {}

    /**
     * If fetchBody is called before init, the null client fails inside its try, so the failure is
     * logged and null is returned.
     */
    public void init(Context context) {
        this.context = context;

        client = new x.a_2()
                .a(20, TimeUnit.SECONDS)
                .c(20, TimeUnit.SECONDS)
                .b(20, TimeUnit.SECONDS)
                .b(false)
                .a(false)
                .a();
    }

    /**
     * Returns the body only when the check against 200 passes. Any other result, or an exception
     * logged to Crashlytics, gives null. Building the request happens outside the try, so its
     * exceptions reach the caller.
     */
    public String fetchBody(String url) {
        aa request = new aa.a_2().a(url).a();

        String body = null;

        try {
            ac response = client.a(request).a();
            if (response.b() == 200) {
                body = response.g().e();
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
