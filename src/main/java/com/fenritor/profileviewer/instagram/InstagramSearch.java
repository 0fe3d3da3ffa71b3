/*
 * Provides static helpers that return RxJava Singles for Instagram lookups; each does its work on
 * the subscribing thread. searchUsername sends an instagram4android username search through the
 * shared InstagramSession. loadSavedProfiles drains the stored Realm Token entries, fetching each
 * profile page and scraping the pk, full name, verified flag and picture URL from its embedded
 * JSON. fetchProfile fills in a User's HD picture URL the same way. All page addresses come from
 * instagramUrl, and getApiService lazily builds and caches one Retrofit UserService.
 */
package com.fenritor.profileviewer.instagram;

import android.text.TextUtils;

import com.fenritor.profileviewer.realm.Token;
import com.fenritor.profileviewer.helper.HttpClient;
import com.fenritor.profileviewer.helper.InstagramSession;
import com.fenritor.profileviewer.helper.StringHelper;
import com.fenritor.profileviewer.instagram.service.UserService;
import com.fenritor.profileviewer.instagram.model.User;
import com.fenritor.profileviewer.instagram.model.UserWrapper;

import dev.niekirk.com.instagram4android.requests.InstagramSearchUsernameRequest;
import dev.niekirk.com.instagram4android.requests.payload.InstagramSearchUsernameResult;
import dev.niekirk.com.instagram4android.requests.payload.InstagramUser;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class InstagramSearch {

    /**
     * Built on the first getApiService call and reused afterwards.
     */
    private static UserService apiService;

    /** The Instagram address; the system property instagram.url points it elsewhere. */
    private static String instagramUrl() {
        return System.getProperty("instagram.url", "https://www.instagram.com/");
    }

    public static UserService getApiService() {

        if (null != apiService) {
            return apiService;
        }

        // The base address is read from instagramUrl only when the service is first built; a later
        // change to the property does not affect the cached service.
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(instagramUrl() + "web/search/topsearch/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = restAdapter.create(UserService.class);
        return apiService;
    }

    public static Single<InstagramUser> searchUsername(final String query) {
        // The request runs on subscribe; an exception thrown by sendRequest reaches the subscriber
        // as an error through Single.create.
        return Single.create(emitter -> fetchSearchResults(query, emitter));
    }

    private static void fetchSearchResults(String query, SingleEmitter e) throws Exception {
        InstagramSearchUsernameResult result = InstagramSession.getInstance().getInstagram().sendRequest(new InstagramSearchUsernameRequest(query));
        e.onSuccess(result.getUser());
    }

    public static Single<List<UserWrapper>> loadSavedProfiles() {
        return Single.create(e -> fetchSavedProfiles(e));
    }

    private static void fetchSavedProfiles(SingleEmitter e) throws Exception {

        List<UserWrapper> userWrappers = new ArrayList<>();

        // Every stored token is consumed: each is deleted inside the transaction whether or not
        // its page fetch or parse succeeds.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Token> tokens = realm.where(Token.class).findAll();
        realm.beginTransaction();
        for (Token t : tokens) {
            // The username is read before deleteFromRealm() is called on the token.
            String username = t.getValue();
            t.deleteFromRealm();

            String profileUrl = String.format("%s%s/", instagramUrl(), username);
            String content = HttpClient.getInstance().fetchBody(profileUrl);

            // An empty page is skipped, but its token has already been deleted.
            if (TextUtils.isEmpty(content))
                continue;

            // profile data is read from the JSON embedded in the profile page
            String pkPart = "\"profilePage_";
            String dlmPk = "\",\"";
            // Each later search starts where the previous field ended, so the fields must appear
            // in this order. A missing marker gives -1 plus its length, e.g. 12 for the
            // 13-character pkPart, which the check below rejects.
            int posPk = content.indexOf(pkPart) + pkPart.length();
            int posEnd = content.indexOf(dlmPk, posPk);

            String namePart = "\"full_name\":\"";
            String dlmFullName = "\",\"";
            int posFullName = content.indexOf(namePart, posEnd) + namePart.length();
            int posFullNameEnd = content.indexOf(dlmFullName, posFullName);

            String verifiedPart = "\"is_verified\":";
            String dlmVerified = ",\"";
            int posVerified = content.indexOf(verifiedPart, posFullNameEnd) + verifiedPart.length();
            int posVerifiedEnd = content.indexOf(dlmVerified, posVerified);

            String imgPart = "\"profile_pic_url\":\"";
            String dlmImg = "\",\"";
            int posImg = content.indexOf(imgPart, posVerifiedEnd) + imgPart.length();
            int posImgEnd = content.indexOf(dlmImg, posImg);

            // All eight positions must be valid; if any marker or delimiter is missing, the
            // profile is dropped without error.
            if (posPk >= pkPart.length() && posEnd > 0 && posFullName >= namePart.length() && posFullNameEnd > 0 && posImg >= imgPart.length() && posImgEnd > 0 && posVerified >= verifiedPart.length() && posVerifiedEnd > 0) {
                String pk = content.substring(posPk, posEnd);
                // Only the full name and picture URL go through StringHelper.decode; the pk is
                // taken as it stands.
                String fullName = StringHelper.decode(content.substring(posFullName, posFullNameEnd));
                String imgUrl = StringHelper.decode(content.substring(posImg, posImgEnd));
                // The "is_verified" value feeds the verified flag of the wrapper.
                boolean isVerified = content.substring(posVerified, posVerifiedEnd).equalsIgnoreCase("true");

                UserWrapper profile = new UserWrapper(pk, username, fullName, imgUrl, isVerified);
                userWrappers.add(profile);
            }

        }
        // The commit makes all token deletions permanent; the collected list is emitted only after
        // the Realm is closed.
        realm.commitTransaction();
        realm.close();

        e.onSuccess(userWrappers);
    }

    public static Single<User> fetchProfile(User user) {
        // The passed User is updated in place and emitted as the result.
        return Single.create(e -> fetchProfileImage(user, e));
    }

    private static void fetchProfileImage(User user, SingleEmitter e) throws Exception {

        String profileUrl = String.format("%s%s/", instagramUrl(), user.getUsername());
        String content = HttpClient.getInstance().fetchBody(profileUrl);

        if (!TextUtils.isEmpty(content)) {

            String part = "\"profile_pic_url_hd\":\"";
            String delimiter = "\",\"";
            int start = content.indexOf(part) + part.length();
            int end = content.indexOf(delimiter, start);
            // Requiring start < end also rejects an empty value; when the field is absent, the
            // user is emitted unchanged.
            if (start >= part.length() && start < end) {
                String profilePic = StringHelper.decode(content.substring(start, end));
                user.setProfilePicUrl(profilePic);
            }
        }

        e.onSuccess(user);
    }

}
