/*
 * Drives the main screen in Robolectric. It checks that starting the screen starts the notice
 * service, that its pager holds the music, equalizer and preset pages in that order, and that the
 * four tiles each open the music list screen with their own selection code. It also checks that
 * the main screen's play/pause button and the notification's button toggle one shared playback and
 * keep both icons matching.
 */
package com.prisatia.application;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prisatia.activity.MainActivity;
import com.prisatia.activity.Music_MainActivity;
import com.prisatia.fragment.EqualizerFragment;
import com.prisatia.fragment.MusicFragment;
import com.prisatia.fragment.PresetFragment;
import com.prisatia.service.NoticeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import player.mp3.mp3player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void theMainScreenShowsThreePagesAndEachTileOpensItsScreen() throws Exception {
		MainActivity main = App.main();
		// getNextStartedService takes the intent off Robolectric's queue, so this check must run
		// before anything else in the test starts a service.
		assertEquals(NoticeService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.main_viewpager)).getAdapter();
		assertEquals(3, pages.getCount());
		assertTrue(pages.getItem(0) instanceof MusicFragment);
		assertTrue(pages.getItem(1) instanceof EqualizerFragment);
		assertTrue(pages.getItem(2) instanceof PresetFragment);

		// Tile order matters: the tile at index i must send "select" as i + 1. Songs sends "1",
		// artists "2", albums "3" and playlists "4", the same codes App.open takes in the other
		// tests.
		int[] tiles = { R.id.songs_imageview, R.id.artists_imageview, R.id.albums_imageview, R.id.playlists_imageview };
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			// Each click's intent is taken off the queue here, so every pass of the loop sees only
			// the screen its own tile opened.
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(Music_MainActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals("" + (i + 1), opened.getStringExtra("select"));
		}
	}

	@Test
	public void bothPlayPauseButtonsPauseAndResumeAndKeepTheIconsInStep() throws Exception {
		MainActivity main = App.main();
		// Nothing plays yet, so both icons start on the play drawable.
		assertEquals(Arrays.asList(R.drawable.main_play, R.drawable.main_play), App.icons());
		MainActivity.music_playorpause.performClick();
		assertEquals("Evening Rain playing", App.playing());
		assertEquals(Arrays.asList(R.drawable.main_pause, R.drawable.main_pause), App.icons());

		// Cleared so the started service read below is the one the notification's button sends,
		// not the notice service the main screen started.
		shadowOf(main.getApplication()).clearStartedServices();
		// The notification's views are inflated against the activity so its button can be clicked.
		// The recorded intent is then handed to the service by hand through App.notice, as
		// Robolectric records started services without running them.
		View shown = NoticeService.mRemoteViews.apply(main, null);
		shown.findViewById(R.id.notification_playorstop).performClick();
		Intent tap = shadowOf(main.getApplication()).getNextStartedService();
		App.notice.withIntent(tap).startCommand(0, 1);
		assertEquals("Evening Rain paused", App.playing());
		assertEquals(Arrays.asList(R.drawable.main_play, R.drawable.main_play), App.icons());

		// The main screen's button now resumes Evening Rain after the notification paused it,
		// which shows the two buttons share one playback state.
		MainActivity.music_playorpause.performClick();
		assertEquals("Evening Rain playing", App.playing());
		assertEquals(Arrays.asList(R.drawable.main_pause, R.drawable.main_pause), App.icons());
	}
}
