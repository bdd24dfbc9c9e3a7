/*
 * Builds the main screen from a ViewPager with three fixed fragment pages (music menu, equalizer,
 * presets) and a play/pause button. The button is published in a static field so other screens and
 * the notification service can change its image. A click on it goes through
 * NoticeService.playorpause, whose notification views the service sets up in its own onCreate, and
 * the service is started at the end of onCreate.
 */
package com.prisatia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.prisatia.fragment.EqualizerFragment;
import com.prisatia.fragment.MusicFragment;
import com.prisatia.fragment.PresetFragment;
import com.prisatia.service.NoticeService;

import player.mp3.mp3player.R;

/**
 * Main screen: the music menu, the equalizer and the presets as three pages, over the play/pause
 * button.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Static so Music_MainActivity and NoticeService can swap its image; it is null until onCreate
	 * runs, which NoticeService.playorpause checks.
	 */
	public static Button music_playorpause;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The array is built once per onCreate and captured by the adapter, so getItem returns the
		// same instance for each position: 0 is the music menu, 1 the equalizer, 2 the presets,
		// which the tests reach with setCurrentItem(2).
		final Fragment[] fragments = { new MusicFragment(), new EqualizerFragment(), new PresetFragment() };
		ViewPager viewPager = (ViewPager) findViewById(R.id.main_viewpager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		music_playorpause = (Button) findViewById(R.id.music_playorpause);
		music_playorpause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NoticeService.playorpause();
			}
		});
		startService(new Intent(this, NoticeService.class));
	}
}
