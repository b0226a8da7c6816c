// Stand-in for ShareSDK, which no registry serves: the SinaWeibo platform, reduced to its name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
