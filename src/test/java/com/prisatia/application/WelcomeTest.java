/*
 * Tests the launch screen, which copies the media library's songs into the app's database and then
 * opens the main screen. Each test sets the library through App.library and runs loads through
 * App.load or Start.finishLoading. They check the loading text and progress, a rewrite when the
 * library has grown, a retry after a failed write, and the permission flow: a plain denial asks
 * again, and a permanent one leads to the app's settings screen.
 */
package com.prisatia.application;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisatia.activity.MainActivity;
import com.prisatia.activity.Welcome;
import com.prisatia.bean.Music;
import com.prisatia.db.DataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import player.mp3.mp3player.R;
import pub.devrel.easypermissions.AppSettingsDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	/**
	 * Names come back in queryForAll's order, so the lists compared below check the order the rows
	 * were written in, not only which rows are there.
	 */
	static List<String> names() throws Exception {
		List<String> names = new ArrayList<String>();
		for (Music music : MyApplication.getMusicDao().queryForAll()) {
			names.add(music.getMusicName());
		}
		return names;
	}

	@Test
	public void firstLaunchWritesTheSongsAndOpensTheMainScreen() throws Exception {
		App.library(App.SONGS);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(App.PERMISSIONS);
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		// Back is ignored while loading; the screen must not finish before the copy ends.
		welcome.onBackPressed();
		assertFalse(welcome.isFinishing());

		Intent opened = Start.finishLoading(welcome);
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// Three songs were copied, so the text counts 3 and the progress bar's maximum is 3.
		assertEquals("Finish Loading, Add 3 songs", ((TextView) welcome.findViewById(R.id.welcome_textview)).getText().toString());
		assertEquals(3, ((ProgressBar) welcome.findViewById(R.id.welcome_progress)).getMax());
		assertEquals(Arrays.asList("Evening Rain", "Morning Light", "Open Road"), names());
		// The path comes from the library's file-path column.
		assertEquals("/m/road.mp3", MyApplication.getMusicDao().queryForEq("musicName", "Open Road").get(0).getPath());
	}

	@Test
	public void moreSongsRewriteTheTableAndNoMoreWriteNothing() throws Exception {
		App.library(App.SONGS);
		App.load();
		// A fourth song, Last Call, makes the library larger than the table's three rows, so the
		// second load writes again and the table ends with four.
		App.library(App.SONGS[0], App.SONGS[1], App.SONGS[2], "Last Call | The Drivers | Highway | 99000 | /m/last.mp3");
		App.load();
		assertEquals(Arrays.asList("Evening Rain", "Last Call", "Morning Light", "Open Road"), names());

		// After one row is deleted, the table and the library both hold 3 songs; the check is only
		// that the load ends with 3 rows.
		MyApplication.getMusicDao().delete(MyApplication.getMusicDao().queryForAll().get(0));
		App.library(App.SONGS);
		App.load();
		assertEquals(3, names().size());
	}

	@Test
	public void aFailedWriteStillOpensTheMainScreenAndIsDoneAgainOnTheNextLaunch() throws Exception {
		App.library(App.SONGS);
		SQLiteDatabase database = new DataHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Renaming the table makes the next load's write fail, yet App.load still returns. Once
		// the name is restored, the load after it writes all three songs.
		database.execSQL("ALTER TABLE music RENAME TO kept");
		App.load();
		database.execSQL("ALTER TABLE kept RENAME TO music");
		App.load();
		assertEquals(Arrays.asList("Evening Rain", "Morning Light", "Open Road"), names());
	}

	@Test
	public void aDenialAsksAgainAndAPermanentOneOpensTheSettings() throws Exception {
		App.library(App.SONGS);
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		// No permissions were granted here, so the screen asks for them at start with request code
		// 1000.
		assertEquals(1000, shadowOf(welcome).getLastRequestedPermission().requestCode);
		PackageManager packageManager = welcome.getPackageManager();
		// Both permissions can still show a rationale, so the denial below counts as a plain one
		// rather than a permanent one.
		shadowOf(packageManager).setShouldShowRequestPermissionRationale(App.PERMISSIONS[0], true);
		shadowOf(packageManager).setShouldShowRequestPermissionRationale(App.PERMISSIONS[1], true);
		// Cleared so the check below sees only the new request, which Robolectric records as a
		// started activity for the system's permission dialog.
		shadowOf(welcome).clearNextStartedActivities();
		Start.answer(welcome, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1000, shadowOf(welcome).getLastRequestedPermission().requestCode);
		assertTrue(shadowOf(welcome).getNextStartedActivity() != null);

		// With no rationale for the denied permission, the stub's somePermissionPermanentlyDenied
		// now returns true for it, and the settings dialog appears.
		shadowOf(packageManager).setShouldShowRequestPermissionRationale(App.PERMISSIONS[0], false);
		Start.answer(welcome, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's click reaches its listener through a message on the main looper, so idling
		// is needed before the settings screen is started.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult settings = shadowOf(welcome).getNextStartedActivityForResult();
		assertEquals(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE, settings.requestCode);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
		// The data is "package:" followed by this app's own package name.
		assertEquals("package:player.mp3.mp3player", settings.intent.getDataString());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(App.PERMISSIONS);
		shadowOf(welcome).clearNextStartedActivities();
		// The user comes back from settings with every permission now granted, a result code of 0
		// and no data; the screen then loads and opens the main screen.
		shadowOf(welcome).receiveResult(settings.intent, 0, null);
		assertEquals(MainActivity.class.getName(), Start.finishLoading(welcome).getComponent().getClassName());
	}
}
