/*
 * Renders text as a QR code bitmap with ZXing, stores it as a JPEG and hands the decoded bitmap to
 * a listener. setQRView names the file after the content's hash inside the disk cache directory.
 * On a cache hit it decodes the file on the calling thread. Otherwise a background thread writes
 * the file through createQRImage, and a Handler on the main looper reads it back and calls the
 * listener.
 */
package com.ralrilor.app.hunter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.ralrilor.app.hunter.listener.OnFinishListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class QRCodeUtil {

    public static boolean createQRImage(String contents, int width, int height, String imgPath) {
        try {
            Bitmap bitmap = null;
            // Null or empty content builds no bitmap, so the method returns false below.
            if (contents != null && !"".equals(contents)) {

                HashMap<EncodeHintType, Object> hints = new HashMap<>();
                // 指定字符编码为“utf-8”
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // 指定二维码的纠错等级为高级
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                // 设置图片的边距
                hints.put(EncodeHintType.MARGIN, 1);

                BitMatrix bitMatrix = null;
                try {
                    // A WriterException is only logged and leaves bitMatrix null. The pixel loop
                    // then throws, and the outer catch returns false.
                    bitMatrix = new QRCodeWriter()
                            .encode(contents, BarcodeFormat.QR_CODE
                                    , width, height, hints);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                // Pixels are row-major: (x, y) sits at y * width + x, so at width 500, (3, 2) is
                // index 1003. Set modules become opaque black, and all others opaque white.
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }
                }

                bitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                // Stride equals width because the array has no padding between rows.
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            }
            // Written as JPEG at quality 100 regardless of the file extension in imgPath; the
            // file is closed after.
            if (null == bitmap) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(imgPath)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void setQRView(final Context context, final String content, final OnFinishListener<Bitmap> listener) {
        if (context == null || TextUtils.isEmpty(content)) {
            if (listener != null) {
                listener.onFinished(null);
            }
            return;
        }
        // Equal content always maps to the same name, "hunter_qr_" plus its hashCode plus ".jpg",
        // so a later call finds the file and skips encoding.
        final String qrName = "hunter_qr_" + content.hashCode() + ".jpg";
        final String filePath = ComnUtil.getDiskCachePath(context) + File.separator + qrName;
        if (new File(filePath).exists()) {
            if (listener != null) {
                // A cache hit calls the listener on the calling thread, before this method
                // returns.
                listener.onFinished(ComnUtil.readBitMap(filePath));
            }
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // Always 500 by 500 pixels. If writing fails the listener is never called.
                boolean b = QRCodeUtil.createQRImage(content, 500, 500, filePath);
                if (b) {
                    // Posting to the main looper makes the listener run on the UI thread even
                    // though encoding ran on this worker thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (new File(filePath).exists()) {
                                Bitmap bitmap = ComnUtil.readBitMap(filePath);
                                if (listener != null) {
                                    listener.onFinished(bitmap);
                                }
                            }
                        }
                    });
                }
            }
        }.start();
    }
}
