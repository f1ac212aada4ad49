package com.fenvelin.code.rpc.server.base;

/**
 * Base of the steps of the RPC build; each step reads its folders and names from the config.
 */
public abstract class RpcBuildFlow {

	/**
	 * Every step reads this one shared config, which cannot be replaced.
	 */
	protected final BuilderConfig config;

	public RpcBuildFlow(BuilderConfig config) {
		this.config = config;
	}
}
