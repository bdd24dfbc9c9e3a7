package com.prisatia.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import player.mp3.mp3player.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone does: the media library stand-in reads the song list named by
 * -Dsongs (default stubs/songs.txt), the launcher activity starts, the user allows the
 * permissions it asks for, and the loading runs to its end. Run only by name: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity welcome = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		shadowOf(welcome).getNextStartedActivity(); // the system's permission dialog, where the user taps Allow
		shadowOf(app).grantPermissions(shadowOf(welcome).getLastRequestedPermission().requestedPermissions);
		answer(welcome, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
		Intent opened = finishLoading(welcome);
		System.out.println("Loading screen: " + ((TextView) welcome.findViewById(R.id.welcome_textview)).getText());
		System.out.println("Opened: " + opened.getComponent().getClassName());
	}

	/**
	 * Answers the activity's last permission request as the system's dialog does.
	 */
	public static void answer(Activity activity, int... results) {
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
		shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
	}

	/**
	 * Lets the loading screen's writing and its wait run, and returns the intent of the screen it opens.
	 */
	public static Intent finishLoading(Activity welcome) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent opened = shadowOf(welcome).getNextStartedActivity();
			if (opened != null) {
				return opened;
			}
		}
		throw new AssertionError("the loading screen opened nothing");
	}
}
