/** Stand-in for instagram4android's InstagramSearchUsernameResult: the usernameinfo answer. */
package dev.niekirk.com.instagram4android.requests.payload;

public class InstagramSearchUsernameResult {
    private InstagramUser user;
    private String status;

    public InstagramUser getUser() {
        return user;
    }

    public String getStatus() {
        return status;
    }
}
