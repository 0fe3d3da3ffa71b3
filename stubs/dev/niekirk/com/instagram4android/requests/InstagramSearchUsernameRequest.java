/**
 * Stand-in for instagram4android's InstagramSearchUsernameRequest: the user-info lookup
 * {@code <instagram.url>api/v1/users/<username>/usernameinfo/}.
 */
package dev.niekirk.com.instagram4android.requests;

import okhttp3.HttpUrl;

public class InstagramSearchUsernameRequest {
    private final String username;

    public InstagramSearchUsernameRequest(String username) {
        this.username = username;
    }

    /** Built from the system property instagram.url when the request is sent. */
    public HttpUrl getUrl() {
        return HttpUrl.get(System.getProperty("instagram.url", "https://www.instagram.com/"))
                .newBuilder()
                .addPathSegments("api/v1/users")
                .addPathSegment(username)
                .addPathSegments("usernameinfo/")
                .build();
    }
}
