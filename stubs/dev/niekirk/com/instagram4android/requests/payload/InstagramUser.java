/** Stand-in for instagram4android's InstagramUser: the user of a usernameinfo answer. */
package dev.niekirk.com.instagram4android.requests.payload;

public class InstagramUser {
    private String pk;
    private String username;
    private String full_name;
    private InstagramProfilePic hd_profile_pic_url_info;

    public String getPk() {
        return pk;
    }

    public String getUsername() {
        return username;
    }

    public String getFull_name() {
        return full_name;
    }

    public InstagramProfilePic getHd_profile_pic_url_info() {
        return hd_profile_pic_url_info;
    }
}
