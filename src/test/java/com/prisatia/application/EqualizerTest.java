/*
 * Robolectric tests of the equalizer and preset pages on a main screen that App.main opens with
 * the test library. They read the five sliders' progress in band order, the images on the bass
 * boost and fade buttons, and the stored preferences. They open a second MainActivity to check
 * that the levels and the bass boost state come back from the preferences.
 */
package com.prisatia.application;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisatia.activity.MainActivity;
import com.prisatia.common.BaseTools;
import com.prisatia.fragment.EqualizerFragment;
import com.prisatia.fragment.PresetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import player.mp3.mp3player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {

	/**
	 * Band order runs from 60 Hz to 14 kHz, the same order as PresetFragment's values and
	 * EFFECT_KEYS.
	 */
	static final int[] SLIDERS = { R.id.hzseekbar_60, R.id.hzseekbar_230, R.id.hzseekbar_910, R.id.hzseekbar_3k, R.id.hzseekbar_14k };

	static List<Integer> sliders(MainActivity main) {
		List<Integer> levels = new ArrayList<Integer>();
		for (int id : SLIDERS) {
			levels.add(((SeekBar) main.findViewById(id)).getProgress());
		}
		return levels;
	}

	static int icon(MainActivity main, int id) {
		// Compares the resource id that Robolectric records when an image is set from a resource.
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aSliderSetsItsBandAndComesBackOnANewScreen() throws Exception {
		MainActivity main = App.main();
		// Sets the range by hand; with it, 80 on band 1 is expected to give 900 = -1500 + 3000 ×
		// 80 / 100 millibels.
		MyApplication.minEqualizer = -1500;
		MyApplication.Equalizer_value = 3000;
		((SeekBar) main.findViewById(R.id.hzseekbar_230)).setProgress(80);
		assertEquals(900, MyApplication.mEqualizer.getBandLevel((short) 1));
		assertEquals("80", ((TextView) main.findViewById(R.id.textView230hz)).getText().toString());

		// A new MainActivity reads the saved levels back: the moved slider shows 80 and the
		// untouched ones show 50.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Arrays.asList(50, 80, 50, 50, 50), sliders(again));
	}

	@Test
	public void bassBoostAndFadeTurnOnAndOff() throws Exception {
		MainActivity main = App.main();
		main.findViewById(R.id.equalizer_bassboost).performClick();
		// Bass boost is expected to raise the three low bands to 100 and lower the two high ones
		// to 35.
		assertEquals(Arrays.asList(100, 100, 100, 35, 35), sliders(main));
		assertEquals(R.drawable.equalizer_fade_open, icon(main, R.id.equalizer_bassboost));
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.drawable.equalizer_fade_open, icon(again, R.id.equalizer_bassboost));

		again.findViewById(R.id.equalizer_bassboost).performClick();
		assertEquals(Arrays.asList(50, 50, 50, 50, 50), sliders(again));
		// Reads with a default of true, so the assertion passes only if false was actually stored.
		assertFalse(BaseTools.getBoolean(main, "isbassboost", true));
		assertEquals(R.drawable.equalizer_fade_close, icon(again, R.id.equalizer_bassboost));

		again.findViewById(R.id.equalizer_fade).performClick();
		// Fade raises bands 1 and 3, 230 Hz and 3 kHz, to 100 and leaves the rest at 50.
		assertEquals(Arrays.asList(50, 100, 50, 100, 50), sliders(again));
		assertEquals(R.drawable.equalizer_fade_open, icon(again, R.id.equalizer_fade));
		again.findViewById(R.id.equalizer_fade).performClick();
		assertEquals(Arrays.asList(50, 50, 50, 50, 50), sliders(again));
		assertEquals(R.drawable.equalizer_fade_close, icon(again, R.id.equalizer_fade));
	}

	@Test
	public void aSavedPresetIsListedAfterTheCommonOnesAndATapAppliesAPreset() throws Exception {
		MainActivity main = App.main();
		((SeekBar) main.findViewById(R.id.hzseekbar_60)).setProgress(20);
		main.findViewById(R.id.equalizer_save).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Mine");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets pending main-thread tasks run before effectname is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Normal", "Pop", "Rock", "Jazz", "Classical", "Mine"), PresetFragment.effectname);

		((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(2);
		// Page 2 is the presets fragment; idling lets the pager create its view.
		shadowOf(Looper.getMainLooper()).idle();
		ListView presets = (ListView) main.findViewById(R.id.preset_listview);
		// Row 5 is the first saved preset, after the five built-in ones.
		assertEquals("Mine", App.row(presets, 5));
		// Bass boost is switched on first so the tap can be seen switching it off.
		main.findViewById(R.id.equalizer_bassboost).performClick();
		shadowOf(presets).performItemClick(5);
		// Only the 60 Hz level was moved, to 20, before saving, so the preset holds 20 and four
		// 50s.
		assertEquals(Arrays.asList(20, 50, 50, 50, 50), sliders(main));
		assertFalse(EqualizerFragment.isbassboost);
		assertEquals(R.drawable.equalizer_fade_close, icon(main, R.id.equalizer_bassboost));

		// Row 2 is the built-in Rock preset, whose 60 Hz value 70 is also stored under
		// "OneEffect".
		shadowOf(presets).performItemClick(2);
		assertEquals(Arrays.asList(70, 55, 40, 55, 70), sliders(main));
		assertEquals(70, BaseTools.getInt(main, "OneEffect", 0));
		assertEquals(70, BaseTools.getInt(main, "OneEffect1", 0));
	}
}
