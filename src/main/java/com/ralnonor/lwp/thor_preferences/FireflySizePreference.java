/*
 * Stores a firefly size as an int in the default shared preferences under this preference's key,
 * and writes 125 when the key is absent. The seek bar shows the size shifted down by 35, and each
 * move is shifted back up and committed at once, so bar positions 0 to 765 map to sizes 35 to 800.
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

public class FireflySizePreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String preferenceKey;
	private SeekBar seekBar;
	
	public FireflySizePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		editor = preferences.edit();
		preferenceKey = getKey();
		
		// Only an absent key gets the default; an existing value is left alone.
		if (!preferences.contains(preferenceKey)) {
			editor.putInt(preferenceKey, 125);
			editor.commit();
		}
		
		setLayoutResource(R.layout.select_firefly_size);
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		seekBar = view.findViewById(R.id.fly_size_bar);
		seekBar.setMax(765);
		// The stored size is the bar position plus a minimum of 35
		seekBar.setProgress(preferences.getInt(preferenceKey, 125) - 35);
		seekBar.setOnSeekBarChangeListener(this);
	}
	
	
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromTouch) {
		// For example, bar position 90 stores 125, the default. fromTouch is ignored, so changes
		// made in code are stored too.
		editor.putInt(preferenceKey, progress + 35);
		editor.commit();
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {}

}
