package com.fenvelin.code.rpc.client.proxy;

import com.fenvelin.code.rpc.RpcService;

import java.net.MalformedURLException;

import com.caucho.hessian.client.HessianProxyFactory;

/**
 * Builds the Hessian client proxy of an RpcService interface; the service's url is the remote
 * address followed by the interface's destination.
 */
public class RpcProxyFactory {

	private final HessianProxyFactory hessianProxyFactory = new HessianProxyFactory();

	public Object create(String remoteServiceAddress, Class<?> inerface) throws MalformedURLException {
		// An interface without @RpcService gives null here, and the next line then throws
		// NullPointerException.
		RpcService rpc = inerface.getAnnotation(RpcService.class);
		// Plain concatenation: any separator needed must already be in the address or in the
		// destination.
		return hessianProxyFactory.create(inerface, remoteServiceAddress + rpc.destination());
	}
}
