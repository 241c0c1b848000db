/*
 * Preferences implements it to store the int under the clicked row's key.
 */
package com.ralnonor.lwp.preference.color_picker;

/**
 * Told of the colour chosen in a ColorPickerDialog.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
