/*
 * Holds the comment board's reply: the matching weddings split into three lists, each with its
 * size, plus the total. The controller test shows the split. w1, with 3 of 3 members commenting,
 * goes to the full list. w2, at 1 of 3, goes to the other list. w3, at 0, goes to the not list.
 */
package com.fenvelin.cloud.entity.vo;

import java.util.List;

/**
 * The weddings split into fully, not and partly commented, with the size of each list.
 */
public class TVWeddingCommentCountVO {

    /**
     * Holds weddings whose commentNum equals teamMemberNum, as w1 at 3 of 3.
     */
    private List<TVWeddingCommentVO> allCommentList;
    /**
     * Size of allCommentList. When no wedding matches, it stays 0 and the list stays null.
     */
    private int allCommentNum;
    /**
     * Holds weddings with commentNum 0, as w3.
     */
    private List<TVWeddingCommentVO> notCommentList;
    private int notCommentNum;
    /**
     * Holds weddings commented by some but not all members, as w2 at 1 of 3.
     */
    private List<TVWeddingCommentVO> otherCommentList;
    private int otherCommentNum;
    /**
     * Number of matching weddings, equal to the three list sizes together: 3 for city c1 in the
     * test.
     */
    private int weddingNum;

    public List<TVWeddingCommentVO> getAllCommentList() {
        return allCommentList;
    }

    public void setAllCommentList(List<TVWeddingCommentVO> allCommentList) {
        this.allCommentList = allCommentList;
    }

    public int getAllCommentNum() {
        return allCommentNum;
    }

    public void setAllCommentNum(int allCommentNum) {
        this.allCommentNum = allCommentNum;
    }

    public List<TVWeddingCommentVO> getNotCommentList() {
        return notCommentList;
    }

    public void setNotCommentList(List<TVWeddingCommentVO> notCommentList) {
        this.notCommentList = notCommentList;
    }

    public int getNotCommentNum() {
        return notCommentNum;
    }

    public void setNotCommentNum(int notCommentNum) {
        this.notCommentNum = notCommentNum;
    }

    public List<TVWeddingCommentVO> getOtherCommentList() {
        return otherCommentList;
    }

    public void setOtherCommentList(List<TVWeddingCommentVO> otherCommentList) {
        this.otherCommentList = otherCommentList;
    }

    public int getOtherCommentNum() {
        return otherCommentNum;
    }

    public void setOtherCommentNum(int otherCommentNum) {
        this.otherCommentNum = otherCommentNum;
    }

    public int getWeddingNum() {
        return weddingNum;
    }

    public void setWeddingNum(int weddingNum) {
        this.weddingNum = weddingNum;
    }
}
