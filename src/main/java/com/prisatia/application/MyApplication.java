package com.prisatia.application;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.provider.MediaStore;

import com.j256.ormlite.dao.Dao;
import com.prisatia.bean.Music;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the song list, the song database, the player and its equalizer for every screen.
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	private static Dao<Music, Integer> musicDao;

	public static List<Music> musiclist = new ArrayList<Music>();
	public static List<Music> artistlist_or_albumslist = new ArrayList<Music>();
	// Index in musiclist of the song last long-pressed, for the playlist's context menu.
	public static int addlistposition;

	public static Equalizer mEqualizer;
	// Width of the equalizer's band level range, and its lowest level, in millibels.
	public static int Equalizer_value;
	public static int minEqualizer;

	MediaPlayer mediaPlayer;
	boolean isartistsoralbums;
	int songsposition;
	boolean isstarted;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mediaPlayer = new MediaPlayer();
		mEqualizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
		mEqualizer.setEnabled(true);
		short[] range = mEqualizer.getBandLevelRange();
		minEqualizer = range[0];
		Equalizer_value = range[1] - range[0];
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static Dao<Music, Integer> getMusicDao() {
		return musicDao;
	}

	public static void setMusicDao(Dao<Music, Integer> dao) {
		musicDao = dao;
	}

	/**
	 * Reads every song of the media library into musiclist.
	 */
	public void init() {
		musiclist.clear();
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
						MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA },
				MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			Music music = new Music();
			music.setMusicName(cursor.getString(0));
			music.setArtist(cursor.getString(1));
			music.setAlbum(cursor.getString(2));
			music.setAlbumid(cursor.getInt(3));
			music.setMusicTime(cursor.getString(4));
			music.setPath(cursor.getString(5));
			musiclist.add(music);
		}
		cursor.close();
	}

	/**
	 * The album art file of that album, or null when it has none.
	 */
	public String getAlbumArt(Context context, int albumid) {
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums.ALBUM_ART }, MediaStore.Audio.Albums._ID + " = ?",
				new String[] { String.valueOf(albumid) }, null);
		String path = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	public void setIsartistsoralbums(boolean isartistsoralbums) {
		this.isartistsoralbums = isartistsoralbums;
	}

	public void setSongsposition(int songsposition) {
		this.songsposition = songsposition;
	}

	/**
	 * Plays musiclist's song at songsposition from its start.
	 */
	public void playmusic() {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(musiclist.get(songsposition).getPath());
			mediaPlayer.prepare();
			mediaPlayer.start();
			isstarted = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pauses the playing song or resumes it; with none started yet, plays the current one.
	 * Returns whether a song plays now.
	 */
	public boolean playorpause() {
		if (!isstarted) {
			if (!musiclist.isEmpty()) {
				playmusic();
			}
		} else if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		} else {
			mediaPlayer.start();
		}
		return mediaPlayer.isPlaying();
	}
}
