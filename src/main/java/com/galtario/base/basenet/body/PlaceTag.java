/*
 * Wraps a single tag string, set once by the constructor.
 */
package com.galtario.base.basenet.body;

public class PlaceTag {
    private String tag;

    public PlaceTag(String tag) {
        this.tag = tag;
    }
}
