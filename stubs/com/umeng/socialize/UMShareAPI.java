// Stand-in for the Umeng share SDK's entry (com.umeng.socialize.UMShareAPI). The real SDK opens the
// platform's app and hears back through onActivityResult; here ShareAction reports the result
// itself, so no result from another app is pending.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Results of other apps reach the SDK here; no platform app is started here, so none waits. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
