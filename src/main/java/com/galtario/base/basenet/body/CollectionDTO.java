/*
 * Holds id, sourceName and bak, with no constructor or accessors.
 */
package com.galtario.base.basenet.body;

public class CollectionDTO {
    private String id;
    private String sourceName;
    private String bak;
}
