/*
 * Hands each download to ThreadManage. The worker fetches the URL through the shared Retrofit
 * ApiService, writes the body to the target path in 8 KB chunks, and posts each whole-percent
 * change to the main thread, followed by onFinish or onFailed. RetrofitUtil.init must have run
 * before any download, because the request goes through RetrofitUtil.getInstance().
 */
package com.galtario.base.basenet.network;

import android.os.Handler;
import android.os.Looper;

import com.galtario.base.basenet.listener.DownloadListener;
import com.galtario.base.utils.ThreadManage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Downloads a file from a full URL to a local path, reporting progress in percent.
 */
public class DownloadUtil {

    private static DownloadUtil instance;
    /**
     * Every listener callback is posted through this main-looper Handler, so listeners may touch
     * views directly.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public void downloadFile(final String url, final String path, final DownloadListener listener) {
        ThreadManage.getInstance().execute(() -> {
            File file = new File(path);
            try {
                // execute() runs the call synchronously, which is why the whole body runs on the
                // worker rather than the caller's thread.
                Response<ResponseBody> response = RetrofitUtil.getInstance().getApiService().downloadFile(url).execute();
                ResponseBody body = response.body();
                // Non-2xx replies and empty bodies fail with the status, for example "HTTP 404".
                if (!response.isSuccessful() || body == null) {
                    failed(listener, "HTTP " + response.code());
                    return;
                }
                File dir = file.getParentFile();
                // Creates missing parent folders; if that fails, opening the FileOutputStream
                // throws and lands in the catch below.
                if (dir != null && !dir.isDirectory()) {
                    dir.mkdirs();
                }
                long total = body.contentLength();
                long done = 0;
                int lastProgress = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // contentLength is -1 when the size is unknown, so progress then stays 0;
                        // for example, 4096 of 16384 bytes gives 4096*100/16384 = 25.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posts only when the whole percent changes, starting from -1, so a
                        // download sends at most 101 progress events rather than one per chunk.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            mainHandler.post(() -> listener.onProgress(progress));
                        }
                    }
                }
                mainHandler.post(() -> listener.onFinish(file));
            } catch (Exception e) {
                // Deletes the file at path, including anything partly written before the failure.
                file.delete();
                failed(listener, String.valueOf(e.getMessage()));
            }
        });
    }

    private void failed(DownloadListener listener, String errMsg) {
        mainHandler.post(() -> listener.onFailed(errMsg));
    }
}
