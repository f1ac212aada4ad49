/*
 * Builds a response envelope of code, description and data, and turns it into JSON with fastjson.
 * Constructors set the code from the OK case, a RespEnum or an exception. put() then swaps in data
 * and changes the code to DATA_IS_NOT_EXIST when that data is null or an empty List.
 */
package com.fenvelin.code.common.view;

import com.alibaba.fastjson.JSON;
import com.fenvelin.code.base.Assert;
import com.fenvelin.code.base.BusinessException;

import java.util.List;

public class ResultBean {

    private String rcode;//响应码
    private String rdesc;//响应描述
    private Object rdata;//响应数据

    public ResultBean() {
        this.rcode = RespEnum.OK.getRcode();
        this.rdesc = RespEnum.OK.getRdesc();
    }

    public ResultBean(Object rdata) {
        this.rcode = RespEnum.OK.getRcode();
        this.rdesc = RespEnum.OK.getRdesc();
        this.rdata = rdata;
    }

    public ResultBean(RespEnum re) {
        this.rcode = re.getRcode();
        this.rdesc = re.getRdesc();
        // rdata also gets the description, so a client reading only rdata still sees the message.
        this.rdata = re.getRdesc();
    }

    /**
     * A BusinessException keeps its own rcode and message; any other exception becomes EXCPTION
     * with its description as rdata, so the stack trace stays on the server.
     */
    public ResultBean(Exception e) {
        if (e instanceof BusinessException) {
            BusinessException be = (BusinessException) e;
            this.rdata = be.getMessage();
            this.rdesc = be.getMessage();
            this.rcode = be.getRcode();
        } else {
            this.rcode = RespEnum.EXCPTION.getRcode();
            this.rdesc = RespEnum.EXCPTION.getRdesc();
            this.rdata = this.rdesc;
        }
    }

    public String getRcode() {
        return rcode;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }

    public String getRdesc() {
        return rdesc;
    }

    public void setRdesc(String rdesc) {
        this.rdesc = rdesc;
    }

    public Object getRdata() {
        return rdata;
    }

    public void setRdata(Object rdata) {
        this.rdata = rdata;
    }

    /**
     * fastjson reads the public getters, so the keys are rcode, rdesc and rdata; by default a null
     * rdata is left out.
     */
    public String toJsonString() {
        return JSON.toJSONString(this);
    }

    /**
     * This only ever moves the code to DATA_IS_NOT_EXIST and never back to OK, so an error code
     * set earlier stays. It returns this so calls can be chained.
     */
    public ResultBean put(Object rdata) {
        this.rdata = rdata;
        if (Assert.isNull(rdata)) {
            this.rcode = RespEnum.DATA_IS_NOT_EXIST.getRcode();
            this.rdesc = RespEnum.DATA_IS_NOT_EXIST.getRdesc();
        } else if (rdata instanceof List) {
            List list = (List) rdata;
            if (list.size() == 0) {
                this.rcode = RespEnum.DATA_IS_NOT_EXIST.getRcode();
                this.rdesc = RespEnum.DATA_IS_NOT_EXIST.getRdesc();
            }
        }
        return this;
    }

}
