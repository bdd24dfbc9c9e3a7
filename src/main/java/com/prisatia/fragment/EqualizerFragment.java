/*
 * Shows a five-band equalizer screen that drives the shared Equalizer in MyApplication.mEqualizer
 * and keeps slider positions in preferences through BaseTools. onCreateView binds the views,
 * applies the stored bass-boost state, wires the save, bass-boost and fade buttons, attaches the
 * slider listeners in initview, and then restores slider positions with showEffectProgress. Each
 * slider listener maps its 0–100 progress onto a band level and writes the progress under its own
 * "...Effect1" key. BassBoost and fade_yes set fixed band levels and matching slider positions,
 * and turning either mode off reloads positions from a second set of keys through
 * showEffectProgress2. The save button appends the current five positions as a named entry to a
 * JSON list in preferences and then calls into PresetFragment.
 */
package com.prisatia.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisatia.application.MyApplication;
import com.prisatia.common.BaseTools;
import com.prisatia.view.MySeekBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import player.mp3.mp3player.R;

public class EqualizerFragment extends Fragment {

	RelativeLayout equalizer_save;
	/**
	 * Static, so the bass-boost button and its on/off flag are shared by every instance of this
	 * fragment and reachable from other classes; the flag is also mirrored in preferences under
	 * "isbassboost".
	 */
	public static ImageView equalizer_bassboost;
	public static boolean isbassboost = false;
	ImageView equalizer_fade;
	Equalizer mEqualizer;
	MyApplication myApplication;

	/**
	 * Static slider references, one per band: the setBandLevel calls below use index 0 for the 60
	 * Hz slider up through index 4 for the 14 kHz slider.
	 */
	static MySeekBar mySeekBar60;
	static MySeekBar mySeekBar230;
	static MySeekBar mySeekBar910;
	static MySeekBar mySeekBar3k;
	static MySeekBar mySeekBar14k;
	/**
	 * Each label shows the numeric 0–100 progress of the slider with the same frequency.
	 */
	TextView textView60hz;
	TextView textView230hz;
	TextView textView910hz;
	TextView textView3khz;
	TextView textView14khz;
	/**
	 * Fade state lives only in this instance and is never persisted, so each new instance of the
	 * fragment starts with fade off.
	 */
	boolean isfade = false;

	@Override
	public View onCreateView(LayoutInflater inflater, 
	    ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.equalizerfragment_layout, container, false);

		equalizer_save = (RelativeLayout)view.findViewById(R.id.equalizer_save);
		equalizer_bassboost = (ImageView) view.findViewById(R.id.equalizer_bassboost);
		equalizer_fade = (ImageView) view.findViewById(R.id.equalizer_fade);
		mySeekBar60 = (MySeekBar) view.findViewById(R.id.hzseekbar_60);
		mySeekBar230 = (MySeekBar) view.findViewById(R.id.hzseekbar_230);
		mySeekBar910 = (MySeekBar) view.findViewById(R.id.hzseekbar_910);
		mySeekBar3k = (MySeekBar) view.findViewById(R.id.hzseekbar_3k);
		mySeekBar14k = (MySeekBar) view.findViewById(R.id.hzseekbar_14k);
		textView60hz = (TextView) view.findViewById(R.id.textView60hz);
		textView230hz = (TextView) view.findViewById(R.id.textView230hz);
		textView910hz = (TextView) view.findViewById(R.id.textView910hz);
		textView3khz = (TextView) view.findViewById(R.id.textView3khz);
		textView14khz = (TextView) view.findViewById(R.id.textView14khz);
		myApplication = MyApplication.getInstance();
		// Every band change in this class goes to this shared Equalizer; a null value here makes
		// the first setBandLevel call throw.
		mEqualizer = MyApplication.mEqualizer;


