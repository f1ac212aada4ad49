package com.fenvelin.code.spring.plus.message.spring.mappingplus.bean;

/**
 * A call of the MQRun method methodName of the bean of class className, with its parameter types and values as text.
 */
public class MappingPlusMessageBean {

	private String className;
	private String methodName;
	/**
	 * This is read together with param: position i of each array describes the i-th parameter.
	 */
	private String[] paramTypes;
	private String[] param;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String[] getParamTypes() {
		return paramTypes;
	}

	public void setParamTypes(String[] paramTypes) {
		this.paramTypes = paramTypes;
	}

	public String[] getParam() {
		return param;
	}

	public void setParam(String[] param) {
		this.param = param;
	}
}
