/*
 * Tables are created fresh before each test and dropped after it, through sql, which connects at
 * server level. runIn swaps user.dir so a generator writes into a chosen folder. assertMapper
 * parses a mapper into a MyBatis Configuration with no environment, then checks statement ids,
 * insert SQL, parameter order and result-map columns. assertOrderSavedAndRead parses into a
 * Configuration with a live data source and round-trips a row.
 */
package com.fenvelin.code.spring.plus.auto;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** The gen_user and gen_order tables of backend_gen and the checks both generators share. */
public abstract class GeneratorFixture {

	/**
	 * Both constants share one declaration; tests append "2" to URL to reach backend_gen2.
	 */
	public static final String URL = "jdbc:mysql://127.0.0.1:3306/backend_gen", PKG = "com.demo.gen";

	@BeforeEach
	public void createTable() throws Exception {
		// The database outlives runs, while replacing the tables means each test starts with empty
		// ones; gen_order has a note column but no column for codes.
		sql("CREATE DATABASE IF NOT EXISTS backend_gen", "CREATE OR REPLACE TABLE backend_gen.gen_user(id VARCHAR(36) PRIMARY KEY, "
				+ "user_name VARCHAR(50) UNIQUE, ctime DATETIME, utime DATETIME)",
				"CREATE OR REPLACE TABLE backend_gen.gen_order(id VARCHAR(36) PRIMARY KEY, status INT, note VARCHAR(20))");
	}

	@AfterEach
	public void dropTable() throws Exception {
		// Only the tables are dropped; the database stays.
		sql("DROP TABLE backend_gen.gen_user", "DROP TABLE backend_gen.gen_order");
	}

	static void sql(String... statements) throws Exception {
		// The URL names no database, so every statement uses qualified table names.
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "backend", "backend")) {
			// Statements run in order, so the database exists before its tables are created.
			for (String s : statements) c.createStatement().execute(s);
		}
	}

	public static void runIn(Path dir, Runnable generator) {
		// user.dir is JVM-wide, so generators running at the same time would share it; finally
		// restores it even when the generator throws.
		String old = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.toString());
		try {
			generator.run();
		} finally {
			System.setProperty("user.dir", old);
		}
	}

	public static void assertMapper(Path xml, String namespace) throws Exception {
		Configuration cfg = new Configuration();
		try (InputStream in = Files.newInputStream(xml)) {
			// With no environment, statements are built but never executed.
			new XMLMapperBuilder(in, cfg, xml.toString(), cfg.getSqlFragments()).parse();
		}
		assertThat(cfg.getMappedStatementNames()).contains("updateGenUserEntity", "deleteGenUserEntityById", "getGenUserEntityById",
				"listGenUserEntityByIds", "getGenUserEntityByUserName");
		// Binding an empty entity evaluates the statement against null fields; whitespace is
		// stripped before comparing the SQL.
		var insert = cfg.getMappedStatement(namespace + ".saveGenUserEntity").getBoundSql(new GenUserEntity());
		assertThat(insert.getSql().replaceAll("\\s", "")).isEqualTo("INSERTINTOgen_user(id,user_name,ctime,utime)VALUES(?,?,?,?)");
		// Property order must follow column order, and score must not appear.
		assertThat(insert.getParameterMappings()).extracting(ParameterMapping::getProperty).containsExactly("id", "userName", "ctime", "utime");
		// MyBatis stores mapped column names upper-cased.
		assertThat(cfg.getResultMap(namespace + ".baseMap").getMappedColumns()).containsExactlyInAnyOrder("ID", "USER_NAME", "CTIME", "UTIME");
	}

	/** Saves a closed order through the generated mapper and reads it back. */
	public static void assertOrderSavedAndRead(Path xml, String namespace) throws Exception {
		// An unpooled data source opens a new connection to backend_gen on each request.
		Configuration cfg = new Configuration(new Environment("gen", new JdbcTransactionFactory(),
				new UnpooledDataSource("com.mysql.cj.jdbc.Driver", URL, "backend", "backend")));
		try (InputStream in = Files.newInputStream(xml)) {
			new XMLMapperBuilder(in, cfg, xml.toString(), cfg.getSqlFragments()).parse();
		}
		GenOrderEntity order = new GenOrderEntity();
		order.setId("o1");
		// CLOSED has id 0 but ordinal 1, so reading back CLOSED shows that the mapping uses the
		// id, not the ordinal.
		order.setStatus(GenOrderStatus.CLOSED);
		// Auto-commit makes the insert visible to the select in the same session without an
		// explicit commit.
		try (SqlSession s = new SqlSessionFactoryBuilder().build(cfg).openSession(true)) {
			s.insert(namespace + ".saveGenOrderEntity", order);
			assertThat(s.<GenOrderEntity>selectOne(namespace + ".getGenOrderEntityById", "o1").getStatus()).isEqualTo(GenOrderStatus.CLOSED);
		}
	}
}
