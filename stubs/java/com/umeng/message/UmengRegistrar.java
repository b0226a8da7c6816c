// Stand-in for the Umeng push SDK, which no registry serves: reads the device token that the
// stand-in PushAgent.enable() stored locally ("" before that).
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PushAgent.PREFS, Context.MODE_PRIVATE)
                .getString(PushAgent.KEY_TOKEN, "");
    }
}
