/*
 * Keeps an ongoing notification with id 0 whose custom layout holds a play/pause button. The
 * button's PendingIntent starts this service again with ACTION_PLAYORPAUSE, and onStartCommand
 * turns that into playorpause. playorpause toggles MyApplication's player and sets the same image
 * on the main screen's button and on the notification. The views, the manager and the notification
 * are static so activities can change the image and post the notification again, and they are null
 * until onCreate runs.
 */
package com.prisatia.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.prisatia.activity.MainActivity;
import com.prisatia.application.MyApplication;

import player.mp3.mp3player.R;

/**
 * Keeps the player's notification (id 0) with its play/pause button.
 */
public class NoticeService extends Service {

	/**
	 * Changes to these views show only once the notification is posted again with notify(0, ...).
	 */
	public static RemoteViews mRemoteViews;
	public static NotificationManager mNotificationManager;
	public static Notification notification;
	private static final String ACTION_PLAYORPAUSE = "player.mp3.mp3player.PLAYORPAUSE";

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Android 8.0 and later require a channel before a notification can show; low
			// importance keeps it silent.
			mNotificationManager.createNotificationChannel(new NotificationChannel("music",
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		}
		mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the button.
		mRemoteViews.setOnClickPendingIntent(R.id.notification_playorstop, PendingIntent.getService(this, 0,
				new Intent(this, NoticeService.class).setAction(ACTION_PLAYORPAUSE), PendingIntent.FLAG_UPDATE_CURRENT));
		notification = new NotificationCompat.Builder(this, "music").setSmallIcon(android.R.drawable.ic_media_play)
				.setContent(mRemoteViews).setOngoing(true).build();
		mNotificationManager.notify(0, notification);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_PLAYORPAUSE.equals(intent.getAction())) {
			playorpause();
		}
		// The system will not recreate the service after its process is killed unless a new start
		// request arrives.
		return START_NOT_STICKY;
	}

	/**
	 * Pauses or resumes the song and sets the main screen's and the notification's buttons to match.
	 */
	public static void playorpause() {
		// The icon follows the player's state after the toggle: the pause image while playing and
		// the play image otherwise, including when an empty musiclist leaves nothing to play.
		int icon = MyApplication.getInstance().playorpause() ? R.drawable.main_pause : R.drawable.main_play;
		// Null until MainActivity's onCreate has run.
		if (MainActivity.music_playorpause != null) {
			MainActivity.music_playorpause.setBackgroundResource(icon);
		}
		mRemoteViews.setImageViewResource(R.id.notification_playorstop, icon);
		mNotificationManager.notify(0, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
