-- ds0: weddings with their place and date, and the team members of each wedding
CREATE TABLE IF NOT EXISTS user_wedding (
    id VARCHAR(36) NOT NULL PRIMARY KEY,
    province_id VARCHAR(36) NOT NULL,
    city_id VARCHAR(36) NOT NULL,
    wedding_date DATE NOT NULL,
    latitude DOUBLE,
    longitude DOUBLE
);

CREATE TABLE IF NOT EXISTS wedding_team_member (
    wedding_id VARCHAR(36) NOT NULL,
    worker_id VARCHAR(36) NOT NULL,
    PRIMARY KEY (wedding_id, worker_id)
);
