/*
 * Wraps a started Preferences activity so tests can find a row by key and act on it through the
 * list view. After each action it idles the main looper so the effects have landed before the test
 * checks them.
 */
package com.ralnonor.lwp.midnight_light_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen as a user works it: its rows, a tap on a row, a list choice, a bar moved. */
class SettingsScreen {

	final Preferences activity = Robolectric.buildActivity(Preferences.class).setup().get();

	Preference preference(String key) {
		return activity.findPreference(key);
	}

	private int position(String key) {
		ListAdapter adapter = activity.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The match is by identity with findPreference, so the row must hold the very
			// preference object the activity holds.
			if (adapter.getItem(i) == preference(key)) {
				return i;
			}
		}
		throw new AssertionError(key + " is not listed");
	}

	View row(String key) {
		ListView list = activity.getListView();
		// Each call binds a new row view from the adapter, so a bar taken from it shows what is
		// stored at that moment.
		return list.getAdapter().getView(position(key), null, list);
	}

	void tap(String key) {
		ListView list = activity.getListView();
		list.performItemClick(row(key), position(key), list.getItemIdAtPosition(position(key)));
		ShadowLooper.idleMainLooper();
	}

	void choose(String key, String value) {
		tap(key);
		// The latest dialog is taken to be the list the tap opened, and the value is turned into
		// its entry index.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog())
				.clickOnItem(((ListPreference) preference(key)).findIndexOfValue(value));
		ShadowLooper.idleMainLooper();
	}

	SeekBar bar(String key, int barId) {
		return row(key).findViewById(barId);
	}
}
