// Stand-in for ShareSDK, which no registry serves: the WechatFavorite platform, reduced to its name.
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
    public static final String NAME = "WechatFavorite";
}
