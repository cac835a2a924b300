// Stand-in for the ShareSDK share service: hands content to other apps. Keeps the context, dev info and platforms.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    private static Context sContext;
    private static final HashMap<String, HashMap<String, Object>> sDevInfo = new HashMap<String, HashMap<String, Object>>();
    private static final HashMap<String, Platform> sPlatforms = new HashMap<String, Platform>();

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    static Context context() {
        return sContext;
    }

    /**
     * The info is only stored; nothing here reads it back. ShareSDK uses it to configure each
     * platform's app keys.
     */
    public static synchronized void setPlatformDevInfo(String name, HashMap<String, Object> info) {
        sDevInfo.put(name, info);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = sPlatforms.get(name);
        if (p == null) {
            p = new Platform(name);
            sPlatforms.put(name, p);
        }
        return p;
    }
}
