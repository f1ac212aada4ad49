/*
 * Picks the master by comparing this host's address with a configured masterIp, unless ipCheck is
 * off, in which case isMaster returns true on every call.
 */
package com.fenvelin.code.job;

import com.fenvelin.code.common.utils.StringUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.annotation.PostConstruct;

import org.apache.log4j.Logger;

public class MasterSelectorByHost implements MasterSelector {

	private static Logger logger = Logger.getLogger(MasterSelectorByHost.class);
	private String masterIp;
	private boolean ipCheck;
	private String currentIp;

	/**
	 * Runs after construction; if the lookup fails, currentIp stays empty and isMaster tries again
	 * on its next call.
	 */
	@PostConstruct
	public void setCurrentIp() {
		try {
			InetAddress inet = InetAddress.getLocalHost();
			currentIp = inet.getHostAddress();
			logger.info("#current system ip is: " + currentIp);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isMaster() {
		if (!ipCheck) {
			return true;
		}
		if (StringUtil.stringIsEmpty(currentIp)) {
			setCurrentIp();
		}
		// Exact string match with the address from InetAddress.getLocalHost, so a host name, or
		// the address of another interface, in masterIp does not match.
		return masterIp.equals(currentIp);
	}

	public String getMasterIp() {
		return masterIp;
	}

	public void setMasterIp(String masterIp) {
		this.masterIp = masterIp;
	}

	public boolean isIpCheck() {
		return ipCheck;
	}

	public void setIpCheck(boolean ipCheck) {
		this.ipCheck = ipCheck;
	}

}
