/*
 * Holds event marker classes; UpdateMusicList has no fields, so only its type carries meaning.
 */
package com.galtario.base.bean;

public class EventBean {

    public static class UpdateMusicList {

    }

}
