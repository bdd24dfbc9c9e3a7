/*
 * An ORMLite entity for one media library song. MyApplication.init fills it from MediaStore
 * columns, and DataHelper creates its "music" table.
 */
package com.prisatia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One song of the device's media library, as a row of the "music" table.
 */
@DatabaseTable(tableName = "music")
public class Music {

	/**
	 * Assigned by the database when a row is inserted; objects only filled by init keep the
	 * default 0.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String musicName;
	@DatabaseField(columnName = "artist")
	private String artist;
	@DatabaseField(columnName = "album")
	private String album;
	/**
	 * The MediaStore album id, which getAlbumArt takes to look up the album's art.
	 */
	@DatabaseField
	private int albumid;
	// Duration in milliseconds.
	@DatabaseField
	private String musicTime;
	/**
	 * The full file path: the player plays from it, and the playlist stores songs and matches them
	 * by it.
	 */
	@DatabaseField
	private String path;

	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public int getAlbumid() {
		return albumid;
	}

	public void setAlbumid(int albumid) {
		this.albumid = albumid;
	}

	public String getMusicTime() {
		return musicTime;
	}

	public void setMusicTime(String musicTime) {
		this.musicTime = musicTime;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
