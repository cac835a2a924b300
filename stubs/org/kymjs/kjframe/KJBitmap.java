// Stand-in for KJFrame's KJBitmap: shows a file or URL in an ImageView, downloads an image to a file.
package org.kymjs.kjframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import org.kymjs.kjframe.http.HttpCallBack;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class KJBitmap {
    private static final Handler mMain = new Handler(Looper.getMainLooper());

    /**
     * Does nothing in this stub, unlike KJFrame's KJBitmap, whose cleanCache empties the image
     * cache it keeps.
     */
    public void cleanCache() {
        // nothing is cached
    }

    public void display(final View imageView, final String path) {
        if (!(imageView instanceof ImageView) || path == null) {
            return;
        }
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            Bitmap bm = BitmapFactory.decodeFile(path);
            if (bm != null) {
                ((ImageView) imageView).setImageBitmap(bm);
            }
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    InputStream in = open(path);
                    final Bitmap bm = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bm != null) {
                        mMain.post(new Runnable() {
                            public void run() {
                                ((ImageView) imageView).setImageBitmap(bm);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("KJBitmap", "display " + path, e);
                }
            }
        }).start();
    }

    public void saveImage(Context context, final String url, final String path, boolean fromNet, final HttpCallBack cb) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    InputStream in = open(url);
                    OutputStream out = new FileOutputStream(path);
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                } catch (Exception e) {
                    Log.e("KJBitmap", "saveImage " + url, e);
                }
                if (cb != null) {
                    mMain.post(new Runnable() {
                        public void run() {
                            cb.onFinish();
                        }
                    });
                }
            }
        }).start();
    }

    private static InputStream open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        return conn.getInputStream();
    }
}
