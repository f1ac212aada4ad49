/*
 * Routes logging from every subclass through one shared logger named BaseLogger, prefixing each
 * message with TAG.
 */
package com.fenvelin.code.base.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractLoggerComponent {

	public static final String TAG = "[TAG] ";
	public static final String BASE_LOGGER = "BaseLogger";

	
	/**
	 * Static, so all subclass instances write to the same logger rather than one per class.
	 */
	private static Logger logger = LoggerFactory.getLogger(BASE_LOGGER);

	public Logger logger() {
		return logger;
	}

	public void info(String format, Object... arguments) {
		// TAG is joined to the format string itself, so placeholders inside format still line up
		// with arguments.
		logger.info(TAG + format, arguments);
	}

	public void debug(String format, Object... arguments) {
		logger.debug(TAG + format, arguments);
	}

	public void error(String msg, Throwable t) {
		logger.error(TAG + msg, t);
	}


	
}
