/*
 * Splash screen that, once storage and audio permissions are held, asks the media scanner to
 * rescan storage and copies the application's song list into the local ORMLite table when the list
 * has grown since the last launch. The copy runs on a background thread. That thread reports each
 * song, completion and failure to the main-thread handler through numbered messages, and the
 * handler drives the progress bar and labels. A stored flag chooses whether the table is emptied
 * before writing. After a configured delay and an ad, MainActivity is opened and this screen
 * finishes.
 */
package com.prisatia.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.mobcells.CellsMsg;
import com.mobcells.MobCells;
import com.prisatia.application.MyApplication;
import com.prisatia.bean.Music;
import com.prisatia.common.BaseTools;
import com.prisatia.db.DataHelper;

import java.util.List;

import player.mp3.mp3player.R;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the permission callbacks so that EasyPermissions can report the user's answer back to
 * this activity.
 */
public class Welcome extends Activity implements EasyPermissions.PermissionCallbacks{

	ProgressBar progressbar;
	TextView textmessage,changeing;
	private Music music;
	MyApplication myApplication;
	public Dao<Music, Integer> musicDao;
	/**
	 * Same list object as MyApplication.musiclist; the worker threads read it while they write.
	 */
	List<Music> musiclist;
	/**
	 * Song count captured once in countDown; the worker loops, the progress bar and the finish
	 * text all use it.
	 */
	int musiclistlength;
	private static final int RC_WRITE_EXTERNAL_STORAGE = 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AdManager.init(this, "ca-app-pub-0000000000000000/0000000000", 40);
		MobCells.init(this, "00000000-0000-0000-0000-000000000000");
		setContentView(R.layout.welcome);
		// All loading starts here; countDown runs at once only when both permissions are already
		// granted.
		requiresPermission();

	}

	private void countDown() {

		// The application object is initialised before its song list is read below.
		MyApplication.getInstance().init();
		
		// Broadcasting ACTION_MEDIA_MOUNTED for the external storage root asks the media scanner
		// to rescan it; where the platform refuses the broadcast, the catch scans the public DCIM
		// directory instead, with no MIME types and no callback.
		Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath());
		Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED, uri);
		try {
			sendBroadcast(scanFileIntent);
		} catch (Exception e) {
			e.printStackTrace();
			MediaScannerConnection.scanFile(
					this,
					new String[]{ Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()}, 
					null, 
					null);
		}
		myApplication = MyApplication.getInstance();
		musiclist = MyApplication.musiclist;
		progressbar = (ProgressBar) this.findViewById(R.id.welcome_progress);
		textmessage = (TextView) this.findViewById(R.id.welcome_textview);
		changeing = (TextView) this.findViewById(R.id.changeing);
		musiclistlength = musiclist.size();
		// The worker reports zero-based indices, so with 5 songs progress goes 0 to 4 on a bar
		// whose maximum is 5.
		progressbar.setMax(musiclistlength);
		// musicDao must be set here, before the worker threads below use it.
		initsql();
		// The count saved at the last write, defaulting to 0, so a first launch with any songs
		// takes the write path. Saved 120 and now 125 writes; now 120 or 118 skips straight to the
		// finish step.
		int oldmusicsize = BaseTools.getInt(this.getApplicationContext(), "MyApplication_Music_size", 0 );
		int newmusicsize = musiclist.size();
		if(newmusicsize <= oldmusicsize ){
			shownextstep();
		} else {
			textmessage.setVisibility(View.VISIBLE);
			// IsFirst is false until the first write has started; later growth goes through
			// twochangedata, which empties the table first.
			boolean isfirst = BaseTools.getBoolean(getApplicationContext(), "IsFirst", false);
			if(isfirst){
				twochangedata();
			} else {
				firstchangedata();
				BaseTools.putBoolean(getApplicationContext(), "IsFirst", true);
			}
			// Saved as soon as the thread starts, before the writes finish; message 5 resets it to
			// 0 if they fail.
			BaseTools.putInt(this.getApplicationContext(), "MyApplication_Music_size", musiclist.size());
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// EasyPermissions turns the result into onPermissionsGranted or onPermissionsDenied and,
		// when all are granted, reruns requiresPermission.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
	
	/**
	 * When the grant arrives, EasyPermissions calls this method again, so countDown is reached
	 * from here and onPermissionsGranted can stay empty.
	 */
	@AfterPermissionGranted(RC_WRITE_EXTERNAL_STORAGE)
	private void requiresPermission() {
		String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO };
		if (EasyPermissions.hasPermissions(this, perms)) {
			countDown();
		}
		else {
			EasyPermissions.requestPermissions(this, "This application cannot run properly without the permissions.",
			RC_WRITE_EXTERNAL_STORAGE, perms);
		}
	}
	
	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
	}
	
	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
		// After a "don't ask again" refusal, the settings dialog is shown and its result returns
		// through onActivityResult; otherwise the request is made again at once.
		if ( EasyPermissions.somePermissionPermanentlyDenied(this, perms) ) {
			new AppSettingsDialog.Builder(this).build().show();
		}
		else {
			requiresPermission();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from the settings screen rechecks the permissions and, if both are now held,
		// continues loading.
		if ( requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE ) {
			requiresPermission();
		}
	}
	
	/**
	 * Reports the song count, waits the delay from the loadingtime config value (2000 ms when
	 * unset), then shows an ad and opens MainActivity when the ad listener returns.
	 */
	public void shownextstep(){
		textmessage.setVisibility(View.VISIBLE);
		textmessage.setText("Finish Loading, Add "+musiclistlength+" songs");
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AdManager.showAd(Welcome.this, new AdManager.AdShowListener() {
					@Override
					public void showFinish(int statusCode) {
						// The status code is not checked, so the main screen opens whatever the ad
						// result.
						Welcome.this.startActivity(new Intent(Welcome.this, MainActivity.class));
						Welcome.this.finish();
					}
				});
			}
		}, Integer.parseInt(CellsMsg.getConfig(this, "loadingtime", "2000")));	
	}
	
	/**
	 * Messages from the worker threads: 1 = progress (arg1 index, obj song name), 2 = done, 3 =
	 * show the "changing" label, 4 = hide it, 5 = the write failed.
	 */
	Handler handler = new Handler() {
		// The handler is created while the activity is built on the main thread, so these cases
		// run there and can touch views.
		public void handleMessage(Message msg) {
		    switch(msg.what) {
		    	case 1 :
			    	textmessage.setText(""+msg.obj);
			    	progressbar.setProgress(msg.arg1);
		    		break;
		    	case 2 :
		    		// The worker sends 2 before 4, so the finish step is scheduled before the
		    		// changing label is hidden.
		    		shownextstep();
		    		break;
		    	case 3 :
		    		changeing.setVisibility(View.VISIBLE);
		    		break;
		    	case 4 :
		    		changeing.setVisibility(View.GONE);
		    		break;
		    	case 5 :
		    		// The saved song count is cleared, so the next launch writes the list again.
		    		BaseTools.putInt(getApplicationContext(), "MyApplication_Music_size", 0);
		    		changeing.setVisibility(View.GONE);
		    		shownextstep();
		    		// Runs after shownextstep so this text replaces its finish message.
		    		textmessage.setText("Loading failed, songs will be added on next launch");
		    		break;
		    }
		}
	};
	
	// 刪除後，重新寫入資料
	public void twochangedata(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Existing rows are deleted before the list is written again.
					List<Music> list = musicDao.queryForAll();
					musicDao.delete(list);
					Message msg3 = new Message();
					msg3.what = 3;
					handler.sendMessage(msg3);
					for(int i=0; i<musiclistlength; i++){
						Music music = musiclist.get(i);
						// createIfNotExists looks the song up by id and only inserts it when no
						// row has that id.
						musicDao.createIfNotExists(music);
						Message msg = new Message();	    
						msg.what = 1;
						msg.arg1 = i;
						msg.obj = music.getMusicName();
						handler.sendMessage(msg);
					}
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = musiclistlength;
					handler.sendMessage(msg);
					Message msg4 = new Message();
					msg4.what = 4;
					handler.sendMessage(msg4);
					
				} catch (android.database.SQLException e1) {
					e1.printStackTrace();
					handler.sendEmptyMessage(5);
				} catch (java.sql.SQLException e1) {
					e1.printStackTrace();
					handler.sendEmptyMessage(5);
				}
			}
		}).start();
	}
	
	// 寫入資料
	public void firstchangedata(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Message msg3 = new Message();
					msg3.what = 3;
					handler.sendMessage(msg3);
					for(int i=0; i<musiclistlength; i++){
						Music music = musiclist.get(i);
						// Plain create, with no prior delete, because this path runs only while
						// IsFirst is unset.
						musicDao.create(music);
						Message msg = new Message();	    
						msg.what = 1;
						msg.arg1 = i;
						msg.obj = music.getMusicName();
						handler.sendMessage(msg);
					}
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = musiclistlength;
					handler.sendMessage(msg);
					Message msg4 = new Message();
					msg4.what = 4;
					handler.sendMessage(msg4);
					
				} catch (android.database.SQLException e1) {
					e1.printStackTrace();
					handler.sendEmptyMessage(5);
				} catch (java.sql.SQLException e1) {
					e1.printStackTrace();
					handler.sendEmptyMessage(5);
				}
			}
		}).start();
	}
	
	// 創建資料庫
	public void initsql(){
		try {
			// If building the helper or DAO throws, the error is only printed and musicDao stays
			// unset for the workers.
			DataHelper dataHelper = new DataHelper(this.getApplicationContext());
			musicDao = dataHelper.getMusicDao();
			// Also handed to MyApplication so code outside this activity can reach the same DAO.
			MyApplication.setMusicDao(musicDao);
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}
	
	// Back is ignored on the loading screen
	@Override
	public void onBackPressed() {
	}
	
}
