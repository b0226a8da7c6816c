// Stand-in for the Umeng push SDK, which no registry serves: the push service is a remote server,
// so nothing is contacted. enable() makes a device token locally (a random UUID kept in the app's
// SharedPreferences) and reports it to the callback.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
    static final String PREFS = "umeng_push_standin";
    static final String KEY_TOKEN = "device_token";

    private static PushAgent sInstance;

    private final Context mContext;
    private boolean mEnabled;
    private boolean mRegistered;
    private Class<?> mIntentServiceClass;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    /** Nothing to report: there is no server. */
    public void onAppStart() {
    }

    public void enable(IUmengRegisterCallback callback) {
        mEnabled = true;
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, "");
        if (token.length() == 0) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        mRegistered = true;
        if (callback != null) {
            callback.onRegistered(token);
        }
    }

    /** Kept only; no messages ever arrive to be handed to it. */
    public void setPushIntentServiceClass(Class<?> serviceClass) {
        mIntentServiceClass = serviceClass;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean isRegistered() {
        return mRegistered;
    }

    public String getRegistrationId() {
        return UmengRegistrar.getRegistrationId(mContext);
    }
}
