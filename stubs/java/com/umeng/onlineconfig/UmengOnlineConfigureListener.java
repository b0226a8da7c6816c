// Stand-in for the Umeng online-config SDK, which no registry serves: listener for received
// parameters (the stand-in never receives any, so it is never called).
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject json);
}
