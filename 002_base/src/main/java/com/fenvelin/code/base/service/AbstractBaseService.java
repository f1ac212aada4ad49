/*
 * Gives services shared logging, three kinds of id, a 20-thread pool for background work, and
 * swallow-and-print error wrapping. A static block builds one IdGenerate from system properties
 * before any instance exists. registerEvent and registAsyncTask only queue work on that pool, so
 * callers return before the work runs.
 */
package com.fenvelin.code.base.service;

import com.fenvelin.code.base.common.AbstractLoggerComponent;
import com.fenvelin.code.base.event.AbstractEvent;
import com.fenvelin.code.base.event.EventRegisterAble;
import com.fenvelin.code.base.utils.AssertUtil;
import com.fenvelin.code.base.utils.IdGenerate;
import com.fenvelin.code.common.utils.IdUtils;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractBaseService extends AbstractLoggerComponent {

	private static final String DATACENTER_ID = "datacenter.id";
	private static final String MACHINE_ID = "machine.id";

	/**
	 * Optional injection, so this may stay null; the check happens only when an event task runs.
	 */
	@Autowired(required = false)
	private EventRegisterAble register;

	/**
	 * One pool of core size 20 shared by every subclass instance, used only through execute.
	 */
	private static final ExecutorService exe = Executors
			.newScheduledThreadPool(20);
	
	private static IdGenerate idGenerate;
	
	static{
		// Both ids default to 10 when the property is absent; a non-numeric value makes parseLong
		// throw during class initialisation, so the class cannot load.
		long datacenterId = System.getProperty(DATACENTER_ID)==null?10L:Long.parseLong(System.getProperty(DATACENTER_ID));
		long machineId = System.getProperty(MACHINE_ID)==null?10L:Long.parseLong(System.getProperty(MACHINE_ID));
		
		idGenerate = new IdGenerate(datacenterId,machineId);
	}

	public String generatID() {
		return UUID.randomUUID().toString();
	}
	
	public long generatLongID() {
		return idGenerate.nextId();
	}

	public String generat32ID() {
		String id = generatID();
		// A 36-character UUID loses its four hyphens, leaving 32 hex characters.
		return id.replaceAll("-", "");
	}

	/**
	 * The first 15 of IdUtils' random digits, never starting with zero.
	 */
	public String generateCode15() {
		// substring throws if IdUtils returns fewer than 15 characters.
		return IdUtils.uuid().substring(0, 15);
	}

	public void registAsyncTask(Runnable command) {
		exe.execute(command);
	}

	public void registerEvent(AbstractEvent event) {
		exe.execute(() -> {
			// Thrown on the pool thread, not to the caller, so a missing register only surfaces as
			// an uncaught task exception.
			if (AssertUtil.isNull(register)) {
				throw new RuntimeException("EventRegisterAble未注入！需要配置EventConfig");
			}
			register.registerEvent(event);
		});
	}

	/**
	 * try包裹一个运行方法
	 * 
	 * @param message
	 *            日志需要记录
	 * @param wrap
	 *            需要包裹入try-catch中执行的代码
	 */
	public void tryWarpMethod(String message, TryWrapMethodInterface wrap) {

		// Any Exception from runCode is printed and dropped, so the caller cannot tell whether the
		// code succeeded; Errors still propagate.
		try {
			wrap.runCode();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
