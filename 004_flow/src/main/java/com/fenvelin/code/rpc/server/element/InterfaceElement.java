package com.fenvelin.code.rpc.server.element;

import java.util.List;

/**
 * One controller class: its internal name, its request mapping and its mapped methods.
 */
public class InterfaceElement {

	/**
	 * The internal name uses slashes, e.g. com/fenvelin/code/rpc/server/flow/SampleController.
	 */
	public String inerfaceName;

	public String url;

	public List<MethodElement> methodList;
}
