/*
 * Holds static, app-wide image-selection state and helpers that shrink selected pictures.
 * tempSelectBitmap is the working selection. getTempSelectCompressBitmap writes each of its
 * bitmaps to a numbered JPEG under SDPATH and collects the items, pointed at those files, in
 * tempSelectCompressBitmap. revitionImageSize decodes a file at reduced resolution, and
 * setSelectStatus clears the selected flag on the current selection.
 */
package com.lx.bd.utils.photoUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.lx.bd.interf.LoadFinishCallBack;
import com.lx.bd.utils.ImageFactoryUtils;
import com.lx.bd.utils.TLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Bimp {

    // 最多选择图片的个数
    public static int max = 0;

    /**
     * Cache folder on external storage; getTempSelectCompressBitmap creates it before writing any
     * file.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory()
            + "/huimeiImageCache/";

    public static String TMPIMAGEPATH = SDPATH + "image.jpg";

    //选择的图片
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

    //选择的图片的时候存储的集合
    public static ArrayList<ImageItem> tempIsSelectBitmap = new ArrayList<>();

    //进行选择的图片的时候压缩的图片的集合
    public static ArrayList<ImageItem> tempSelectCompressBitmap = new ArrayList<ImageItem>();


    /**
     * 根据本地存储路径，返回图片的压缩文件
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        // 根据路径获得图片并压缩
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(
                new File(path)));
        // The first pass reads only the dimensions and uses up the stream, so a second stream is
        // opened for the real decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        // Finds the smallest power of two that brings both sides to 1000 px or less. For example,
        // 3000x2000 needs i=2 (750x500), so inSampleSize is 4; a 900x800 image keeps i=0 and
        // decodes at full size.
        int i = 0;
        while (true) {
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                break;
            }
            i += 1;
        }
        BufferedInputStream in2 = new BufferedInputStream(new FileInputStream(
                new File(path)));
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in2, null, options);
        in2.close();
        return bitmap;
    }

    /**
     * 获取选择之后生成的压缩集合
     */
    public static ArrayList<ImageItem> getTempSelectCompressBitmap() {

        // Cleared first so repeated calls do not pile up. Files are named by selection index, so
        // image0.jpg, image1.jpg and so on overwrite those from an earlier call.
        tempSelectCompressBitmap.clear();
        for (int i = 0; i < tempSelectBitmap.size(); i++) {
            final ImageItem item = tempSelectBitmap.get(i);
            final int finalI = i;

            TLog.error("position+" + i + item.getImagePath());

            ImageFactoryUtils.makeRootDirectory(Bimp.SDPATH);

            ImageFactoryUtils.compressImageByQuality(item.getBitmap(),Bimp.SDPATH + "image" + i + ".jpg", new LoadFinishCallBack() {
                        @Override
                        public void loadFinish(Object object) {
                            TLog.error("i===" + finalI + "++++" + item.getImagePath());

                            //对选择的图片设置一个后缀....再集合当中进行保存
                            item.setImagePath(SDPATH + "image" + finalI + ".jpg");

                            // The list is filled from the callback, so the returned list holds
                            // only the items whose callback has run by then, in callback order.
                            // The item is shared with tempSelectBitmap, so its new path shows
                            // there too.
                            tempSelectCompressBitmap.add(item);
                        }
                    }
            );
        }

        return tempSelectCompressBitmap;
    }

    /**
     * 将所有图片的选择状态设置为false.
     */
    public static void setSelectStatus(){
        // Writes back the same object after clearing its flag, so the list's order and size are
        // unchanged.
        for(int i = 0; i<tempSelectBitmap.size();i++){
            ImageItem item = tempSelectBitmap.get(i);
            item.setSelected(false);
            tempSelectBitmap.set(i,item);
        }
    }

}
