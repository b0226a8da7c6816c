// Stand-in for ShareSDK's OnekeyShare, which no registry serves: the share-sheet themes.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC,
    SKYBLUE
}
