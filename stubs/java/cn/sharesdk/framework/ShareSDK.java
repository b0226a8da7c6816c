// Stand-in for ShareSDK, which no registry serves: no social network is reached, so there is
// nothing to initialise.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
