// Stand-in for the Umeng online-config SDK, which no registry serves: there is no config server,
// so no parameters are ever received. getConfigParams answers "" for every key and the listener
// is never called.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {
    private static OnlineConfigAgent sInstance;

    private boolean mDebugMode;
    private UmengOnlineConfigureListener mListener;

    public static synchronized OnlineConfigAgent getInstance() {
        if (sInstance == null) {
            sInstance = new OnlineConfigAgent();
        }
        return sInstance;
    }

    public void setDebugMode(boolean debug) {
        mDebugMode = debug;
    }

    /** No server: nothing is received, so the listener is not called. */
    public void updateOnlineConfig(Context context) {
    }

    public String getConfigParams(Context context, String key) {
        return "";
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        mListener = listener;
    }
}
