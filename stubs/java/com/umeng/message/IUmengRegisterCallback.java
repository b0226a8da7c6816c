// Stand-in for the Umeng push SDK, which no registry serves: the callback told the device token
// once the (local, stand-in) registration finishes.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
