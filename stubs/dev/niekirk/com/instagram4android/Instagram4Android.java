/**
 * Stand-in for instagram4android's Instagram4Android: an OkHttp client for the Instagram API that
 * sends its cookies with every request and parses the JSON answers with Gson.
 */
package dev.niekirk.com.instagram4android;

import com.google.gson.Gson;

import dev.niekirk.com.instagram4android.requests.InstagramSearchUsernameRequest;
import dev.niekirk.com.instagram4android.requests.payload.InstagramSearchUsernameResult;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Instagram4Android {
    /**
     * The username and password are kept but never sent; the library logs in with them, and this
     * stub has no login.
     */
    private final String username;
    private final String password;
    private final Map<String, String> cookies = new ConcurrentHashMap<>();
    private OkHttpClient client;

    private Instagram4Android(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Builds the HTTP client. */
    public void setup() {
        client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /** Keeps a cookie for every later request; a null value is ignored. The expiry is not checked. */
    public void addCookie(String name, String value, Long expiry) {
        if (name != null && value != null) {
            cookies.put(name, value);
        }
    }

    /** GETs the request's URL; a non-2xx answer throws IOException. */
    public InstagramSearchUsernameResult sendRequest(InstagramSearchUsernameRequest request) throws IOException {
        if (client == null) setup();
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        StringBuilder cookie = new StringBuilder();
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            if (cookie.length() > 0) cookie.append("; ");
            cookie.append(e.getKey()).append('=').append(e.getValue());
        }
        if (cookie.length() > 0) builder.header("Cookie", cookie.toString());
        try (Response response = client.newCall(builder.build()).execute()) {
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.getUrl() + ": " + body);
            }
            return new Gson().fromJson(body, InstagramSearchUsernameResult.class);
        }
    }

    public static class Builder {
        private String username;
        private String password;

        public Builder username(String username) {
            this.username = username;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Instagram4Android build() {
            return new Instagram4Android(username, password);
        }
    }
}
