package com.fenvelin.cloud.entity.vo;

/**
 * How many team members of a wedding have commented (ds1).
 */
public class WeddingCommentVO {

    private String weddingId;
    /**
     * A wedding without comments ends up with commentNum 0, as w3 shows in the controller test.
     */
    private int commentNum;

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
}
