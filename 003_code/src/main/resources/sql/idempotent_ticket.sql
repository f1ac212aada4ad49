-- Tickets held by IdempotentMonitorBaseOnDB: a row exists while its request is in progress.
CREATE TABLE IF NOT EXISTS idempotent_ticket (
	ticket VARCHAR(512) COLLATE utf8mb4_bin NOT NULL PRIMARY KEY
)
