// Stand-in for the content platform SDK (outside SDK, served by no registry): opens the SDK's pages. The album page goes to the host's album hook when one is set,
// else it plays the album; this stand-in has no search page.
package com.jaltalor.platform.sdk.channel.page.launch;

import android.app.Activity;

import com.jaltalor.platform.JaltalorPlatform;
import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.sdk.AlbumCore;
import com.jaltalor.platform.sdk.XmlyResource;
import com.jaltalor.platform.sdk.XmlyTrack;
import com.jaltalor.platform.sdk.album.AlbumDetailSettings;
import com.jaltalor.platform.utils.ToastUtil;

import java.util.List;

public class PageLauncher {
    public static void startAlbumActivity(Activity activity, AlbumCore album) {
        XmlyResource.AlbumDetailCallback callback = AlbumDetailSettings.getAlbumDetailCallback();
        if (callback != null) {
            callback.onAlbumDetailPageStart(activity, album);
            return;
        }
        List<XmlyTrack> tracks = ContentStore.get().tracksOf(album.getId());
        if (!tracks.isEmpty()) {
            LocalPlayer.getInstance(activity).play(tracks.get(0));
        }
        JaltalorPlatform.startMusicPlayerActivity(activity);
    }

    public static void startSearchActivity(Activity activity) {
        ToastUtil.show("暂不支持搜索");
    }
}
