package com.fenvelin.code.spring.plus.auto;

import java.util.Date;

/** The gen_order table also has a note column, which this entity has no field for. */
public class GenOrderEntity {
	private String id;
	private GenOrderStatus status;
	/**
	 * codes, ctime and utime have no column in gen_order; the generated sources must still compile
	 * with them.
	 */
	private int[] codes;
	private Date ctime;
	private Date utime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public GenOrderStatus getStatus() { return status; }
	public void setStatus(GenOrderStatus status) { this.status = status; }
	public int[] getCodes() { return codes; }
	public void setCodes(int[] codes) { this.codes = codes; }
	public Date getCtime() { return ctime; }
	public void setCtime(Date ctime) { this.ctime = ctime; }
	public Date getUtime() { return utime; }
	public void setUtime(Date utime) { this.utime = utime; }
}
