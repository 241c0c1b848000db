/*
 * Builds the settings screen from R.xml.preferences and routes each row click by the suffix of its
 * key.
 */
package com.ralnonor.lwp.midnight_light_free;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.ralnonor.lwp.preference.color_picker.ColorPickerDialog;
import com.ralnonor.lwp.preference.color_picker.OnColorSelectedListener;

/**
 * The wallpaper's settings screen. The colour entries (keys ending in "Color") open the colour dialog
 * with the stored colour and store the one picked.
 */
public class Preferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen, final Preference preference) {
		// All other rows keep the default PreferenceActivity handling.
		if (!preference.getKey().endsWith("Color")) {
			return super.onPreferenceTreeClick(screen, preference);
		}
		// The stored int is read under the row's own key, with 0xFFFFFF used when nothing is
		// stored there.
		ColorPickerDialog dialog = new ColorPickerDialog(this,
				preference.getSharedPreferences().getInt(preference.getKey(), 0xFFFFFF));
		dialog.setOnColorSelectedListener(new OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {
				// commit writes synchronously, so anything reading the same preferences sees the
				// colour as soon as the dialog reports it.
				preference.getEditor().putInt(preference.getKey(), color).commit();
			}
		});
		dialog.show();
		// Returning true marks the click as handled, so the default handling does not run for
		// colour rows.
		return true;
	}
}
