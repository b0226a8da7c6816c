// Stand-in for ShareSDK, which no registry serves: the WechatMoments platform, reduced to its name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
