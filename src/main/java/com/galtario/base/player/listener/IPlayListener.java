/*
 * Callback contract a player reports to: progress, buffering, start, pause, change, hold and
 * errors, keyed by track path, plus play-type and playlist switches given as old and new values,
 * and the new loop mode.
 */
package com.galtario.base.player.listener;

import com.galtario.base.player.util.PlayType;

import java.io.Serializable;

public interface IPlayListener extends Serializable {
    // 播放进度回调
     void onMusicProgress(String path, long currentPosition, long duration, long percent);
    //当前播放缓存进度 (网络播放)
     void onMusicBuffering(String path,int percent);
     void onMusicStart(String path);
     void onMusicPause(String path);
     void onMusicChange(String path);
     void onMusicPlayHold(String path);
     void onMusicError(String path, int what, int extra);
     void onPlayTypeChange(PlayType mCurrentPlayType, PlayType newPlayType);
     void onPlayListChange(String mCurrentPlayListId, String newPlayListId);
     //播放模式改变
     void onLoopModeChanged(int loopMode);
}
