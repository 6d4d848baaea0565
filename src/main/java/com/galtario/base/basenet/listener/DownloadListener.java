package com.galtario.base.basenet.listener;

import java.io.File;

/**
 * Download callbacks, all on the main thread.
 */
public interface DownloadListener {

    void onProgress(int progress);

    void onFinish(File file);

    void onFailed(String errMsg);
}
