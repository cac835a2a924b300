// Stand-in for the ShareSDK share service: hands the content to the platform's app (or the SMS app) by an Intent.
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private static final HashMap<String, String> sPackages = new HashMap<String, String>();
    private static boolean sCancelNext;

    static {
        sPackages.put("Wechat", "com.tencent.mm");
        sPackages.put("WechatMoments", "com.tencent.mm");
        sPackages.put("QQ", "com.tencent.mobileqq");
        sPackages.put("QZone", "com.tencent.mobileqq");
        sPackages.put("SinaWeibo", "com.sina.weibo");
    }

    private final String mName;
    private PlatformActionListener mListener;
    private ShareParams mLastShareParams;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** The person backs out of the next share in the platform's app: it reports onCancel. */
    public static void cancelNext() {
        sCancelNext = true;
    }

    public ShareParams getLastShareParams() {
        return mLastShareParams;
    }

    /**
     * ShareSDK shares through each platform's own SDK; this stub only starts an Intent to the
     * platform's app, or the SMS app for ShortMessage, and reads no dev info or app keys.
     */
    public void share(ShareParams sp) {
        mLastShareParams = sp;
        Context context = ShareSDK.context();
        Intent intent;
        if ("ShortMessage".equals(mName)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + nz(sp.getAddress())));
            intent.putExtra("sms_body", nz(sp.getText()));
        } else {
            String pkg = sPackages.get(mName);
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
            } catch (Exception e) {
                mListener.onError(this, ACTION_SHARE, new Throwable(mName + " client not installed"));
                return;
            }
            String url = sp.getUrl() != null ? sp.getUrl() : sp.getTitleUrl();
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(pkg);
            intent.putExtra(Intent.EXTRA_SUBJECT, nz(sp.getTitle()));
            intent.putExtra(Intent.EXTRA_TEXT, nz(sp.getText()) + (url != null && url.length() > 0 ? "\n" + url : ""));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mListener.onError(this, ACTION_SHARE, e);
            return;
        }
        if (sCancelNext) {
            sCancelNext = false;
            mListener.onCancel(this, ACTION_SHARE);
            return;
        }
        // onComplete fires on the calling thread as soon as the activity starts, with an empty
        // result. ShareSDK reports only after the share really ends in the platform's app.
        mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    public static class ShareParams {
        private int mShareType;
        private String mTitle, mText, mUrl, mImageUrl, mTitleUrl, mSite, mSiteUrl, mAddress;

        public void setShareType(int shareType) { mShareType = shareType; }
        public int getShareType() { return mShareType; }
        public void setTitle(String title) { mTitle = title; }
        public String getTitle() { return mTitle; }
        public void setText(String text) { mText = text; }
        public String getText() { return mText; }
        public void setUrl(String url) { mUrl = url; }
        public String getUrl() { return mUrl; }
        public void setImageUrl(String imageUrl) { mImageUrl = imageUrl; }
        public String getImageUrl() { return mImageUrl; }
        public void setTitleUrl(String titleUrl) { mTitleUrl = titleUrl; }
        public String getTitleUrl() { return mTitleUrl; }
        public void setSite(String site) { mSite = site; }
        public String getSite() { return mSite; }
        public void setSiteUrl(String siteUrl) { mSiteUrl = siteUrl; }
        public String getSiteUrl() { return mSiteUrl; }
        public void setAddress(String address) { mAddress = address; }
        public String getAddress() { return mAddress; }
    }
}
