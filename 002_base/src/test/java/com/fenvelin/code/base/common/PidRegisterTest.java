/*
 * Checks PidRegister.register in a temporary directory that stands in for user.dir. A stale PID
 * file is removed, and exactly one file named after the current process is left.
 */
package com.fenvelin.code.base.common;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PidRegisterTest {

	@Test
	void registerLeavesOnePidFile(@TempDir Path dir) throws Exception {
		Files.createFile(dir.resolve("PID-1"));
		String old = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.toString());
		try {
			PidRegister.register();
		} finally {
			// Restoring user.dir in finally keeps later tests on the real working directory, even
			// when register throws.
			System.setProperty("user.dir", old);
		}
		assertThat(dir.toFile().list()).containsExactly("PID-" + ProcessHandle.current().pid());
	}
}
