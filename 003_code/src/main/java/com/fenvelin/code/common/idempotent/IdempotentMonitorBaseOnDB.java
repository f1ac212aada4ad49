package com.fenvelin.code.common.idempotent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * 
  * @description 基于mysql实现的幂等
  * 表结构见 sql/idempotent_ticket.sql
 */
public class IdempotentMonitorBaseOnDB implements Idempotent {
	
	private static Logger logger = Logger.getLogger(IdempotentMonitorBaseOnDB.class);
	
	private DataSource dataSource;
	
	// Tickets expire after 10 seconds, as in the memcached monitor.
	private int expTime = 10;
	
	public IdempotentMonitorBaseOnDB(DataSource dataSource) {
		this.dataSource = dataSource;
	}
	
	@Override
	public boolean check(String ticket) {
		// An expired ticket is removed first; the insert fails on the primary key when the ticket
		// is still held; on any other database error the request is let through, as in the cache
		// based monitors.
		try (Connection conn = dataSource.getConnection();
				PreparedStatement expired = conn.prepareStatement("DELETE FROM idempotent_ticket WHERE ticket = ? AND created < NOW() - INTERVAL ? SECOND");
				PreparedStatement ps = conn.prepareStatement("INSERT INTO idempotent_ticket (ticket) VALUES (?)")) {
			expired.setString(1, ticket);
			expired.setInt(2, expTime);
			expired.executeUpdate();
			ps.setString(1, ticket);
			return ps.executeUpdate() == 1;
		} catch (SQLIntegrityConstraintViolationException e) {
			return false;
		} catch (SQLException e) {
			logger.error("#Idempotent ticket insert error", e);
			return true;
		}
	}
	
	@Override
	public void clear(String ticket) {
		try (Connection conn = dataSource.getConnection();
				PreparedStatement ps = conn.prepareStatement("DELETE FROM idempotent_ticket WHERE ticket = ?")) {
			ps.setString(1, ticket);
			ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("#Idempotent ticket clear error", e);
		}
	}
	
}
