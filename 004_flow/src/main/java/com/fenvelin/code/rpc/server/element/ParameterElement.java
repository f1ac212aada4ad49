package com.fenvelin.code.rpc.server.element;

/**
 * One local variable of a mapped method: its name and type descriptor.
 */
public class ParameterElement {

	public String name;

	/**
	 * This is a descriptor such as Ljava/lang/String;, not a class name.
	 */
	public String type;
}
