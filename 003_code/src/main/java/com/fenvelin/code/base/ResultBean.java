/*
 * Response envelope made of a code, a description and a data payload, turned into JSON by fastjson
 * through toJsonString. Constructors fill the code and the description from RespEnum or from an
 * exception. put sets the payload afterwards and marks null or empty data with the not-exist
 * description while keeping the OK code. MemcachedCacheService stores a ResultBean as this JSON
 * text.
 */
package com.fenvelin.code.base;

import com.alibaba.fastjson.JSON;
import com.fenvelin.code.common.view.RespEnum;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public class ResultBean {
	/**
	 * 返回代码
	 */
	private String rcode;
	/**
	 * 返回代码描述
	 */
	private String rdesc;
	/**
	 * 返回数据
	 */
	private Object rdata;

	/**
	 * Starts as a success with no data, so a caller only needs to set rdata.
	 */
	public ResultBean() {
		rcode = RespEnum.OK.getRcode();
		rdesc = RespEnum.OK.getRdesc();
	}

	public ResultBean(Object rdata) {
		rcode = RespEnum.OK.getRcode();
		rdesc = RespEnum.OK.getRdesc();
		this.rdata = rdata;
	}

	/**
	 * The description goes into both rdesc and rdata, so a client that reads only the data still
	 * sees the message.
	 */
	public ResultBean(RespEnum re) {
		rcode = re.getRcode();
		rdesc = re.getRdesc();
		rdata = re.getRdesc();
	}

	/**
	 * Business errors expose their own code and message; any other exception maps to EXCPTION with
	 * its description in rdata, so the stack trace stays on the server (see getExceptionStr).
	 */
	public ResultBean(Exception e) {
		if (e instanceof BusinessException) {
			BusinessException be = (BusinessException) e;
			// The business message fills both rdata and rdesc, and the exception's own rcode is
			// kept.
			this.rdata = be.getMessage();
			this.rdesc = be.getMessage();
			this.rcode = be.getRcode();
		} else {
			this.rcode = RespEnum.EXCPTION.getRcode();
			this.rdesc = RespEnum.EXCPTION.getRdesc();
			this.rdata = this.rdesc;
		}
	}

	/**
	 * The full stack trace as text, for the server's own exception log.
	 */
	public static String getExceptionStr(Exception e) {
		StringWriter out = new StringWriter();
		e.printStackTrace(new PrintWriter(out));
		String message = out.toString();
		try {
			out.close();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
		return message;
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
	 * fastjson serializes through the getters, so the JSON has the fields rcode, rdesc and rdata.
	 */
	public String toJsonString() {
		return JSON.toJSONString( this );
	}

	@SuppressWarnings({ "rawtypes" })
	public ResultBean put(Object rdata) {
		this.rdata = rdata;
		// For example, put(new ArrayList()) stores the empty list, keeps the OK code and sets
		// rdesc to the DATA_IS_NOT_EXIST description, because Assert.isNull treats an empty List,
		// Set or Map like null.
		if (Assert.isNull(rdata)) {
			this.rcode = RespEnum.OK.getRcode();
			this.rdesc = RespEnum.DATA_IS_NOT_EXIST.getRdesc();
		} else if (rdata instanceof List) {
			List list = ((List) rdata);
			if (list.size() == 0) {
				this.rcode = RespEnum.OK.getRcode();
				this.rdesc = RespEnum.DATA_IS_NOT_EXIST.getRdesc();
			}
		}
		return this;
	}
}