		// Applies the stored bass-boost state before initview attaches the slider listeners, so
		// the positions set here do not run those listeners; showEffectProgress later overwrites
		// these positions with the saved ones.
		if (BaseTools.getBoolean(getActivity(), "isbassboost", false))
		{
			BassBoost_yes();
		} else {
			BassBoost_no();
		}
		equalizer_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The typed text becomes the preset name; an empty or repeated name is saved as
				// is, since nothing checks it.
				final EditText editText = new EditText(getActivity());
				new AlertDialog.Builder(getActivity()).setTitle(R.string.equalizer_fragment_effectname)
													  .setIcon(android.R.drawable.ic_dialog_info).setView(editText)
													  .setPositiveButton(R.string.equalizer_fragment_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Presets are kept as one JSON string shaped
							// {"jsonarray":[{"effect":{"jsoneffectname":name,"jsoneffect60":p0,...,"jsoneffect14K":p4}}]};
							// an empty string means none has been saved yet.
							String equalizer_json = BaseTools.getString(getActivity(), "Equalizer_Json", "");

							try {


								// With existing data the new entry is appended at the end of the
								// stored array; if the string is not valid JSON or lacks
								// "jsonarray", the JSONException skips both the save and the
								// PresetFragment calls.
								if (!equalizer_json.equals("")) {
									JSONObject jsonObject = new JSONObject(equalizer_json);
									JSONArray jsonArrayeffect = jsonObject.getJSONArray("jsonarray");

									// Stores the raw slider progress values, not the computed band
									// levels.
									JSONObject jsoneffect = new JSONObject();
									jsoneffect.put("jsoneffectname", editText.getText().toString());
									jsoneffect.put("jsoneffect60", mySeekBar60.getProgress());
									jsoneffect.put("jsoneffect230", mySeekBar230.getProgress());
									jsoneffect.put("jsoneffect910", mySeekBar910.getProgress());
									jsoneffect.put("jsoneffect3K", mySeekBar3k.getProgress());
									jsoneffect.put("jsoneffect14K", mySeekBar14k.getProgress());



									JSONObject jsoneffectentry = new JSONObject();
									jsoneffectentry.put("effect", jsoneffect);

									jsonArrayeffect.put(jsoneffectentry);

									// The array is rewrapped in a fresh top-level object, so any
									// other top-level keys in the stored string are dropped.
									JSONObject mainjsonObject = new JSONObject();
									mainjsonObject.put("jsonarray",jsonArrayeffect);


									BaseTools.putString(getActivity(), "Equalizer_Json", mainjsonObject.toString());	}
								else {
									// First preset: builds a new one-element array in the same
									// format.
									JSONObject jsoneffect = new JSONObject();
									jsoneffect.put("jsoneffectname", editText.getText().toString());
									jsoneffect.put("jsoneffect60", mySeekBar60.getProgress());
									jsoneffect.put("jsoneffect230", mySeekBar230.getProgress());
									jsoneffect.put("jsoneffect910", mySeekBar910.getProgress());
									jsoneffect.put("jsoneffect3K", mySeekBar3k.getProgress());
									jsoneffect.put("jsoneffect14K", mySeekBar14k.getProgress());

									JSONObject jsoneffectentry = new JSONObject();
									jsoneffectentry.put("effect", jsoneffect);
									JSONArray jsonArrayeffect = new JSONArray();
									jsonArrayeffect.put(jsoneffectentry);

									JSONObject mainjsonObject = new JSONObject();
									mainjsonObject.put("jsonarray",jsonArrayeffect);

									BaseTools.putString(getActivity(), "Equalizer_Json", mainjsonObject.toString());
									
								}
								// PresetFragment's effectname list is cleared first, then
								// addcommondata, haveMyEffectJson and refresh run in that order
								// with the activity.
								PresetFragment.effectname.clear();
								PresetFragment.addcommondata(getActivity());

								PresetFragment.haveMyEffectJson(getActivity());
								PresetFragment.refresh(getActivity());


							} catch (JSONException e) {
								// On failure only the stack trace is printed; the dialog still
								// closes and nothing is stored.
								e.printStackTrace();
							}
						}
					}).setNegativeButton(R.string.equalizer_fragment_cancel, null).show();
			}
		});

		// Toggles on the static isbassboost flag, which BassBoost_yes and BassBoost_no both update
		// and persist.
		equalizer_bassboost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isbassboost) {
					BassBoost_no();
				} else {
					BassBoost_yes();
				}
			}
		});

		// Fade and bass boost have separate flags, so switching either one overwrites the band
		// levels the other set without clearing its flag.
		equalizer_fade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isfade) {
					fade_no();
				} else {
					fade_yes();
				}
			}
		});
		initview();

		showEffectProgress();

		return view;
	}

	/**
	 * Attaches one listener per slider; each shows the progress, stores it under its "...Effect1"
	 * key and sets band level = Equalizer_value/100*progress + minEqualizer. With Equalizer_value
	 * 3000 and minEqualizer -1500, progress 50 gives 30*50-1500 = 0 and progress 100 gives 1500.
	 */
	public void initview(){

		mySeekBar60.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				textView60hz.setText(progress+"");
				BaseTools.putInt(getActivity(),"OneEffect1",progress);

				// The division runs before the multiplication, and the sum is narrowed to short
				// because setBandLevel takes short arguments.
				mEqualizer.setBandLevel((short) 0,(short) ((MyApplication.Equalizer_value/100*progress)+MyApplication.minEqualizer));
			}
		});

		mySeekBar230.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				textView230hz.setText(progress+"");
				BaseTools.putInt(getActivity(),"TwoEffect1",progress);

				// Band 1, driven by the 230 Hz slider, using the same mapping as band 0.
				mEqualizer.setBandLevel((short) 1,(short) ((MyApplication.Equalizer_value/100*progress)+MyApplication.minEqualizer));
			}
		});

		mySeekBar910.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				textView910hz.setText(progress+"");
				BaseTools.putInt(getActivity(),"ThreeEffect1",progress);
				// Band 2, driven by the 910 Hz slider.
				mEqualizer.setBandLevel((short) 2,(short) ((MyApplication.Equalizer_value/100*progress)+MyApplication.minEqualizer));
			}
		});

		mySeekBar3k.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				textView3khz.setText(progress+"");
				BaseTools.putInt(getActivity(),"FourEffect1",progress);

				// Band 3, driven by the 3 kHz slider.
				mEqualizer.setBandLevel((short) 3,(short) ((MyApplication.Equalizer_value/100*progress)+MyApplication.minEqualizer));
			}
		});

		mySeekBar14k.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				textView14khz.setText(progress+"");
				BaseTools.putInt(getActivity(),"FiveEffect1",progress);

				// Band 4, driven by the 14 kHz slider.
				mEqualizer.setBandLevel((short) 4,(short) ((MyApplication.Equalizer_value/100*progress)+MyApplication.minEqualizer));
			}
		});
	}
	/**
	 * Restores labels and slider positions from the "OneEffect1".."FiveEffect1" keys that the
	 * slider listeners write, defaulting to 50 (mid-scale) for a key never set.
	 */
	public void showEffectProgress(){
		int one = BaseTools.getInt(getActivity(),"OneEffect1",50);
		int two = BaseTools.getInt(getActivity(),"TwoEffect1",50);
		int three = BaseTools.getInt(getActivity(),"ThreeEffect1",50);
		int four = BaseTools.getInt(getActivity(),"FourEffect1",50);
		int five = BaseTools.getInt(getActivity(),"FiveEffect1",50);

		textView60hz.setText(one+"");
		textView230hz.setText(two+"");
		textView910hz.setText(three+"");
		textView3khz.setText(four+"");
		textView14khz.setText(five+"");

		mySeekBar60.setProgress(one);
		mySeekBar230.setProgress(two);
		mySeekBar910.setProgress(three);
		mySeekBar3k.setProgress(four);
		mySeekBar14k.setProgress(five);

		// Runs only after all five positions are set.
		mySeekBar60.onSeekBarChanged();
		mySeekBar230.onSeekBarChanged();
		mySeekBar910.onSeekBarChanged();
		mySeekBar3k.onSeekBarChanged();
		mySeekBar14k.onSeekBarChanged();
	}
	/**
	 * Same steps as showEffectProgress but reads "OneEffect".."FiveEffect", a separate set of keys
	 * from the ones the slider listeners write; used when bass boost or fade is turned off.
	 */
	public void showEffectProgress2(){
		int one = BaseTools.getInt(getActivity(),"OneEffect",50);
		int two = BaseTools.getInt(getActivity(),"TwoEffect",50);
		int three = BaseTools.getInt(getActivity(),"ThreeEffect",50);
		int four = BaseTools.getInt(getActivity(),"FourEffect",50);
		int five = BaseTools.getInt(getActivity(),"FiveEffect",50);

		textView60hz.setText(one+"");
		textView230hz.setText(two+"");
		textView910hz.setText(three+"");
		textView3khz.setText(four+"");
		textView14khz.setText(five+"");

		mySeekBar60.setProgress(one);
		mySeekBar230.setProgress(two);
		mySeekBar910.setProgress(three);
		mySeekBar3k.setProgress(four);
		mySeekBar14k.setProgress(five);

		mySeekBar60.onSeekBarChanged();
		mySeekBar230.onSeekBarChanged();
		mySeekBar910.onSeekBarChanged();
		mySeekBar3k.onSeekBarChanged();
		mySeekBar14k.onSeekBarChanged();
	}



	/**
	 * Turns bass boost on: updates the icon and flag, persists the flag, applies the fixed band
	 * levels, then moves the sliders to match.
	 */
	public void BassBoost_yes(){
		equalizer_bassboost.setImageResource(R.drawable.equalizer_fade_open);
		isbassboost = true;
		BaseTools.putBoolean(getActivity(), "isbassboost", true);
		BassBoost();
		BassBoost_textandprogress();
	}

	/**
	 * Turns bass boost off by reloading slider positions from the second key set; it makes no
	 * setBandLevel call itself.
	 */
	public void BassBoost_no(){
		equalizer_bassboost.setImageResource(R.drawable.equalizer_fade_close);
		isbassboost = false;
		BaseTools.putBoolean(getActivity(), "isbassboost", false);
		showEffectProgress2();
	}

	/**
	 * bass boost
	 */
	public void BassBoost(){
		// Fixed curve: bands 0–2 at progress 100 (Equalizer_value + minEqualizer), bands 3–4 at
		// 35. With Equalizer_value 3000 and minEqualizer -1500, band 3 gets 30*35-1500 = -450.
		mEqualizer.setBandLevel((short) 4,(short) ((MyApplication.Equalizer_value/100*35)+MyApplication.minEqualizer));
		mEqualizer.setBandLevel((short) 3,(short) ((MyApplication.Equalizer_value/100*35)+MyApplication.minEqualizer));
		mEqualizer.setBandLevel((short) 2,(short) ((MyApplication.Equalizer_value/100*100)+MyApplication.minEqualizer));
		mEqualizer.setBandLevel((short) 1,(short) ((MyApplication.Equalizer_value/100*100)+MyApplication.minEqualizer));
		mEqualizer.setBandLevel((short) 0,(short) ((MyApplication.Equalizer_value/100*100)+MyApplication.minEqualizer));
	}

	/**
	 * Mirrors the BassBoost curve on the labels and sliders, so changing one curve means changing
	 * the other to keep them matching.
	 */
	public void BassBoost_textandprogress(){
		textView60hz.setText("100");
		textView230hz.setText("100");
		textView910hz.setText("100");
		textView3khz.setText("35");
		textView14khz.setText("35");

		mySeekBar60.setProgress(100);
		mySeekBar230.setProgress(100);
		mySeekBar910.setProgress(100);
		mySeekBar3k.setProgress(35);
		mySeekBar14k.setProgress(35);

		mySeekBar60.onSeekBarChanged();
		mySeekBar230.onSeekBarChanged();
		mySeekBar910.onSeekBarChanged();
		mySeekBar3k.onSeekBarChanged();
		mySeekBar14k.onSeekBarChanged();
	}



	/**
	 * Fade curve from band 0 up is 50, 100, 50, 100, 50; the labels and sliders are then set to
	 * the same values.
	 */
	private void fade_yes() {
		isfade = true;
		equalizer_fade.setImageResource(R.drawable.equalizer_fade_open);
		mEqualizer.setBandLevel((short) 4,(short) ((MyApplication.Equalizer_value/100*50)+MyApplication.minEqualizer));
		mEqualizer.setBandLevel((short) 3,(short) ((MyApplication.Equalizer_value/100*100)+MyApplication.minEqualizer));
		mEqualizer.setBandLevel((short) 2,(short) ((MyApplication.Equalizer_value/100*50)+MyApplication.minEqualizer));
		mEqualizer.setBandLevel((short) 1,(short) ((MyApplication.Equalizer_value/100*100)+MyApplication.minEqualizer));
		mEqualizer.setBandLevel((short) 0,(short) ((MyApplication.Equalizer_value/100*50)+MyApplication.minEqualizer));

		textView60hz.setText("50");
		textView230hz.setText("100");
		textView910hz.setText("50");
		textView3khz.setText("100");
		textView14khz.setText("50");

		mySeekBar60.setProgress(50);
		mySeekBar230.setProgress(100);
		mySeekBar910.setProgress(50);
		mySeekBar3k.setProgress(100);
		mySeekBar14k.setProgress(50);

		mySeekBar60.onSeekBarChanged();
		mySeekBar230.onSeekBarChanged();
		mySeekBar910.onSeekBarChanged();
		mySeekBar3k.onSeekBarChanged();
		mySeekBar14k.onSeekBarChanged();
	}

	/**
	 * Like BassBoost_no, it restores positions from the second key set and uses the same closed
	 * icon.
	 */
	private void fade_no() {
		isfade = false;
		equalizer_fade.setImageResource(R.drawable.equalizer_fade_close);
		showEffectProgress2();
	}

}
