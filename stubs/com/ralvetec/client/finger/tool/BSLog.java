// Stand-in for the data-authorisation SDK's fingerprint log helper
// (com.ralvetec.client.finger.tool.BSLog).
package com.ralvetec.client.finger.tool;

import android.util.Log;

class BSLog {
    static void error(String msg) {
        Log.e("BSLog", msg);
    }
}
