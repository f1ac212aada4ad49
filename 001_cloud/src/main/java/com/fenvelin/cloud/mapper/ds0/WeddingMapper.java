/*
 * Wedding queries: one lists weddings by province, city and time range, and the other counts team
 * members for a given list of wedding ids.
 */
package com.fenvelin.cloud.mapper.ds0;

import com.fenvelin.cloud.entity.vo.UserWeddingVO;
import com.fenvelin.cloud.entity.vo.WeddingTeamVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface WeddingMapper {

    List<UserWeddingVO> listUserWedding(@Param("provinceId") String provinceId, @Param("cityId") String cityId, @Param("stime") String stime, @Param("etime") String etime);

    List<WeddingTeamVO> countWeddingTeamMember(@Param("weddingIds") List<String> weddingIds);

}
