// Stand-in for ShareSDK, which no registry serves: the QZone platform, reduced to its name.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
