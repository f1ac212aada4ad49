package com.fenvelin.code.rpc.server.flow;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The controller that RpcBuildFlowTest scans and packages; only its mapped method is read, and of
 * it only the parameters, not "this" or the local in its body.
 */
@RestController
@RequestMapping(value = "/sample")
public class SampleController {

	@RequestMapping(value = "/v1/list")
	public String list(@RequestParam(value = "provinceId") String provinceId, @RequestParam(value = "cityId") String cityId) {
		// This local must not appear among the scanned parameters.
		String both = provinceId + cityId;
		return both;
	}

	/**
	 * This method has no mapping, so the scan must skip it.
	 */
	public String unmapped() {
		return "";
	}
}
