// Stand-in for the content platform SDK (outside SDK, served by no registry): the SDK's player page: shows the current track and whether it plays.
package com.jaltalor.platform.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.sdk.XmlyTrack;

public class MusicPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalPlayer player = LocalPlayer.getInstance(this);
        XmlyTrack track = player.getCurrentPlayable();
        TextView textView = new TextView(this);
        textView.setTextSize(18);
        textView.setText(track == null ? "暂无播放内容" : track.getTitle() + (player.isPlaying() ? " · 播放中" : " · 已暂停"));
        setContentView(textView);
    }
}
