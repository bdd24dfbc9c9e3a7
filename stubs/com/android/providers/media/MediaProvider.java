/*
 * Unlike the device's provider, each query rebuilds an in-memory database from the file and reads
 * the table named by the URI's last segment; an album's first line sets its artist and art.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's media library (the "media" authority), for a run in Robolectric. It
 * answers the audio media and album queries from a song list file named by the system property
 * "songs" (default stubs/songs.txt), read again at each query: one song a line,
 * "title | artist | album | duration in ms | file path [| album art path]".
 */
public class MediaProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		final SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, album_id INTEGER,"
				+ " duration INTEGER, _data TEXT, is_music INTEGER)");
		db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT, artist TEXT, album_art TEXT)");
		Map<String, Long> albumids = new HashMap<String, Long>();
		try (BufferedReader reader = new BufferedReader(new FileReader(System.getProperty("songs", "stubs/songs.txt")))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				String[] f = line.split("\\|");
				if (f.length < 5) {
					continue;
				}
				for (int i = 0; i < f.length; i++) {
					f[i] = f[i].trim();
				}
				Long albumid = albumids.get(f[2]);
				if (albumid == null) {
					ContentValues album = new ContentValues();
					album.put("album", f[2]);
					album.put("artist", f[1]);
					album.put("album_art", f.length > 5 ? f[5] : null);
					albumid = db.insert("albums", null, album);
					albumids.put(f[2], albumid);
				}
				ContentValues song = new ContentValues();
				song.put("title", f[0]);
				song.put("artist", f[1]);
				song.put("album", f[2]);
				song.put("album_id", albumid);
				song.put("duration", Long.parseLong(f[3]));
				song.put("_data", f[4]);
				song.put("is_music", 1);
				db.insert("media", null, song);
			}
		} catch (IOException e) {
			throw new IllegalStateException("no song list", e);
		}
		return new CursorWrapper(db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder)) {
			@Override
			public void close() {
				super.close();
				db.close();
			}
		};
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Writes throw here, while the device's provider accepts inserts.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}
}
