/*
 * Exposes an HTTP endpoint that returns how far the teams of weddings in a province, city and
 * optional time window have been commented on, handing every request parameter unchanged to
 * TVCommentService.
 */
package com.fenvelin.cloud.controller;

import com.fenvelin.cloud.entity.vo.TVWeddingCommentCountVO;
import com.fenvelin.cloud.service.TVCommentService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/tvbi/comment")
public class TVCommentController {

    @Autowired
    private TVCommentService tvCommentService;

    /**
     * No HTTP method is restricted here, so any method reaches this endpoint; an omitted
     * provinceId or cityId takes the fixed default declared below, while a missing stime or etime
     * is passed on as null.
     */
    @RequestMapping(value = "/v1/queryWorkerCommentLists")
    public TVWeddingCommentCountVO queryWorkerCommentLists(@RequestParam(value = "provinceId", required = false, defaultValue = "2f927671-449b-4807-80ff-32a5b623277f") String provinceId,
                                                           @RequestParam(value = "cityId", required = false, defaultValue = "1") String cityId,
                                                           @RequestParam(value = "stime", required = false) String stime,
                                                           @RequestParam(value = "etime", required = false) String etime) {
        return tvCommentService.queryWorkerCommentLists(provinceId, cityId, stime, etime);
    }

}
