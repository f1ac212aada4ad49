/*
 * Checks that DBHelper.automaticBuild writes mapper XML and Java files into a target folder of a
 * JUnit temp dir. It uses GeneratorFixture's helpers and constants for the database and
 * assertions. It also checks TableItem's snake-case to camel-case column names.
 */
package com.fenvelin.code.spring.plus.db.automatic;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenvelin.code.spring.plus.auto.GeneratorFixture;
import com.fenvelin.code.spring.plus.auto.GenOrderEntity;
import com.fenvelin.code.spring.plus.auto.GenUserEntity;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DBHelperTest extends GeneratorFixture {

	@TempDir
	Path dir;

	@Test
	void automaticBuildWritesMapperUnderTarget() throws Exception {
		// The folder is created first because the generated files are expected under dir/target.
		Files.createDirectory(dir.resolve("target"));
		runIn(dir, () -> new DBHelper("backend", "backend", URL, PKG, "gen_user", GenUserEntity.class).automaticBuild());
		assertMapper(dir.resolve("target/GenUserMapper.xml"), PKG + ".GenUserMapper");
		assertThat(dir.resolve("target/GenUserMapper.java")).content().startsWith("package " + PKG + ";")
				.contains("List<GenUserEntity> listGenUserEntityByUserNames(List<String> list)");
	}

	@Test
	void enumAndExtraColumnRoundTrip() throws Exception {
		Files.createDirectory(dir.resolve("target"));
		runIn(dir, () -> new DBHelper("backend", "backend", URL, PKG, "gen_order", GenOrderEntity.class).automaticBuild());
		assertOrderSavedAndRead(dir.resolve("target/GenOrderMapper.xml"), PKG + ".GenOrderMapper");
	}

	@Test
	void toEntityNameTurnsSnakeCaseToCamelCase() {
		TableItem item = new TableItem();
		// Each underscore is dropped and the next letter is upper-cased, so "a_b_c" gives "aBC".
		// Names without underscores, such as "id" or "userName", stay as they are.
		for (String[] c : new String[][] { { "create_time", "createTime" }, { "a_b_c", "aBC" }, { "id", "id" }, { "userName", "userName" } }) {
			item.setFiledName(c[0]);
			assertThat(item.toEntityName()).isEqualTo(c[1]);
		}
	}
}
