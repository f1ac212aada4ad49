-- ds1: the team members who commented on a wedding, one row each
CREATE TABLE IF NOT EXISTS worker_comment (
    wedding_id VARCHAR(36) NOT NULL,
    worker_id VARCHAR(36) NOT NULL,
    PRIMARY KEY (wedding_id, worker_id)
);
