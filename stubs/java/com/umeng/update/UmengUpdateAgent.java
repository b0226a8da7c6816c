// Stand-in for the Umeng update SDK, which no registry serves: there is no update server, so
// update() does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    /** No update server: does nothing. */
    public static void update(Context context) {
    }
}
