// Stand-in for the QiWu player SDK's play states (com.dravavio.player.api), the ones
// MusicPlayManager sets and compares.
package com.dravavio.player.api;

public enum PlayState {
    IDLE, PREPARING, STARTED, PAUSED, STOPPED, COMPLETED, RELEASED
}
