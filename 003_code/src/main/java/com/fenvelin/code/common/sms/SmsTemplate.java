/*
 * Fixed SMS texts, each paired with an eight-digit code; each {} marks a place where a value goes.
 */
package com.fenvelin.code.common.sms;

public enum SmsTemplate {
	
	//亲，您已成功预订{}（{}）的档期，请及时联系沟通相关事宜。剩余尾款请于服务完成当天线下进行支付
	TMEP_00000004("00000004","亲，您已成功预订{}（{}）的档期，请及时联系沟通相关事宜。剩余尾款请于服务完成当天线下进行支付"),
	
	//您已修改{}{}{}订单的订金/总价价格修改为{}元，请确认是本人操作
	TMEP_00000025("00000025","您已修改{}{}{}订单的订金/总价价格修改为{}元，请确认是本人操作"),
	
	//亲，您预订的{}{}{}的订单的订金/总价价格修改为{}元，请于60分钟内完成支付！ 
	TMEP_00000026("00000026","亲，您预订的{}{}{}的订单的订金/总价价格修改为{}元，请于60分钟内完成支付！ "),
	
	//您{}的客户已经确认服务完成，定金存入您的可用余额中，请登录查看 
	TMEP_00000035("00000035","您{}的客户已经确认服务完成，定金存入您的可用余额中，请登录查看 "),
	
	//[示例平台]信息提示{}
	TEMP_00000038("00000038","[示例平台]信息提示{}"),
	
	//您预订的{}（{}）的{}会产生异地费，请在{}前完成支付
	TEMP_00000047("00000047","您预订的{}（{}）的{}会产生异地费，请在{}前完成支付");
	
	/**
	 * Holds the digits from the constant's name, e.g. "00000047" for TEMP_00000047, whose show
	 * text has four {} slots.
	 */
	private final String code;
	
	private final String show;

	SmsTemplate(String code, String show) {
		this.code = code;
		this.show = show;
	}

	public String getCode() {
		return code;
	}

	public String getShow() {
		return show;
	}
	
}
