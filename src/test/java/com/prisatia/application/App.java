package com.prisatia.application;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.prisatia.activity.MainActivity;
import com.prisatia.activity.Music_MainActivity;
import com.prisatia.activity.Welcome;
import com.prisatia.bean.Music;
import com.prisatia.service.NoticeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import player.mp3.mp3player.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device around the app in the tests: its media library, its permissions, its player.
 */
final class App {

	/** Three songs of two artists on two albums; "Highway" has album art. */
	static final String[] SONGS = { "Morning Light | Anna Berg | Seasons | 185000 | /m/morning.mp3",
			"Evening Rain | Anna Berg | Seasons | 242000 | /m/evening.mp3",
			"Open Road | The Drivers | Highway | 201000 | /m/road.mp3 | src/main/res/drawable/albums_default.png" };

	static final String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO };

	/** Gives the media library stand-in these songs, and the player any song. */
	static void library(String... songs) throws IOException {
		File file = File.createTempFile("songs", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), Arrays.asList(songs));
		System.setProperty("songs", file.getPath());
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Starts the loading screen with the permissions held and lets it run to its end. */
	static void load() throws InterruptedException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		Start.finishLoading(Robolectric.buildActivity(Welcome.class).setup().get());
	}

	static ServiceController<NoticeService> notice;

	/** Loads SONGS and opens the main screen with its notification. */
	static MainActivity main() throws Exception {
		library(SONGS);
		load();
		notice = Robolectric.buildService(NoticeService.class).create();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Opens the screen of that music menu tile. */
	static Music_MainActivity open(String select) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Music_MainActivity.class).putExtra("select", select);
		return Robolectric.buildActivity(Music_MainActivity.class, intent).setup().get();
	}

	/** The texts that a list's row shows. */
	static String row(ListView list, int position) {
		return texts(list.getAdapter().getView(position, null, list)).trim();
	}

	static String texts(View view) {
		String text = view instanceof TextView ? ((TextView) view).getText() + " " : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += texts(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}

	/** The images that the main screen's and the notification's play/pause buttons show. */
	static List<Integer> icons() {
		View shown = NoticeService.mRemoteViews.apply(RuntimeEnvironment.getApplication(), null);
		ImageView notification = (ImageView) shown.findViewById(R.id.notification_playorstop);
		return Arrays.asList(shadowOf(MainActivity.music_playorpause.getBackground()).getCreatedFromResId(),
				shadowOf(notification.getDrawable()).getCreatedFromResId());
	}

	/** The song that the player holds, and whether it plays. */
	static String playing() {
		MediaPlayer player = MyApplication.getInstance().mediaPlayer;
		for (Music music : MyApplication.musiclist) {
			if (DataSource.toDataSource(music.getPath()).equals(shadowOf(player).getDataSource())) {
				return music.getMusicName() + (player.isPlaying() ? " playing" : " paused");
			}
		}
		return "nothing";
	}
}
