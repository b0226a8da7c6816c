// Stand-in for ShareSDK, which no registry serves: the TencentWeibo platform, reduced to its name.
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
    public static final String NAME = "TencentWeibo";
}
