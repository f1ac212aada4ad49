/*
 * Query interface returning worker comment records for a given list of wedding ids.
 */
package com.fenvelin.cloud.mapper.ds1;

import com.fenvelin.cloud.entity.vo.WeddingCommentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CommentMapper {

    List<WeddingCommentVO> listWeddingWorkerComment(@Param("weddingIds") List<String> weddingIds);

}
