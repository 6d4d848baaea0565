// Stand-in for the QiWu player SDK's listener (com.dravavio.player.api): the callbacks
// MusicPlayManager makes.
package com.dravavio.player.api;

public interface OnMusicPlayListener {

    void onReset();

    void onRelease(Music music);

    void onStart(Music music);

    void onPause(Music music);

    void onStop(Music music);

    void onProgress(int progress, int max);

    void onBufferProgress(int percent, int duration);

    void onCompletion(Music music);
}
