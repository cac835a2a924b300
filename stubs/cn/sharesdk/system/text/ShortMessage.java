// Stand-in for the ShareSDK share service: names the ShortMessage platform.
package cn.sharesdk.system.text;

/**
 * Holds only the name; in ShareSDK this class is itself a Platform.
 */
public class ShortMessage {
    public static final String NAME = "ShortMessage";
}
