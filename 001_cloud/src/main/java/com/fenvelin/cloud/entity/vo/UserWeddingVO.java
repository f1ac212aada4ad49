/*
 * Carries one wedding's id and coordinates as read from ds0.
 */
package com.fenvelin.cloud.entity.vo;

/**
 * A wedding of ds0 with its place.
 */
public class UserWeddingVO {

    private String id;
    /**
     * The coordinates are boxed Doubles, so missing ones read as null instead of 0.0.
     */
    private Double latitude;
    private Double longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
