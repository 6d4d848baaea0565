// Stand-in for the Baidu Navi SDK's map overlay item.
package com.baidu.navisdk.adapter.map;

public class BNOverlayItem {
    public enum CoordinateType {
        BD09_MC, BD09LL
    }

    private final double latitude;
    private final double longitude;
    private final CoordinateType coordinateType;

    public BNOverlayItem(double latitude, double longitude, CoordinateType coordinateType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.coordinateType = coordinateType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public CoordinateType getCoordinateType() {
        return coordinateType;
    }
}
