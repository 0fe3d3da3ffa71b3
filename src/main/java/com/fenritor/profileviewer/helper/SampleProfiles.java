/*
 * Builds a fixed, in-memory set of sample user profiles when the class is first loaded and serves
 * them through two static methods. The static block fills one shared list exactly once, and both
 * methods read that same list, so any change a caller makes through the returned list is seen by
 * later lookups. Lookups are a linear scan by pk string, returning the wrapped user rather than
 * the wrapper.
 */
package com.fenritor.profileviewer.helper;

import java.util.ArrayList;
import java.util.List;

import com.fenritor.profileviewer.instagram.model.UserWrapper;
import com.fenritor.profileviewer.instagram.model.User;

public class SampleProfiles {

    /**
     * Holds only UserWrapper instances in practice, but is typed as Object so getProfiles can hand
     * it out as List<Object>. findProfile depends on every element being a UserWrapper; adding any
     * other type through the returned list would make that method throw ClassCastException during
     * its scan.
     */
    private static ArrayList<Object> profiles = new ArrayList<>();

    static {
        // These fourteen entries use pks "11" through "24" and are added first, so list order is
        // not pk order: index 0 holds pk "11" and index 14 holds pk "1".
        profiles.add(new UserWrapper("11", "hotmara012", "Mara Quill", "https://images.pexels.com/photos/799420/pexels-photo-799420.jpeg?auto=compress&cs=tinysrgb&h=800", true));
        profiles.add(new UserWrapper("12", "carsandgirls", "Beautiful Cars & Hot Girls \uD83D\uDD25", "https://images.pexels.com/photos/1226458/pexels-photo-1226458.jpeg?auto=compress&cs=tinysrgb&h=800", false));
        profiles.add(new UserWrapper("13", "rainbowhottie", "Nora Vale", "https://images.pexels.com/photos/1067194/pexels-photo-1067194.jpeg?auto=compress&cs=tinysrgb&h=800", true));
        profiles.add(new UserWrapper("14", "tessonthebeach", "Tess \"Hot\" Marlow \uD83D\uDecd\uD83D\uDC60\uD83D\uDC8D", "https://images.pexels.com/photos/1024981/pexels-photo-1024981.jpeg?auto=compress&cs=tinysrgb&h=800", false));
        profiles.add(new UserWrapper("15", "hotshotbikes", "Bikes and stuff \uD83D\uDd27", "https://images.pexels.com/photos/595808/pexels-photo-595808.jpeg?auto=compress&cs=tinysrgb&h=800", false));
        profiles.add(new UserWrapper("16", "artdailyhotviral", "ART DAILY \u270D\uD83C\uDFFB", "https://images.pexels.com/photos/1537336/pexels-photo-1537336.jpeg?auto=compress&cs=tinysrgb&h=800", false));
        profiles.add(new UserWrapper("17", "wildandhotafrica_", "WILD IN AFRICA", "https://images.pexels.com/photos/33045/lion-wild-africa-african.jpg?auto=compress&cs=tinysrgb&h=800", false));
        profiles.add(new UserWrapper("18", "fastandfurious128", "Too Fast \uD83D\uDCA8", "https://images.pexels.com/photos/1020054/pexels-photo-1020054.jpeg?auto=compress&cs=tinysrgb&h=800", false));
        profiles.add(new UserWrapper("19", "danitherich", "Dani Fenwick (Rich & Funny) \uD83D\uDC4A\uD83C\uDFFB", "https://images.pexels.com/photos/1443654/pexels-photo-1443654.jpeg?auto=compress&cs=tinysrgb&h=800", true));
        profiles.add(new UserWrapper("20", "watchmeorcatchme", "Lydia Brook | Let's have fun", "https://images.pexels.com/photos/196667/pexels-photo-196667.jpeg?auto=compress&cs=tinysrgb&h=800", true));
        profiles.add(new UserWrapper("21", "allthenights", "Fun Nights \uD83C\uDF7a", "https://images.pexels.com/photos/205076/pexels-photo-205076.jpeg?auto=compress&cs=tinysrgb&h=800", false));
        profiles.add(new UserWrapper("22", "funherohere", "Life is Fun", "https://images.pexels.com/photos/1001780/pexels-photo-1001780.jpeg?auto=compress&cs=tinysrgb&h=800", false));
        profiles.add(new UserWrapper("23", "lonemanfun", "\uD83E\uDD8B\uD83E\uDD8B\uD83E\uDD8B", "https://images.pexels.com/photos/681294/pexels-photo-681294.jpeg?auto=compress&cs=tinysrgb&h=800", false));
        profiles.add(new UserWrapper("24", "disclosetrack71", "Just for fun!", "https://images.pexels.com/photos/415188/pexels-photo-415188.jpeg?auto=compress&cs=tinysrgb&h=800", false));

        // The remaining ten entries use pks "1" through "10", giving 24 entries in all with no
        // duplicate pk, so findProfile finds at most one match for any value.
        profiles.add(new UserWrapper("1", "fashionablykate", "Kate Sweet Fashion", "https://images.pexels.com/photos/17737/pexels-photo.jpg?auto=compress&cs=tinysrgb&h=800", true));
        profiles.add(new UserWrapper("2", "tastyfashion", "Fashion Addict.\uD83C\uDF39\uD83D\uDcf8\uD83D\uDC06", "https://images.pexels.com/photos/236393/pexels-photo-236393.jpeg?auto=compress&cs=tinysrgb&h=800", false));
        profiles.add(new UserWrapper("3", "fashionlover21", "Beauty and Fashion \uD83D\uDC9E", "https://images.pexels.com/photos/3144/love-heart-makeup-beauty.jpg?auto=compress&cs=tinysrgb&h=800", false));
        profiles.add(new UserWrapper("4", "Mila Ashford", "Fitness | Fashion | Lifestyle", "https://images.pexels.com/photos/371110/pexels-photo-371110.jpeg?auto=compress&cs=tinysrgb&h=800", true));
        profiles.add(new UserWrapper("5", "theglamourfeed", "Beauty & Makeup \uD83D\uDC8B", "https://images.pexels.com/photos/3190/makeup-beauty-lipstick-make-up.jpg?auto=compress&cs=tinysrgb&h=800", true));
        profiles.add(new UserWrapper("6", "bathepickedfashion", "Fashion & Lifestyle \u2728", "https://images.pexels.com/photos/922511/pexels-photo-922511.jpeg?auto=compress&cs=tinysrgb&h=800", false));
        profiles.add(new UserWrapper("7", "bagsandbeauty", "SHOES \uD83D\uDC60& BAGS \uD83D\uDC5C", "https://images.pexels.com/photos/934673/pexels-photo-934673.jpeg?auto=compress&cs=tinysrgb&h=800", false));
        profiles.add(new UserWrapper("8", "naturebeautypix", "B E Δ C H E S \uD83C\uDF34", "https://images.pexels.com/photos/371110/pexels-photo-371110.jpeg?auto=compress&cs=tinysrgb&h=800", false));
        profiles.add(new UserWrapper("9", "get_wallpapers_hd", "Beautiful Wallpapers & Backgrounds", "https://images.pexels.com/photos/325185/pexels-photo-325185.jpeg?auto=compress&cs=tinysrgb&h=800", false));
        profiles.add(new UserWrapper("10", "oliveartshop", "Olive Harwick", "https://images.pexels.com/photos/1191668/pexels-photo-1191668.jpeg?auto=compress&cs=tinysrgb&h=800", true));
    }

    /**
     * Returns the live static list itself, not a copy, so callers share and can modify the same
     * storage that findProfile searches.
     */
    public static List<Object> getProfiles() {
        return profiles;
    }

    /**
     * Walks the list in insertion order and returns the user of the first entry whose pk string
     * equals the argument, or null when none does. Matching is exact string equality, so "01" does
     * not find pk "1". For example, findProfile("3") skips the fourteen entries "11" to "24" and
     * then "1" and "2", and returns the user at index 16.
     */
    public static User findProfile(String pk) {

        // The double cast through raw ArrayList reinterprets the Object list as UserWrapper
        // elements; each element is checked only when the loop assigns it.
        for (UserWrapper userWrapper : (ArrayList<UserWrapper>) (ArrayList) profiles) {
            if (userWrapper.getUser().getPk().equals(pk)) {
                return userWrapper.getUser();
            }
        }

        return null;
    }
}
