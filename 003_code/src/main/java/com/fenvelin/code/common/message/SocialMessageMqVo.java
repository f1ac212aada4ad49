/*
 * Payload for a social notification with client type, title, extra body, user id and a notify type
 * that defaults to 2. The four-argument constructor trims the title; the setters do not.
 */
package com.fenvelin.code.common.message;

public class SocialMessageMqVo {
	

	private Integer clientType;
	
	private String title;
	
	private String extbody;
	
	private String userId;
	
	private int _NOTIFY_TYPE_ = 2;
	
	public SocialMessageMqVo() {
		super();
	}
	
	public SocialMessageMqVo(int clientType, String title, String extbody, String userId) {
		super();
		this.clientType = clientType;
		// Keeps only the first 20 characters, e.g. a 25-character title loses its last 5; a null
		// title throws here, since length() is called on it.
		if(title.length() > 20){
			title = title.substring(0,20);
		}
		this.title = title;
		this.extbody = extbody;
		this.userId = userId;
	}
	
	public Integer getClientType() {
		return clientType;
	}

	public void setClientType(Integer clientType) {
		this.clientType = clientType;
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getExtbody() {
		return extbody;
	}
	
	public void setExtbody(String extbody) {
		this.extbody = extbody;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int get_NOTIFY_TYPE_() {
		return _NOTIFY_TYPE_;
	}

	public void set_NOTIFY_TYPE_(int _NOTIFY_TYPE_) {
		this._NOTIFY_TYPE_ = _NOTIFY_TYPE_;
	}
	
}
