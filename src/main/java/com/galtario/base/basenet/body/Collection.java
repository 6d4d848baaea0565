/*
 * Holds the five values given to its constructor. The class has no getters or setters, so the
 * values cannot change after construction.
 */
package com.galtario.base.basenet.body;

/**
 * A collected music or FM item: type 1 music, 2 FM.
 */
public class Collection {
    private String sourceId;
    private String sourceName;
    private String bak;
    private String link;
    private int type;

    public Collection(String sourceId, String sourceName, String bak, String link, int type) {
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.bak = bak;
        this.link = link;
        this.type = type;
    }
}
