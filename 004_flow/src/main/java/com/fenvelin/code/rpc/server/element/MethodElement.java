package com.fenvelin.code.rpc.server.element;

import java.util.List;

/**
 * One mapped method of a controller, with its descriptor and generic signature as ASM gives them.
 */
public class MethodElement {

	public String name;

	public String desc;

	public String signature;

	/**
	 * This is the method's own mapping, e.g. /v1/list, without the class url.
	 */
	public String url;

	public List<ParameterElement> parameters;
}
