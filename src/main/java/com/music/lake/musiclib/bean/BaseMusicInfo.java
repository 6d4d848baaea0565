/*
 * Holds one track's fields for the player: title, artist, playable uri, cover uri, item, album and
 * type ids, and a collected flag, each set through a plain setter. Equality and the hash use only
 * item id, title, artist and uri, compared null-safely. Cover, album, type and collected can
 * therefore change without turning an entry into a different track. The same four fields feed both
 * methods, so equal objects hash alike in sets and maps. The text form lists title, artist, item
 * id, uri and type.
 */
package com.music.lake.musiclib.bean;

import android.text.TextUtils;

import java.util.Objects;

/**
 * One track of the play list. Two entries are the same track when item id, title, artist and uri
 * agree; the cover and the collected flag may change while the track stays in the list.
 */
public class BaseMusicInfo {

    private String title;
    private String artist;
    private String uri;
    private String coverUri;
    private String itemId;
    private String albumId;
    private String type;
    private boolean collected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * Same value as isCollected, offered under the get-prefixed name.
     */
    public boolean getCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of instanceof, a subclass instance compares equal to a base entry that has the
        // same four fields. A null argument fails this check, so the result is false.
        if (!(o instanceof BaseMusicInfo)) return false;
        BaseMusicInfo that = (BaseMusicInfo) o;
        // TextUtils.equals treats two nulls as equal, so entries whose ids are both unset can
        // still match on the other fields.
        return TextUtils.equals(itemId, that.itemId) && TextUtils.equals(title, that.title)
                && TextUtils.equals(artist, that.artist) && TextUtils.equals(uri, that.uri);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts nulls and hashes exactly the fields that equals compares, so two
        // equal entries always get the same hash.
        return Objects.hash(itemId, title, artist, uri);
    }

    @Override
    public String toString() {
        return "BaseMusicInfo{title='" + title + "', artist='" + artist + "', itemId='" + itemId
                + "', uri='" + uri + "', type='" + type + "'}";
    }
}
