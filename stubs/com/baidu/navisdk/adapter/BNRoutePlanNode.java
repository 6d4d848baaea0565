// Stand-in for the Baidu Navi SDK's route node: a named position (latitude/longitude degrees).
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {
    private double latitude;
    private double longitude;
    private String name;
    private String description;
    private int coordinateType;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public static class Builder {
        private final BNRoutePlanNode node = new BNRoutePlanNode();

        public Builder latitude(double latitude) {
            node.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            node.longitude = longitude;
            return this;
        }

        public Builder name(String name) {
            node.name = name;
            return this;
        }

        public Builder description(String description) {
            node.description = description;
            return this;
        }

        public Builder coordinateType(int coordinateType) {
            node.coordinateType = coordinateType;
            return this;
        }

        public BNRoutePlanNode build() {
            return node;
        }
    }
}
