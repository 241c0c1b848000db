/*
 * Stores a firefly count as an int in the default shared preferences under this preference's key,
 * and writes 15 when the key is absent. The bar, bound with a range of 0 to 30, starts at the
 * stored value and commits each new position straight back, so the stored number equals the bar
 * position.
 */
package com.ralnonor.lwp.thor_preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.ralnonor.lwp.midnight_light_free.R;

public class FireflyCountPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String preferenceKey;
	private SeekBar seekBar;
	
	public FireflyCountPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		editor = preferences.edit();
		preferenceKey = getKey();
		
		// Writes the default only once; an existing value, even 0, is kept.
		if (!preferences.contains(preferenceKey)) {
			editor.putInt(preferenceKey, 15);
			editor.commit();
		}
		
		setLayoutResource(R.layout.select_firefly_count);
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		seekBar = view.findViewById(R.id.fly_count_bar);
		seekBar.setMax(30);
		seekBar.setProgress(preferences.getInt(preferenceKey, 15));
		seekBar.setOnSeekBarChangeListener(this);
	}
	
	
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromTouch) {
		// fromTouch is ignored, so changes made in code are stored too, each committed at once.
		editor.putInt(preferenceKey, progress);
		editor.commit();
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {}

}
