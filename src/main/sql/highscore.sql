-- Global highscore list: one list per airport (env), at most 200 entries each.
CREATE TABLE IF NOT EXISTS highscore (
  id INT AUTO_INCREMENT PRIMARY KEY,
  env VARCHAR(32) NOT NULL,
  name VARCHAR(64) NOT NULL,
  score INT NOT NULL,
  INDEX env_score (env, score)
);
