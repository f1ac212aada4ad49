/*
 * Wraps a controller result as a status code, a status description, a generic payload and a type
 * string. put stores the payload and returns this same object, so it can be chained after
 * construction.
 */
package com.fenvelin.code.base.view;

/**
 * Controller 执行结果对象
 *
 * @param <T>   返回参数组对象类型
 * @Name : ResultBean.java
 */
public class ResultBean<T> {
    /**
     * Code and description start with the ResultState.SUCCESS values, so a bean given only a
     * payload reports success until the setters replace them.
     */
    private String rcode = ResultState.SUCCESS.getRcode();//返回状态码
    private String rdesc = ResultState.SUCCESS.getRdesc();//返回状态描述
    private T rdata; // 返回结果
    private String type; // 类型

    public ResultBean put(T rdata){
        this.rdata = rdata;
        return this;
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

    public void setRdata(T o) {
        this.rdata = o;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
