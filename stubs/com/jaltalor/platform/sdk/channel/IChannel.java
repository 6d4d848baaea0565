// Stand-in for the content platform SDK (outside SDK, served by no registry): holder of the channel list callback.
package com.jaltalor.platform.sdk.channel;

import java.util.List;

public interface IChannel {
    interface ChannelListCallback {
        void onSuccess(List<String> channels);

        void onFailure(Exception exception);
    }
}
