/*
 * Shows four image buttons that each open Music_MainActivity after an ad. Each click calls
 * AdManager.showAd, and its showFinish callback starts the activity with a "select" extra from "1"
 * to "4", which tells the activity which list to open.
 */
package com.prisatia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisatia.activity.AdManager;
import com.prisatia.activity.Music_MainActivity;

import player.mp3.mp3player.R;

public class MusicFragment extends Fragment {

	ImageView songs_imageview;
	ImageView artists_imageview;
	ImageView albums_imageview;
	ImageView playlists_imageview;


	@Override
	public View onCreateView(LayoutInflater inflater, 
	    ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.musicfragment_layout, container, false);

		songs_imageview = (ImageView) view.findViewById(R.id.songs_imageview);
		artists_imageview = (ImageView) view.findViewById(R.id.artists_imageview);
		albums_imageview = (ImageView) view.findViewById(R.id.albums_imageview);
		playlists_imageview = (ImageView) view.findViewById(R.id.playlists_imageview);
		initview();

		return view;
	}

	/**
	 * Must run after onCreateView has found the four image views, or setting the listeners throws.
	 */
	public void initview(){

		songs_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// statusCode is ignored, so the activity starts whatever the ad outcome.
				AdManager.showAd(getActivity(), new AdManager.AdShowListener() {
					@Override
					public void showFinish(int statusCode) {
						// Songs button passes "1".
						startActivity(new Intent(getActivity(), Music_MainActivity.class).putExtra("select", "1"));
					}
				});

			}
		});

		artists_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdManager.showAd(getActivity(), new AdManager.AdShowListener() {
					@Override
					public void showFinish(int statusCode) {
						// Artists button passes "2".
						startActivity(new Intent(getActivity(), Music_MainActivity.class).putExtra("select", "2"));
					}
				});
			}
		});

		albums_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdManager.showAd(getActivity(), new AdManager.AdShowListener() {
					@Override
					public void showFinish(int statusCode) {
						// Albums button passes "3".
						startActivity(new Intent(getActivity(), Music_MainActivity.class).putExtra("select", "3"));				}
				});

			}
		});


		playlists_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdManager.showAd(getActivity(), new AdManager.AdShowListener() {
					@Override
					public void showFinish(int statusCode) {
						// Playlists button passes "4".
						startActivity(new Intent(getActivity(), Music_MainActivity.class).putExtra("select", "4"));
					}
				});

			}
		});
	}
}
