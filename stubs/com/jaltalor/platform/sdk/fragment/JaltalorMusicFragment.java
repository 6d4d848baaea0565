// Stand-in for the content platform SDK (outside SDK, served by no registry): the content page.
// It lists the catalogue's albums; what a tap does follows the SDK mode set before the page is built:
// Normal plays in the local player, Data hands albums and the play entrance to the host's hooks,
// Push pushes a track and its album to XYPushAudioToDeviceManager's listeners; in Data and Push
// modes a long press on an album pushes all its tracks.
package com.jaltalor.platform.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltalor.platform.JaltalorPlatform;
import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.sdk.XYPushAudioToDeviceManager;
import com.jaltalor.platform.sdk.XmlyAlbum;
import com.jaltalor.platform.sdk.XmlyTrack;
import com.jaltalor.platform.sdk.album.AlbumDetailSettings;
import com.jaltalor.platform.sdk.channel.page.launch.PageLauncher;
import com.jaltalor.platform.sdk.config.JaltalorSetting;
import com.jaltalor.platform.sdk.config.PlayerEntrance;
import com.jaltalor.platform.sdk.entity.XYAlbums;
import com.jaltalor.platform.sdk.entity.XYAudioEntity;
import com.jaltalor.platform.ui.skin.SkinManager;
import com.jaltalor.platform.ui.skin.SkinPackage;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.platform.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its whole view in code, with no layout resource: an optional 24dp strip, a bar with back
 * and play buttons, and one scrolling column that showAlbums and onAlbumClick clear and refill in
 * place, so the same page shows either the album list or one album's tracks. openAlbum records
 * which of the two is showing, and onBackPressed uses it to step back. The fragment registers no
 * back handling of its own, so that step happens only when the host calls onBackPressed. The SDK
 * mode is read once, when the fragment is constructed, and the skin is read when the view is
 * built. Each button carries a string tag made from its role or item id.
 */
public class JaltalorMusicFragment extends Fragment {

    public static class PageConfig {
        private boolean showStateBar = true;
        private boolean showBackBtn = true;
        private boolean showPlayEntrance = true;

        public PageConfig setShowStateBar(boolean show) {
            showStateBar = show;
            return this;
        }

        public PageConfig setShowBackBtn(boolean show) {
            showBackBtn = show;
            return this;
        }

        public PageConfig setShowPlayEntrance(boolean show) {
            showPlayEntrance = show;
            return this;
        }
    }

    private final JaltalorPlatform.SDKMode mode = JaltalorPlatform.getSdkMode();
    private PageConfig config = new PageConfig();
    private SkinPackage skin;
    private LinearLayout content;
    private TextView title;
    private XmlyAlbum openAlbum;

    public static JaltalorMusicFragment getInstance(PageConfig config) {
        JaltalorMusicFragment fragment = new JaltalorMusicFragment();
        fragment.config = config;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        skin = SkinManager.getSkinPackage();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(skin.getHomePageBg());
        if (config.showStateBar) {
            View stateBar = new View(context);
            stateBar.setTag("state_bar");
            stateBar.setBackgroundColor(skin.getHomeNavBg());
            root.addView(stateBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (24 * context.getResources().getDisplayMetrics().density)));
        }
        LinearLayout nav = new LinearLayout(context);
        nav.setGravity(Gravity.CENTER_VERTICAL);
        nav.setBackgroundColor(skin.getHomeNavBg());
        if (config.showBackBtn) {
            nav.addView(button(context, "返回", "back", v -> requireActivity().onBackPressed()));
        }
        title = new TextView(context);
        title.setTextSize(18);
        title.setTextColor(skin.getHomeNavTitle());
        nav.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (config.showPlayEntrance) {
            nav.addView(button(context, "播放", "play_entrance", v -> onPlayEntrance()));
        }
        root.addView(nav);
        ScrollView scrollView = new ScrollView(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        showAlbums();
        return root;
    }

    /**
     * Closes an open album first; returns false when there is nothing left to close.
     */
    public boolean onBackPressed() {
        if (openAlbum == null) {
            return false;
        }
        showAlbums();
        return true;
    }

    private void showAlbums() {
        openAlbum = null;
        title.setText("内容精选");
        content.removeAllViews();
        for (final XmlyAlbum album : ContentStore.get().albums) {
            Button button = button(content.getContext(), album.getAlbumName(), "album_" + album.getId(), v -> onAlbumClick(album));
            if (mode != JaltalorPlatform.SDKMode.Normal) {
                button.setOnLongClickListener(v -> {
                    push(album, ContentStore.get().tracksOf(album.getId()), 0);
                    return true;
                });
            }
            content.addView(button);
        }
    }

    private void onAlbumClick(XmlyAlbum album) {
        if (mode == JaltalorPlatform.SDKMode.Data) {
            PageLauncher.startAlbumActivity(requireActivity(), album.getAlbumCore());
            return;
        }
        openAlbum = album;
        title.setText(album.getAlbumName());
        content.removeAllViews();
        final List<XmlyTrack> tracks = ContentStore.get().tracksOf(album.getId());
        if (mode == JaltalorPlatform.SDKMode.Push && JaltalorSetting.isShowViewPushAllButton()) {
            content.addView(button(content.getContext(), "全部推送", "push_all", v -> push(album, tracks, 0)));
        }
        for (int i = 0; i < tracks.size(); i++) {
            final int position = i;
            content.addView(button(content.getContext(), tracks.get(i).getTitle(), "track_" + tracks.get(i).getId(), v -> onTrackClick(tracks, position)));
        }
    }

    private void onTrackClick(List<XmlyTrack> tracks, int position) {
        if (mode == JaltalorPlatform.SDKMode.Push) {
            push(openAlbum, tracks, position);
            return;
        }
        LocalPlayer.getInstance(requireContext()).play(tracks.get(position));
        JaltalorPlatform.startMusicPlayerActivity(requireActivity());
    }

    private void push(XmlyAlbum album, List<XmlyTrack> tracks, int position) {
        List<XYAudioEntity> audios = new ArrayList<>();
        for (XmlyTrack track : tracks) {
            audios.add(new XYAudioEntity(track.getId(), track.getTitle(), track.getDuration()));
        }
        XYPushAudioToDeviceManager.getInstance().push(new XYAlbums(album.getId(), album.getAlbumName()), audios, position);
    }

    private void onPlayEntrance() {
        Activity activity = requireActivity();
        Class<? extends PlayerEntrance> entrance = JaltalorSetting.getPlayerEntrance();
        if (mode == JaltalorPlatform.SDKMode.Push && entrance != null) {
            try {
                if (entrance.newInstance().onPlayerEntranceClick(activity)) {
                    return;
                }
            } catch (ReflectiveOperationException e) {
                Logger.print("PlayerEntrance " + entrance.getName() + " needs a public no-arg constructor: " + e);
            }
        }
        if (mode == JaltalorPlatform.SDKMode.Data && AlbumDetailSettings.getOnPlayEntranceClick() != null) {
            AlbumDetailSettings.getOnPlayEntranceClick().onPlayEntranceClick(activity);
            return;
        }
        if (!JaltalorPlatform.startMusicPlayerActivity(activity)) {
            ToastUtil.show("暂无播放内容");
        }
    }

    private Button button(Context context, String text, String tag, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setTag(tag);
        button.setAllCaps(false);
        button.setTextColor(skin.getHomeCardTitle());
        button.setOnClickListener(listener);
        return button;
    }
}
