/*
 * Shows one of four lists, chosen by the "select" extra. For artists or albums a fragment is put
 * in the frame and onCreate stops there. Any other value fills the screen's ListView with either
 * the playlist read from the preferences or the whole musiclist. Tapping a row plays that song by
 * its index in musiclist and sets both play/pause buttons to the pause image. A long press records
 * the row for the context menu, which only the full list registers, and choosing its item appends
 * the song's path to the playlist.
 */
package com.prisatia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prisatia.adapter.SongsAdapter;
import com.prisatia.application.MyApplication;
import com.prisatia.bean.Music;
import com.prisatia.common.BaseTools;
import com.prisatia.fragment.AlbumsFragment;
import com.prisatia.fragment.ArtistsFragment;
import com.prisatia.service.NoticeService;

import java.util.ArrayList;
import java.util.List;

import player.mp3.mp3player.R;

/**
 * The screen behind the music menu's tiles: "select" "1" lists every song, "2" the artists,
 * "3" the albums and "4" the playlist. A long press on a song adds it to the playlist, which is
 * kept in the preferences as one file path a line.
 */
public class Music_MainActivity extends FragmentActivity {

	/**
	 * Null unless select is "2" or "3"; onKeyDown uses its type to decide where Back goes.
	 */
	Fragment fragment;
	List<Music> songs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_main);
		// A missing extra (null) or any value other than "2", "3" and "4", including "1", shows
		// every song.
		String select = getIntent().getStringExtra("select");
		if ("2".equals(select)) {
			fragment = new ArtistsFragment();
		} else if ("3".equals(select)) {
			fragment = new AlbumsFragment();
		}
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.music_main_frame, fragment).commit();
			return;
		}
		ListView music_main_listview = (ListView) findViewById(R.id.music_main_listview);
		if ("4".equals(select)) {
			songs = readplaylist();
		} else {
			songs = MyApplication.musiclist;
			// Only the full list gets the context menu, because onContextItemSelected reads
			// addlistposition as an index into musiclist, and that matches the row only when songs
			// is musiclist itself.
			registerForContextMenu(music_main_listview);
		}
		music_main_listview.setAdapter(new SongsAdapter(this, songs));
		music_main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyApplication myApplication = MyApplication.getInstance();
				myApplication.setIsartistsoralbums(false);
				MainActivity.music_playorpause.setBackgroundResource(R.drawable.main_pause);
				NoticeService.mRemoteViews.setImageViewResource(R.id.notification_playorstop, R.drawable.main_pause);
				NoticeService.mNotificationManager.notify(0, NoticeService.notification);
				// readplaylist copies references out of musiclist, and Music does not override
				// equals, so indexOf finds the song by identity; e.g. playlist row 0 holding
				// musiclist's third song plays index 2.
				myApplication.setSongsposition(MyApplication.musiclist.indexOf(songs.get(position)));
				myApplication.playmusic();
			}
		});
		music_main_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Runs before the context menu opens; returning false lets the list go on and show
				// the menu.
				MyApplication.addlistposition = position;
				return false;
			}
		});
	}

	/**
	 * The playlist's songs that the media library still holds, in the order they were added.
	 */
	List<Music> readplaylist() {
		List<Music> playlist = new ArrayList<Music>();
		// The stored text has a newline after each path, and String.split drops the trailing empty
		// piece; a path saved twice yields the song twice, in the saved order.
		for (String path : BaseTools.getString(this, "Playlist", "").split("\n")) {
			for (Music music : MyApplication.musiclist) {
				if (path.equals(music.getPath())) {
					playlist.add(music);
				}
			}
		}
		return playlist;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(R.string.music_addplaylist);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		String path = MyApplication.musiclist.get(MyApplication.addlistposition).getPath();
		// Appends rather than replaces, so one song can be added more than once.
		BaseTools.putString(this, "Playlist", BaseTools.getString(this, "Playlist", "") + path + "\n");
		return true;
	}

	/**
	 * Back first takes an artist's or album's song list back to the list of artists or albums.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// islistview is a static flag on the fragment class; it is cleared before the fragment
		// handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && fragment instanceof ArtistsFragment && ArtistsFragment.islistview) {
			ArtistsFragment.islistview = false;
			return ((ArtistsFragment) fragment).onKeyDown(keyCode, event);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && fragment instanceof AlbumsFragment && AlbumsFragment.islistview) {
			AlbumsFragment.islistview = false;
			return ((AlbumsFragment) fragment).onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
