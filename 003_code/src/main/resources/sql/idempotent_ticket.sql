-- Tickets held by IdempotentMonitorBaseOnDB: a row exists until its request clears it or it expires.
CREATE TABLE IF NOT EXISTS idempotent_ticket (
	ticket VARCHAR(512) COLLATE utf8mb4_bin NOT NULL PRIMARY KEY,
	created TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
)
