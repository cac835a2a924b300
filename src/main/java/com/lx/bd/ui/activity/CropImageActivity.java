/*
 * Loads the image at the "path" extra and, on confirm, cuts the largest centred square from it,
 * writes that as a JPEG in the app cache and returns its path. Cancel, a missing or unreadable
 * image, and a write error all give RESULT_CANCELED.
 */
package com.lx.bd.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lx.bd.R;
import com.lx.bd.utils.TLog;
import com.lx.bd.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片：确定后返回居中裁剪的正方形图片路径 "path"
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        String path = getIntent().getStringExtra("path");
        // decodeFile gives null for a missing or unreadable file; that and a missing extra both
        // end the screen before any listener is set, so onClick never sees a null bitmap.
        mBitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (mBitmap == null) {
            new ToastUtils(this).showToastInfo("crop_picNoFind");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(mBitmap);
        findViewById(R.id.crop_ok).setOnClickListener(this);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_ok) {
            // Example: an 800x600 bitmap gives size 600 and offsets x=100, y=0, so the middle
            // 600x600 is kept.
            int size = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
            Bitmap cropped = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - size) / 2, (mBitmap.getHeight() - size) / 2, size, size);
            // A timestamp in the name gives each crop its own cache file rather than overwriting
            // an earlier one.
            File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                // JPEG at quality 90 of 100.
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
            } catch (Exception e) {
                TLog.error("CropImageActivity--" + e.getMessage());
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        // Runs for either button, after the result has been set.
        finish();
    }
}
