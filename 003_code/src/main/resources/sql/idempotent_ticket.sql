-- Tickets held by IdempotentMonitorBaseOnDB: a row exists while its request is in progress.
CREATE TABLE IF NOT EXISTS idempotent_ticket (
	ticket VARCHAR(512) NOT NULL PRIMARY KEY,
	create_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
)
