/*
 * Carries one wedding's comment count, team size and place as one entry of the board's JSON lists.
 */
package com.fenvelin.cloud.entity.vo;

/**
 * One wedding of the TV board with its comment and team counts.
 */
public class TVWeddingCommentVO {

    /**
     * In the controller test, w1 carries count 1.
     */
    private int count;
    private String weddingId;
    /**
     * Members who have commented. It is 0 for a wedding with no comment rows, as w3.
     */
    private int commentNum;
    private int teamMemberNum;
    /**
     * Boxed, so a wedding without coordinates gives null rather than 0.0.
     */
    private Double latitude;
    private Double longitude;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getWeddingId() {
        return weddingId;
    }

    public void setWeddingId(String weddingId) {
        this.weddingId = weddingId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getTeamMemberNum() {
        return teamMemberNum;
    }

    public void setTeamMemberNum(int teamMemberNum) {
        this.teamMemberNum = teamMemberNum;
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
