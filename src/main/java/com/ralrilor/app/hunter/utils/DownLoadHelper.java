/*
 * Streams a Retrofit response body into a file on the calling thread and reports progress and
 * errors through a listener. Every callback is posted to the shared main-thread handler, so
 * listeners can update views while the copy continues.
 */
package com.ralrilor.app.hunter.utils;

import android.os.Handler;
import android.os.Looper;

import com.ralrilor.app.hunter.listener.DownLoadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DownLoadHelper {

    public static void write2File(Response<ResponseBody> response, File path, DownLoadListener listener) {
        InputStream is = null;
        byte[] buf = new byte[1024];
        int len = 0;
        OutputStream os = null;
        is = response.body().byteStream();
        // contentLength is -1 when the response gives no length, and listeners receive that value
        // as the total.
        final long totalSize = response.body().contentLength();
        long sum = 0;
        try {
            os = new FileOutputStream(path);
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                sum += len;
                if (listener != null) {
                    // Each chunk posts its own callback with a copy of the running total, so the
                    // main thread sees every step in order.
                    final long finalSum = sum;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoading(finalSum, totalSize);
                        }
                    });
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.error(e);
                    }
                });
            }
        } finally {
            // Both streams are closed whether or not the copy failed; errors from close are only
            // printed.
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Handler handler = new Handler(Looper.getMainLooper());

}
