package com.ZalroVex.RadarContact;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The global highscore list, one list per airport (env), kept by a MariaDB server (schema in
 * src/main/sql/highscore.sql). The server's address, user and password are the one setting
 * "radarcontact.db", a JDBC URL. No call throws: a failure gives -1 (false for equal_score), which
 * the menu shows as "Error when contacting server".
 */
public class Database {

	public static final String DEFAULT_URL =
			"jdbc:mariadb://localhost:3306/radarcontact?user=radarcontact&password=radarcontact&connectTimeout=5000";

	private final String url = System.getProperty("radarcontact.db", DEFAULT_URL);

	/** The 1-based place this score takes in the airport's list: 1 + the number of higher scores. */
	public int get_rank(String env, int score) {
		int higher = query("SELECT COUNT(*) FROM highscore WHERE env = ? AND score > ?", env, score);
		return higher < 0 ? -1 : higher + 1;
	}

	/** The score the place above needs (the lowest stored score above this one); 0 when there is none. */
	public int next_score(String env, int score) {
		return query("SELECT COALESCE(MIN(score), 0) FROM highscore WHERE env = ? AND score > ?", env, score);
	}

	/** The number of entries stored for the airport. */
	public int scorecount(String env) {
		return query("SELECT COUNT(*) FROM highscore WHERE env = ?", env);
	}

	/** Whether the airport's list holds this score already. */
	public boolean equal_score(String env, int score) {
		return query("SELECT COUNT(*) FROM highscore WHERE env = ? AND score = ?", env, score) > 0;
	}

	/** Gives the entry with this score the new name. */
	public void update_score(String env, String name, int score) {
		update("UPDATE highscore SET name = ? WHERE env = ? AND score = ?", name, env, score);
	}

	/** Removes the lowest entry of the airport's list. */
	public void delete_min(String env) {
		update("DELETE FROM highscore WHERE env = ? ORDER BY score, id LIMIT 1", env);
	}

	public void insert_score(String env, String name, int score) {
		update("INSERT INTO highscore (env, name, score) VALUES (?, ?, ?)", env, name, score);
	}

	// The first column of the first row as an int; -1 on failure.
	private int query(String sql, Object... values) {
		try (Connection c = DriverManager.getConnection(url);
				PreparedStatement st = prepare(c, sql, values);
				ResultSet rs = st.executeQuery()) {
			return rs.next() ? rs.getInt(1) : -1;
		} catch (SQLException e) {
			return -1;
		}
	}

	private void update(String sql, Object... values) {
		try (Connection c = DriverManager.getConnection(url);
				PreparedStatement st = prepare(c, sql, values)) {
			st.executeUpdate();
		} catch (SQLException e) {
			// reported through the -1 of the reads that run before every write
		}
	}

	private static PreparedStatement prepare(Connection c, String sql, Object... values) throws SQLException {
		PreparedStatement st = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) st.setObject(i + 1, values[i]);
		return st;
	}
}
