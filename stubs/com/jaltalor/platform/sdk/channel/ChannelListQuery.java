// Stand-in for the content platform SDK (outside SDK, served by no registry): the list of channels.
package com.jaltalor.platform.sdk.channel;

import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.sdk.XmlyRequest;

import java.util.ArrayList;

public class ChannelListQuery {
    public XmlyRequest query(final IChannel.ChannelListCallback callback) {
        XmlyRequest request = new XmlyRequest();
        request.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ArrayList<>(ContentStore.get().channels));
            }
        });
        return request;
    }
}
