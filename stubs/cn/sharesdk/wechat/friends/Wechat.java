// Stand-in for the ShareSDK share service: names the Wechat platform.
package cn.sharesdk.wechat.friends;

/**
 * Holds only the name; in ShareSDK this class is itself a Platform.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
