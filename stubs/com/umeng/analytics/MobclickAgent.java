// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): keeps the signed-in
// profile in memory instead of reporting it; tests read it through getProfileId().
package com.umeng.analytics;

public class MobclickAgent {
    private static String profileId;

    /** Ties the statistics to a user (the app calls it with the alias or phone after login). */
    public static void onProfileSignIn(String id) {
        profileId = id;
    }

    /** Short name the app calls for {@link #onProfileSignIn(String)}. */
    public static void c(String id) {
        onProfileSignIn(id);
    }

    public static void onProfileSignOff() {
        profileId = null;
    }

    /** The signed-in profile id, or null when signed off. */
    public static String getProfileId() {
        return profileId;
    }
}
