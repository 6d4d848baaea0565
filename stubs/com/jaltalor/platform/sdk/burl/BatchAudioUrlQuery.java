// Stand-in for the content platform SDK (outside SDK, served by no registry): audio addresses for the asked track ids on the replacement server;
// none for a track of a paid album the user (token, else the signed-in account) has not bought.
package com.jaltalor.platform.sdk.burl;

import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.sdk.XmlyAudioUrl;
import com.jaltalor.platform.sdk.XmlyRequest;
import com.jaltalor.platform.sdk.XmlyToken;

import java.util.ArrayList;
import java.util.List;

public class BatchAudioUrlQuery {
    public XmlyRequest query(final String[] trackIds, final boolean high, GetBurl.PlayDeviceType type, String deviceId,
                             String deviceAlias, final XmlyToken token, final GetBurl.BatchAudioUrlCallback callback) {
        XmlyRequest request = new XmlyRequest();
        request.post(new Runnable() {
            @Override
            public void run() {
                ContentStore store = ContentStore.get();
                List<XmlyAudioUrl> urls = new ArrayList<>();
                for (String id : trackIds) {
                    if (store.track(id) == null) {
                        callback.onBatchAudioUrlFailure(new Exception("未知的声音：" + id));
                        return;
                    }
                    String url = store.audioUrl(id, high, token);
                    if (url == null) {
                        callback.onBatchAudioUrlFailure(new Exception("付费声音，购买后可听：" + id));
                        return;
                    }
                    urls.add(new XmlyAudioUrl(id, url));
                }
                callback.onBatchAudioUrlSuccess(urls);
            }
        });
        return request;
    }
}
