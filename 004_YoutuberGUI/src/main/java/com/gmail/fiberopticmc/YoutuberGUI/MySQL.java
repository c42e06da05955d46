package com.gmail.fiberopticmc.YoutuberGUI;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens JDBC connections to the configured MySQL database through the driver the server carries.
 */
public class MySQL {
	private final String host;
	private final String port;
	private final String database;
	private final String user;
	private final String password;

	public MySQL(String host, String port, String database, String user, String password) {
		this.host = host;
		this.port = port;
		this.database = database;
		this.user = user;
		this.password = password;
	}

	/**
	 * nullCatalogMeansCurrent makes getTables(null, ...) look in the connected database only.
	 */
	public Connection openConnection() throws SQLException, ClassNotFoundException {
		Class.forName("com.mysql.jdbc.Driver");
		return DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database + "?nullCatalogMeansCurrent=true", user, password);
	}
}
