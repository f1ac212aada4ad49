/*
 * Builds a dashboard summary that sorts each wedding in a region and time window by how far its
 * team has been commented on. The weddings come from WeddingMapper first, and their ids then drive
 * a comment lookup and a team-size lookup. Each lookup is turned into a map keyed by wedding id.
 * Each wedding is then placed into one of three lists, and the totals are the sizes of those
 * lists.
 */
package com.fenvelin.cloud.service;

import com.fenvelin.cloud.entity.vo.TVWeddingCommentCountVO;
import com.fenvelin.cloud.entity.vo.TVWeddingCommentVO;
import com.fenvelin.cloud.entity.vo.UserWeddingVO;
import com.fenvelin.cloud.entity.vo.WeddingCommentVO;
import com.fenvelin.cloud.entity.vo.WeddingTeamVO;
import com.fenvelin.cloud.mapper.ds0.WeddingMapper;
import com.fenvelin.cloud.mapper.ds1.CommentMapper;
import com.fenvelin.code.base.utils.AssertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TVCommentService {

    @Autowired
    private WeddingMapper weddingMapper;

    @Autowired
    private CommentMapper commentMapper;

    /**
     * A wedding missing from either lookup is kept and counted as having zero comments or zero
     * team members.
     */
    public TVWeddingCommentCountVO queryWorkerCommentLists(String provinceId, String cityId, String stime, String etime) {
        TVWeddingCommentCountVO count = new TVWeddingCommentCountVO();
        List<TVWeddingCommentVO> allCommentList = new ArrayList<>();
        List<TVWeddingCommentVO> notCommentList = new ArrayList<>();
        List<TVWeddingCommentVO> otherCommentList = new ArrayList<>();
        List<UserWeddingVO> weddingList = weddingMapper.listUserWedding(provinceId, cityId, stime, etime);
        // Returns the result object with no lists or numbers set when AssertUtil.isNull treats the
        // wedding list as empty, so neither id-based query runs.
        if (AssertUtil.isNull(weddingList)) return count;
        List<String> weddingIds = new ArrayList<>();
        for (UserWeddingVO wedding : weddingList) {
            weddingIds.add(wedding.getId());
        }
        List<WeddingCommentVO> commentList = commentMapper.listWeddingWorkerComment(weddingIds);
        Map<String, WeddingCommentVO> commentMap = new HashMap<>();
        if (!AssertUtil.isNull(commentList)) {
            // Collectors.toMap throws IllegalStateException if two rows share a wedding id, so
            // this query must return at most one row per wedding; the team-size map below follows
            // the same rule.
            commentMap = commentList.stream().collect(Collectors.toMap(WeddingCommentVO::getWeddingId, commentVO -> commentVO));
        }
        List<WeddingTeamVO> teamList = weddingMapper.countWeddingTeamMember(weddingIds);
        Map<String, WeddingTeamVO> teamMap = new HashMap<>();
        if (!AssertUtil.isNull(teamList)) {
            teamMap = teamList.stream().collect(Collectors.toMap(WeddingTeamVO::getWeddingId, teamVO -> teamVO));
        }
        for (UserWeddingVO wedding : weddingList) {
            TVWeddingCommentVO vo = new TVWeddingCommentVO();
            // Each entry stands for exactly one wedding.
            vo.setCount(1);
            vo.setWeddingId(wedding.getId());
            WeddingCommentVO comment = commentMap.get(wedding.getId());
            if (!AssertUtil.isNull(comment)) {
                vo.setCommentNum(comment.getCommentNum());
            } else {
                vo.setCommentNum(0);
            }
            WeddingTeamVO team = teamMap.get(wedding.getId());
            if (!AssertUtil.isNull(team)) {
                vo.setTeamMemberNum(team.getTeamMemberNum());
            } else {
                vo.setTeamMemberNum(0);
            }
            vo.setLatitude(wedding.getLatitude());
            vo.setLongitude(wedding.getLongitude());
            // Example: 3 comments for a team of 3 goes to allCommentList, 1 of 3 goes to
            // otherCommentList, and 0 of 3 goes to notCommentList. A wedding with no hit in either
            // lookup is 0 of 0 and so lands in allCommentList.
            if (vo.getCommentNum() == vo.getTeamMemberNum()) {
                //完全评价完
                allCommentList.add(vo);
            } else if (vo.getCommentNum() != 0) {
                otherCommentList.add(vo);
            } else {
                //全没评
                notCommentList.add(vo);
            }
        }
        count.setAllCommentList(allCommentList);
        count.setAllCommentNum(allCommentList.size());
        count.setNotCommentList(notCommentList);
        count.setNotCommentNum(notCommentList.size());
        count.setOtherCommentList(otherCommentList);
        count.setOtherCommentNum(otherCommentList.size());
        // Every wedding goes into exactly one of the three lists, so this total equals the size of
        // weddingList.
        count.setWeddingNum(allCommentList.size() + notCommentList.size() + otherCommentList.size());
        return count;
    }

}
