// Stand-in for ShareSDK, which no registry serves: the QQ platform, reduced to its name.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
