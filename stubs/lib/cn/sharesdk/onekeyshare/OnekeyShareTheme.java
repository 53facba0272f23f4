// Stand-in for ShareSDK's OnekeyShare theme choice: only the theme the app picks. No ShareSDK here.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
