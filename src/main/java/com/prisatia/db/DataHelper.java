/*
 * ORMLite open helper for the "music.db" SQLite file at version 1. onCreate makes the Music table
 * the first time the database is opened, and getMusicDao returns the DAO for that table, the type
 * that MyApplication.setMusicDao stores.
 */
package com.prisatia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.prisatia.bean.Music;

import java.sql.SQLException;

/**
 * The song database: one "music" table of {@link Music} rows.
 */
public class DataHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "music.db";
	private static final int DATABASE_VERSION = 1;

	public DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Music.class);
		} catch (SQLException e) {
			// Wrapped because the overridden method cannot throw the checked SQLException; a
			// failure here aborts opening the database.
			throw new RuntimeException(e);
		}
	}

	/**
	 * With an empty body, raising DATABASE_VERSION leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	public Dao<Music, Integer> getMusicDao() throws SQLException {
		return getDao(Music.class);
	}
}
