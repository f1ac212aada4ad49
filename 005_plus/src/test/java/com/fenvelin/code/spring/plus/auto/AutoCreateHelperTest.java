/*
 * Runs AutoCreateHelper against the MySQL tables from GeneratorFixture, with user.dir pointed at a
 * temp folder. It then checks the generated mapper XML, repository, VO and service sources, and
 * compiles them with the system javac on the test classpath. A second test uses an entity with an
 * enum, an array and a column it lacks, and saves and reads a row through the generated mapper. A
 * third points a second helper at another database and checks that its mapper follows that
 * database's table.
 */
package com.fenvelin.code.spring.plus.auto;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoCreateHelperTest extends GeneratorFixture {

	@TempDir
	Path tmp;

	@Test
	void buildWritesCompilingSourcesIntoThePackageFolders() throws Exception {
		// runIn makes the helper write its sources under tmp instead of the working folder.
		runIn(tmp, () -> new AutoCreateHelper("backend", "backend", URL, PKG, "gen_user", GenUserEntity.class).build());
		Path pkg = tmp.resolve("src/main/java/com/demo/gen");
		assertMapper(pkg.resolve("repository/mapper/GenUserMapper.xml"), PKG + ".repository.mapper.GenUserMapper");
		assertThat(pkg.resolve("repository/GenUserRepository.java")).content().contains("getGenUserEntityByUserName(String id)");
		assertThat(pkg.resolve("vo/GenUserVO.java")).content().contains("private String userName;");
		// score is a service parameter even though gen_user has no score column, while the mapper
		// checks below list only table columns.
		assertThat(pkg.resolve("service/GenUserService.java")).content().contains("createGenUser(String userName, double score)");
		try (Stream<Path> s = Files.walk(pkg)) {
			String[] sources = s.map(Path::toString).filter(p -> p.endsWith(".java")).toArray(String[]::new);
			// Exactly four Java sources are generated; the mapper XML is not among them.
			assertThat(sources).hasSize(4);
			// -d sends class files outside the source tree, and the test JVM's classpath lets the
			// generated code see the library and entity classes.
			String[] args = Stream.concat(Stream.of("-d", tmp.toString(), "-cp", System.getProperty("java.class.path")), Stream.of(sources)).toArray(String[]::new);
			// run returns 0 only when compilation succeeds; the null streams fall back to
			// System.in, out and err.
			assertThat(ToolProvider.getSystemJavaCompiler().run(null, null, null, args)).isZero();
		}
	}

	@Test
	void enumArrayAndExtraColumnGenerateWorkingSources() throws Exception {
		runIn(tmp, () -> new AutoCreateHelper("backend", "backend", URL, PKG, "gen_order", GenOrderEntity.class).build());
		Path pkg = tmp.resolve("src/main/java/com/demo/gen");
		assertOrderSavedAndRead(pkg.resolve("repository/mapper/GenOrderMapper.xml"), PKG + ".repository.mapper.GenOrderMapper");
		try (Stream<Path> s = Files.walk(pkg)) {
			String[] args = Stream.concat(Stream.of("-d", tmp.toString(), "-cp", System.getProperty("java.class.path")),
					s.map(Path::toString).filter(p -> p.endsWith(".java"))).toArray(String[]::new);
			assertThat(ToolProvider.getSystemJavaCompiler().run(null, null, null, args)).isZero();
		}
	}

	@Test
	void eachDatabaseIsReadThroughItsOwnPool() throws Exception {
		// URL + "2" names backend_gen2, whose gen_user has nick and no user_name.
		sql("CREATE DATABASE IF NOT EXISTS backend_gen2", "CREATE OR REPLACE TABLE backend_gen2.gen_user(id VARCHAR(36) PRIMARY KEY, nick VARCHAR(20))");
		try {
			// Separate folders keep the second build from overwriting the first one's files.
			runIn(tmp.resolve("a"), () -> new AutoCreateHelper("backend", "backend", URL, PKG, "gen_user", GenUserEntity.class).build());
			runIn(tmp.resolve("b"), () -> new AutoCreateHelper("backend", "backend", URL + "2", PKG, "gen_user", GenUserEntity.class).build());
			// A mapper for b listing user_name would mean the second URL was read through the
			// first database's connection.
			assertThat(tmp.resolve("b/src/main/java/com/demo/gen/repository/mapper/GenUserMapper.xml")).content().contains("nick").doesNotContain("user_name");
		} finally {
			// Dropped in finally even if generation fails; backend_gen's own tables are dropped by
			// the fixture.
			sql("DROP DATABASE backend_gen2");
		}
	}
}
