/** Stand-in for instagram4android's InstagramProfilePic: a picture address. */
package dev.niekirk.com.instagram4android.requests.payload;

public class InstagramProfilePic {
    private String url;

    public String getUrl() {
        return url;
    }
}
