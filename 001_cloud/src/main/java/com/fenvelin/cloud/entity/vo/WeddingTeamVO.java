/*
 * Carries one wedding id with its team size counted in ds0. In the test data, w5 has 2 members and
 * w1 to w4 have 3 each.
 */
package com.fenvelin.cloud.entity.vo;

/**
 * How many team members a wedding has (ds0).
 */
public class WeddingTeamVO {

    private String weddingId;
    private int teamMemberNum;

    public String getWeddingId() {
        return weddingId;
    }

    public void setWeddingId(String weddingId) {
        this.weddingId = weddingId;
    }

    public int getTeamMemberNum() {
        return teamMemberNum;
    }

    public void setTeamMemberNum(int teamMemberNum) {
        this.teamMemberNum = teamMemberNum;
    }
}
