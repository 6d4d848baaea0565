/*
 * Serializable callbacks for the notification's next, play/pause toggle and previous actions.
 */
package com.galtario.base.player.listener;

import java.io.Serializable;

public interface IPlayNotificationStateChangeListener extends Serializable {
     void setNotificationSongNext();

     void setNotificationSongToggle();

     void setNotificationSongPre();
}
