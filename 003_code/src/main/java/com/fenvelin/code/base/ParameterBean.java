/*
 * Plain holder for up to eight loose parameters: the first is a String and the rest are any
 * Object, each reachable through its public field or through its getter and setter. Nothing
 * checks, copies or converts the values, so callers must cast parm2 to parm8 to the types they
 * expect and must allow for null in any slot left unset.
 */
package com.fenvelin.code.base;

public class ParameterBean {

	/**
	 * 参数1
	 */
	public String parm1;
	
	/**
	 * 参数2
	 */
	public Object parm2;
	
	/**
	 * 参数3
	 */
	public Object parm3;
	
	/**
	 * 参数4
	 */
	public Object parm4;

	/**
	 * 参数5
	 */
	public Object parm5;

	/**
	 * 参数6
	 */
	public Object parm6;

	/**
	 * 参数7
	 */
	public Object parm7;
	/**
	 * 参数8
	 */
	public Object parm8;

	public String getParm1() {
		return parm1;
	}

	public void setParm1(String parm1) {
		this.parm1 = parm1;
	}

	public Object getParm2() {
		return parm2;
	}

	public void setParm2(Object parm2) {
		this.parm2 = parm2;
	}

	public Object getParm3() {
		return parm3;
	}

	public void setParm3(Object parm3) {
		this.parm3 = parm3;
	}

	public Object getParm4() {
		return parm4;
	}

	public void setParm4(Object parm4) {
		this.parm4 = parm4;
	}

	public Object getParm5() {
		return parm5;
	}

	public void setParm5(Object parm5) {
		this.parm5 = parm5;
	}

	public Object getParm6() {
		return parm6;
	}

	public void setParm6(Object parm6) {
		this.parm6 = parm6;
	}

	public Object getParm7() {
		return parm7;
	}

	public void setParm7(Object parm7) {
		this.parm7 = parm7;
	}

	public Object getParm8() {
		return parm8;
	}

	public void setParm8(Object parm8) {
		this.parm8 = parm8;
	}
}
