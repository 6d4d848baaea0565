// Stand-in for the QiWu player SDK's track (com.dravavio.player.api): the asset id and bit rate
// that MusicPlayManager fills from the link answer.
package com.dravavio.player.api;

public class Music {

    private String localId;
    private int rate;

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
