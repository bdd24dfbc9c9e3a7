/*
 * Tests the music list screen opened with each selection code: "1" lists all songs, while "2"
 * groups them by artist and "3" by album. In the grouped lists, each group row opens a second list
 * of that group's songs, and tapping one of those starts playback. The helpers rebuild a
 * fragment's view, send a full Back key press, and poll album art that may arrive after the row is
 * first drawn.
 */
package com.prisatia.application;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.prisatia.activity.Music_MainActivity;
import com.prisatia.fragment.AlbumsFragment;
import com.prisatia.fragment.ArtistsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import player.mp3.mp3player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicScreensTest {

	@Test
	public void theSongsScreenListsEverySongAndATapPlaysIt() throws Exception {
		App.main();
		ListView songs = (ListView) App.open("1").findViewById(R.id.music_main_listview);
		// Three songs in the library give three rows; row 2, the last, is Open Road.
		assertEquals(3, songs.getAdapter().getCount());
		assertEquals("Open Road The Drivers 3:21", App.row(songs, 2));
		shadowOf(songs).performItemClick(2);
		assertEquals("Open Road playing", App.playing());
		assertEquals(Arrays.asList(R.drawable.main_pause, R.drawable.main_pause), App.icons());
	}

	@Test
	public void artistsAreGroupedAndTheirSongsPlayUntilBackShowsTheArtistsAgain() throws Exception {
		App.main();
		Music_MainActivity screen = App.open("2");
		// The artist list is taken after remade, so the counts and clicks below run against a
		// rebuilt view; the song list is looked up after it for the same reason.
		ListView artists = remade(screen, R.id.artist_listview);
		ListView songs = (ListView) screen.findViewById(R.id.artist_music_listview);
		assertEquals(2, artists.getAdapter().getCount());
		// Each row shows the artist and a song count: the first artist has Evening Rain and
		// Morning Light, so 2, and the second has Open Road, so 1.
		assertEquals("Anna Berg 2", App.row(artists, 0));
		assertEquals("The Drivers 1", App.row(artists, 1));

		shadowOf(artists).performItemClick(0);
		assertEquals(View.VISIBLE, songs.getVisibility());
		assertEquals("Morning Light Anna Berg 3:05", App.row(songs, 1));
		shadowOf(songs).performItemClick(1);
		assertEquals("Morning Light playing", App.playing());
		assertEquals(Arrays.asList(R.drawable.main_pause, R.drawable.main_pause), App.icons());

		// The first Back only closes the song list and resets ArtistsFragment.islistview, so the
		// activity keeps running; the second Back finishes it.
		back(screen);
		assertFalse(ArtistsFragment.islistview);
		assertEquals(View.VISIBLE, artists.getVisibility());
		assertEquals(View.GONE, songs.getVisibility());
		assertFalse(screen.isFinishing());
		back(screen);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void albumsAreGroupedWithTheirArtAndTheirSongsPlayUntilBackShowsTheAlbumsAgain() throws Exception {
		App.main();
		// A screen is built from the same intent and then recreated; exactly one fragment must
		// remain afterwards, so a recreate must not stack a second one in the frame.
		Music_MainActivity screen = Robolectric.buildActivity(Music_MainActivity.class, App.open("3").getIntent()).setup().recreate().get();
		assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
		ListView albums = remade(screen, R.id.albums_listview);
		ListView songs = (ListView) screen.findViewById(R.id.albums_music_listview);
		assertEquals(2, albums.getAdapter().getCount());
		assertEquals("Highway The Drivers 1", App.row(albums, 0));
		assertEquals("Seasons Anna Berg 2", App.row(albums, 1));
		// Highway shows art and Seasons the placeholder; the second check repeats this on a
		// freshly opened screen.
		assertEquals(Arrays.asList(true, false), arts(albums));
		assertEquals(Arrays.asList(true, false), arts((ListView) App.open("3").findViewById(R.id.albums_listview)));

		// Row 1 is Seasons, whose two songs list with Evening Rain first.
		shadowOf(albums).performItemClick(1);
		assertEquals(2, songs.getAdapter().getCount());
		shadowOf(songs).performItemClick(0);
		assertEquals("Evening Rain playing", App.playing());
		back(screen);
		assertFalse(AlbumsFragment.islistview);
		assertEquals(View.VISIBLE, albums.getVisibility());
	}

	/** Destroys the view of the screen's fragment and makes it again, as when paging away and back. */
	static ListView remade(Music_MainActivity screen, int list) {
		FragmentManager fragments = screen.getSupportFragmentManager();
		Fragment fragment = fragments.findFragmentById(R.id.music_main_frame);
		// Detaching and then attaching, each committed at once, destroys and recreates the
		// fragment's view while the fragment itself stays. The ListView returned is a new object,
		// so any list taken before this call is stale.
		fragments.beginTransaction().detach(fragment).commitNow();
		fragments.beginTransaction().attach(fragment).commitNow();
		return (ListView) screen.findViewById(list);
	}

	static void back(Activity screen) {
		// Both down and up are sent because an activity acts on Back at key up, and only after the
		// down started tracking it.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Whether each album row shows art rather than the placeholder, once the first one's art has come. */
	static List<Boolean> arts(ListView albums) throws InterruptedException {
		// Waits at most 100 passes of 10 ms, about a second, for row 0's art to replace the
		// placeholder. Row 1 is read only after that, so a false there means no art rather than
		// art not yet loaded.
		for (int i = 0; i < 100 && art(albums, 0) == R.drawable.albums_default; i++) {
			Thread.sleep(10);
		}
		return Arrays.asList(art(albums, 0) != R.drawable.albums_default, art(albums, 1) != R.drawable.albums_default);
	}

	static int art(ListView albums, int position) {
		// No convertView is passed, so every call binds a fresh row to the adapter's current
		// state.
		View row = albums.getAdapter().getView(position, null, albums);
		// The drawable's source resource id identifies the placeholder; any art not made from that
		// resource gives a different value.
		return shadowOf(((ImageView) row.findViewById(R.id.albums_art)).getDrawable()).getCreatedFromResId();
	}
}
