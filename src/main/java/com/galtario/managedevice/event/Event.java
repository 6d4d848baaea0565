/*
 * Holds event payload classes; UpdateMusicInfo carries a MusicBean together with an int playing
 * position, both set in its constructor and read back through getters.
 */
package com.galtario.managedevice.event;

import com.galtario.base.player.bean.MusicBean;

public class Event {

    public static class UpdateMusicInfo {
        MusicBean bean;

        public MusicBean getBean() {
            return bean;
        }

        public int getCurrentPlayingPositioin() {
            return currentPlayingPositioin;
        }

        /**
         * Both fields are package-private and not final, so code in this package can still change
         * them after construction.
         */
        int currentPlayingPositioin;

        public UpdateMusicInfo(MusicBean bean, int currentPlayingPositioin) {
            this.bean = bean;
            this.currentPlayingPositioin = currentPlayingPositioin;
        }
    }
}
