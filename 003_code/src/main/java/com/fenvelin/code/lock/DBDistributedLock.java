package com.fenvelin.code.lock;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Holds a MariaDB named lock (GET_LOCK / RELEASE_LOCK on one connection) while the block runs.
 */
public class DBDistributedLock implements DistributedLock {

	private DataSource dataSource;

	public DBDistributedLock(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public void codeRunInlock(String key, LockBlockRun run) {
		try (Connection conn = dataSource.getConnection()) {
			// Waits for the lock as long as MariaDB allows, like the ZooKeeper locks' acquire().
			if (lockCall(conn, "SELECT GET_LOCK(?, 2147483647)", key) != 1) {
				throw new IllegalStateException("#db lock failed: " + key);
			}
			try {
				run.runCode();
			} finally {
				lockCall(conn, "SELECT RELEASE_LOCK(?)", key);
			}
		} catch (Exception e) {
			ZKDistributedLock.exceptionDecide(e);
		}
	}

	private int lockCall(Connection conn, String sql, String key) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			ps.setString(1, key);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

}
