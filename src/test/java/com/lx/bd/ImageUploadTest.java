/*
 * Runs the web bridge's image-upload requests end to end. The page asks for a head or background
 * picture, the test chooses the camera or the gallery, answers the picker with a generated PNG
 * through phone.result, and confirms or cancels the crop screen. It then checks what the app
 * reported back to the page, uploaded to the server and saved locally. Failure cases feed a
 * missing file, removed storage and unusable results straight into
 * JSGetAndroidUtils.onTakeImageActivityResult. Two tests call Bimp's compression and
 * UpLoadImageUtil's private getUri directly, the latter through reflection.
 */
package com.lx.bd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.lx.bd.db.UserDatabase;
import com.lx.bd.start.Phone;
import com.lx.bd.ui.activity.CropImageActivity;
import com.lx.bd.ui.activity.MainActivity;
import com.lx.bd.utils.JSGetAndroidUtils;
import com.lx.bd.utils.UpLoadImageUtil;
import com.lx.bd.utils.photoUtils.Bimp;
import com.lx.bd.utils.photoUtils.ImageItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class ImageUploadTest extends AppTestBase {
    /**
     * Head-image request with crop type 1, which turns the 80x60 picture into a 60x60 square.
     */
    private static final String HEAD = "{\"img_usetype\":\"headimg\",\"img_cuttype\":\"1\"}";

    /** An 80x60 picture, as the camera or the gallery would hand over. */
    private static File picture() throws Exception {
        // Always the same path in the app's files directory, rewritten on each call.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static String web(Phone phone) {
        String s = phone.screen();
        // Takes the text after the first "[web] " marker up to the end of its line: the JavaScript
        // the app handed to the page.
        return s.substring(s.indexOf("[web] ") + 6, s.indexOf('\n', s.indexOf("[web] ")));
    }

    private static int[] size(Bitmap b) {
        return new int[]{b.getWidth(), b.getHeight()};
    }

    @Test
    public void headImageFromGalleryIsCroppedUploadedSavedAndReported() throws Exception {
        Phone phone = login("13800000001", "123456");
        phone.web("Web_App_UpLoadImg", HEAD);
        phone.click("btn_pick_photo", 0);
        // Answers the open gallery picker with success and the generated file.
        phone.result(true, picture());
        assertTrue(phone.front() instanceof CropImageActivity);
        phone.click("crop_ok", 0);
        assertTrue(phone.front() instanceof MainActivity);
        String url = new UserDatabase(phone.front()).query().get(0).getHeadimgurl();
        // The success callback must carry the file name part of the head-image URL stored in
        // UserDatabase.
        assertTrue(web(phone), web(phone).startsWith("javascript: App_Web_UpLoadImg_Success(") && web(phone).contains(url.substring(url.lastIndexOf('/'))));
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            for (int b; (b = in.read()) >= 0; ) got.write(b);
        }
        // The server holds the cropped image: the 80x60 input reduced to a 60x60 square.
        assertArrayEquals(new int[]{60, 60}, size(BitmapFactory.decodeByteArray(got.toByteArray(), 0, got.size())));
        String saved = AppConfig.getSharedPreferences(phone.front()).getString("headImagePath", "");
        // The same square is kept on the device at the path stored under "headImagePath".
        assertArrayEquals(new int[]{60, 60}, size(BitmapFactory.decodeFile(saved)));
    }

    @Test
    public void galleryCancelCameraAndCropAnswersForABackground() throws Exception {
        Phone phone = login("13800000001", "123456");
        // Holds the page's last callback before any background request, so the later cancel can be
        // shown to send nothing new.
        String before = web(phone), bg = "{\"img_usetype\":\"backgroundimg\"}";
        phone.web("Web_App_UpLoadBackGroundImg", bg);
        phone.click("btn_pick_photo", 0);
        // A cancelled gallery pick must not open the crop screen.
        phone.result(false, null);
        assertFalse(phone.events().contains("CropImageActivity"));
        phone.web("Web_App_UpLoadBackGroundImg", bg);
        phone.click("btn_take_photo", 0);
        phone.result(true, picture());
        assertTrue(phone.front() instanceof CropImageActivity);
        phone.click("crop_cancel", 0);
        // Cancelling the crop leaves the page's last callback unchanged.
        assertEquals(before, web(phone));
        phone.web("Web_App_UpLoadBackGroundImg", bg);
        phone.click("btn_take_photo", 0);
        phone.result(true, picture());
        phone.click("crop_ok", 0);
        // The success callback for a background echoes the request's use type.
        assertTrue(web(phone), web(phone).startsWith("javascript: App_Web_UpLoadBackGroundImg_Success({\"img_usetype\":\"backgroundimg\""));
    }

    @Test
    public void missingPictureStorageOrUploadDataTellWhy() throws Exception {
        Phone phone = login("13800000001", "123456");
        phone.web("Web_App_UpLoadImg", HEAD);
        phone.click("btn_pick_photo", 0);
        // A file that does not exist: the crop screen starts, closes itself and shows the
        // not-found toast.
        phone.result(true, new File(phone.front().getFilesDir(), "gone.png"));
        assertTrue(phone.front() instanceof MainActivity);
        assertTrue(phone.events().contains("start: CropImageActivity\nfinish: CropImageActivity\n[toast] 图片没有找到"));
        // With external storage reported as removed, taking a photo stops with the no-SD-card
        // toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        phone.web("Web_App_UpLoadImg", HEAD);
        phone.click("btn_take_photo", 0);
        phone.result(true, picture());
        assertTrue(phone.events().contains("[toast] 没有找到SD卡，无法保存图片"));
        // the crop screen answers with a file that is gone by the time it is read
        JSGetAndroidUtils.onTakeImageActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("path", "/gone.jpg"));
        phone.settle();
        assertTrue(phone.screen().contains("[dialog]\n图片数据错误"));
        // The dialog is dismissed so that the next answer starts from a clear screen.
        phone.clickText("确定");
        // the gallery answers with an address that no provider serves
        JSGetAndroidUtils.onTakeImageActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("http://host/a.png")));
        phone.settle();
        assertTrue(phone.events().contains("[toast] 图片没有找到"));
    }

    @Test
    public void compressingTheSelectionTwiceHoldsEachPictureOnce() throws Exception {
        ImageItem item = new ImageItem();
        item.setBitmap(BitmapFactory.decodeFile(picture().getPath()));
        Bimp.tempSelectBitmap.add(item);
        // Compresses twice on purpose: the second call must not append the same picture again, so
        // one entry remains.
        Bimp.getTempSelectCompressBitmap();
        assertEquals(1, Bimp.getTempSelectCompressBitmap().size());
        assertTrue(new File(Bimp.tempSelectCompressBitmap.get(0).getImagePath()).length() > 0);
        // tempSelectBitmap is static and outlives the test, so it is emptied here.
        Bimp.tempSelectBitmap.clear();
    }

    @Test
    public void getUriKeepsPlainUrisAndResolvesDocuments() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Registers each authority as a document provider in the package manager, because
        // document-URI checks ask which providers answer DocumentsContract.PROVIDER_INTERFACE.
        for (String authority : new String[]{"com.android.providers.media.documents", "com.android.providers.downloads.documents",
                "com.android.externalstorage.documents"}) {
            ResolveInfo info = new ResolveInfo();
            info.providerInfo = new ProviderInfo();
            info.providerInfo.authority = authority;
            Shadows.shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), info);
        }
        // A media document id "type:id" maps to the image or video media URI with that id; any
        // other type gives null.
        assertEquals("content://media/external/images/media/42", getUri(ctx, "content://com.android.providers.media.documents/document/image%3A42"));
        assertEquals("content://media/external/video/media/7", getUri(ctx, "content://com.android.providers.media.documents/document/video%3A7"));
        assertNull(getUri(ctx, "content://com.android.providers.media.documents/document/other%3A7"));
        // A numeric downloads id maps to public_downloads; "raw:" gives a file URI of the decoded
        // path; "msf:" gives null.
        assertEquals("content://downloads/public_downloads/9", getUri(ctx, "content://com.android.providers.downloads.documents/document/9"));
        assertEquals("file:///sdcard/Download/a.png", getUri(ctx, "content://com.android.providers.downloads.documents/document/raw%3A%2Fsdcard%2FDownload%2Fa.png"));
        assertNull(getUri(ctx, "content://com.android.providers.downloads.documents/document/msf%3A12"));
        String sd = "content://com.android.externalstorage.documents/document/primary%3Aa.png";
        // External-storage documents come back unchanged, and so do plain content and file URIs;
        // an http URI gives null.
        assertEquals(sd, getUri(ctx, sd));
        assertEquals("content://media/external/images/media/5", getUri(ctx, "content://media/external/images/media/5"));
        assertEquals("file:///sdcard/a.png", getUri(ctx, "file:///sdcard/a.png"));
        assertNull(getUri(ctx, "http://host/a.png"));
    }

    private static String getUri(Context ctx, String uri) {
        // getUri is private, so it is reached through reflection; a null Uri is returned as a null
        // string.
        Uri u = ReflectionHelpers.callStaticMethod(UpLoadImageUtil.class, "getUri",
                ClassParameter.from(Context.class, ctx), ClassParameter.from(Uri.class, Uri.parse(uri)));
        return u == null ? null : u.toString();
    }
}
