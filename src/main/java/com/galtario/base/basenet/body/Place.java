/*
 * Holds origin, destination, bak and addressTagId, all set once by the constructor; with no
 * accessors, the values cannot change afterwards.
 */
package com.galtario.base.basenet.body;

public class Place {
    private String origin;
    private String destination;
    private String bak;
    private long addressTagId;

    public Place(String origin, String destination, String bak, long addressTagId) {
        this.origin = origin;
        this.destination = destination;
        this.bak = bak;
        this.addressTagId = addressTagId;
    }
}
