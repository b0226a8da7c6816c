// Stand-in for ShareSDK, which no registry serves: a share target, holding only its name.
package cn.sharesdk.framework;

public class Platform {
    private final String mName;

    public Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
