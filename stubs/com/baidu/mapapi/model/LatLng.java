/*
 * Stand-in for com.baidu.mapapi.model.LatLng from the Baidu map SDK (not served by any registry):
 * a plain immutable latitude/longitude pair, held by entity.BaiduAddress.
 */
package com.baidu.mapapi.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
