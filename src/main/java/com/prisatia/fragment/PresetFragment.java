/*
 * Lists equalizer presets and applies a tapped one to EqualizerFragment's five band sliders. Each
 * onCreateView rebuilds effectname as the five built-in names followed by the saved presets'
 * names, parsed from the "Equalizer_Json" preference, and refresh shows it once the ListView
 * exists. A tap takes values from COMMON_VALUES for the first five rows and from the saved JSON
 * for the rest. It stores each value under its EFFECT_KEYS key, moves the slider and turns bass
 * boost off.
 */
package com.prisatia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisatia.common.BaseTools;
import com.prisatia.view.MySeekBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import player.mp3.mp3player.R;

/**
 * The equalizer presets: the common ones below, then those saved in "Equalizer_Json". A tap sets
 * the five sliders to the preset, keeps it under the "...Effect" keys and turns bass boost off.
 */
public class PresetFragment extends Fragment {

	/**
	 * COMMON_NAMES[i] names COMMON_VALUES[i]; each row of values holds five levels in slider
	 * order, 60, 230, 910, 3k and 14k.
	 */
	static final String[] COMMON_NAMES = { "Normal", "Pop", "Rock", "Jazz", "Classical" };
	static final int[][] COMMON_VALUES = { { 50, 50, 50, 50, 50 }, { 40, 55, 70, 55, 40 }, { 70, 55, 40, 55, 70 },
			{ 60, 55, 45, 55, 65 }, { 65, 55, 50, 55, 65 } };
	static final String[] EFFECT_KEYS = { "OneEffect", "TwoEffect", "ThreeEffect", "FourEffect", "FiveEffect" };

	/**
	 * Static and public, so the list outlives the view and can be read or extended from outside;
	 * each onCreateView clears and refills it.
	 */
	public static List<String> effectname = new ArrayList<String>();
	/**
	 * Static so refresh can reach the list; null until the first onCreateView.
	 */
	static ListView preset_listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		preset_listview = (ListView) inflater.inflate(R.layout.presetfragment, container, false);
		effectname.clear();
		addcommondata(getActivity());
		haveMyEffectJson(getActivity());
		refresh(getActivity());
		preset_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// A row past the built-ins maps into the saved array, e.g. row 5 is saved
					// preset 0; the JSON is parsed again on every tap.
					int[] values = position < COMMON_VALUES.length ? COMMON_VALUES[position] : myEffect(getActivity(), position - COMMON_VALUES.length);
					MySeekBar[] seekBars = { EqualizerFragment.mySeekBar60, EqualizerFragment.mySeekBar230,
							EqualizerFragment.mySeekBar910, EqualizerFragment.mySeekBar3k, EqualizerFragment.mySeekBar14k };
					// Index i of values, EFFECT_KEYS and seekBars always refers to the same band.
					for (int i = 0; i < seekBars.length; i++) {
						BaseTools.putInt(getActivity(), EFFECT_KEYS[i], values[i]);
						seekBars[i].setProgress(values[i]);
						// setProgress alone does not move the upright slider's thumb; this lays it
						// out again.
						seekBars[i].onSeekBarChanged();
					}
					EqualizerFragment.equalizer_bassboost.setImageResource(R.drawable.equalizer_fade_close);
					// The image, the static flag and the preference are all set to off together,
					// so the three agree.
					EqualizerFragment.isbassboost = false;
					BaseTools.putBoolean(getActivity(), "isbassboost", false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return preset_listview;
	}

	public static void addcommondata(Context context) {
		Collections.addAll(effectname, COMMON_NAMES);
	}

	/**
	 * Adds the names of the presets saved in "Equalizer_Json".
	 */
	public static void haveMyEffectJson(Context context) {
		try {
			JSONArray myeffects = myEffects(context);
			for (int i = 0; i < myeffects.length(); i++) {
				// Each element must have the form {"effect": {"jsoneffectname": ...}}; a malformed
				// element stops the loop there, and the names read before it stay in the list.
				effectname.add(myeffects.getJSONObject(i).getJSONObject("effect").getString("jsoneffectname"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows effectname again, once the list has been made.
	 */
	public static void refresh(Context context) {
		if (preset_listview != null) {
			preset_listview.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, effectname));
		}
	}

	static JSONArray myEffects(Context context) throws JSONException {
		String equalizer_json = BaseTools.getString(context, "Equalizer_Json", "");
		// No saved text means no saved presets; otherwise the text must be an object holding a
		// "jsonarray" array, or JSONException reaches the caller.
		return equalizer_json.equals("") ? new JSONArray() : new JSONObject(equalizer_json).getJSONArray("jsonarray");
	}

	static int[] myEffect(Context context, int index) throws JSONException {
		JSONObject effect = myEffects(context).getJSONObject(index).getJSONObject("effect");
		// Key case matters: "3K" and "14K" are upper case, unlike the slider names.
		return new int[] { effect.getInt("jsoneffect60"), effect.getInt("jsoneffect230"), effect.getInt("jsoneffect910"),
				effect.getInt("jsoneffect3K"), effect.getInt("jsoneffect14K") };
	}
}
