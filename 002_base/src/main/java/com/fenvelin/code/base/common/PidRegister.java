/*
 * Marks the running JVM's process id with an empty file in the working directory, first deleting
 * older marker files.
 */
package com.fenvelin.code.base.common;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PidRegister {

	private final static String PID_PREFIX = "PID-";

	/**
	 * Any failure is printed and swallowed, so startup continues without the marker file.
	 */
	public static void register() {

		try {
			PidRegister.clean();

			String name = ManagementFactory.getRuntimeMXBean().getName();
			// Keeps the text before the first '@', so a runtime name of "12345@host" yields
			// "12345" and the file PID-12345.
			String pid = name.split("@")[0];
			Files.createFile(Paths.get(System.getProperty("user.dir") + File.separator + PID_PREFIX + pid));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes every entry in the working directory whose name starts with PID-, which also keeps
	 * createFile from failing on an existing name.
	 */
	private static void clean() {
		File file = new File(System.getProperty("user.dir"));
		File[] fileArray = file.listFiles();
		for (File f : fileArray) {
			if (f.getName().startsWith(PID_PREFIX)) {
				f.delete();
			}
		}
	}

}
