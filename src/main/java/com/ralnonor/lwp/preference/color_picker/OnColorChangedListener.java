/*
 * ColorPickerView calls it on every handled touch, and from setColor only when callback is true.
 */
package com.ralnonor.lwp.preference.color_picker;

/**
 * Told of each change of the colour in a ColorPickerView.
 */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
