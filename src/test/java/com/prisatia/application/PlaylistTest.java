/*
 * Builds a playlist by long-pressing songs in the artist and song lists, then checks that the
 * playlist screen ("4") lists them in the order they were added and plays a tapped one.
 */
package com.prisatia.application;

import android.os.Looper;
import android.widget.ListView;

import com.prisatia.activity.Music_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import player.mp3.mp3player.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

	/** Long-presses the song's row and picks the context menu's item. */
	static void addToPlaylist(ListView songs, int position) {
		// Idling first lays the list out so getChildAt finds the row; the context menu then comes
		// up as an alert dialog, and its first item is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		songs.showContextMenuForChild(songs.getChildAt(position));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	@Test
	public void songsLongPressedInTheListsMakeThePlaylistThatPlays() throws Exception {
		App.main();
		Music_MainActivity artists = App.open("2");
		shadowOf((ListView) artists.findViewById(R.id.artist_listview)).performItemClick(0);
		addToPlaylist((ListView) artists.findViewById(R.id.artist_music_listview), 1);
		addToPlaylist((ListView) App.open("1").findViewById(R.id.music_main_listview), 2);

		// Morning Light was added first, from the artist screen, so it heads the playlist, with
		// Open Road second.
		ListView playlist = (ListView) App.open("4").findViewById(R.id.music_main_listview);
		assertEquals(2, playlist.getAdapter().getCount());
		assertEquals("Morning Light Anna Berg 3:05", App.row(playlist, 0));
		assertEquals("Open Road The Drivers 3:21", App.row(playlist, 1));
		shadowOf(playlist).performItemClick(1);
		assertEquals("Open Road playing", App.playing());
	}
}
