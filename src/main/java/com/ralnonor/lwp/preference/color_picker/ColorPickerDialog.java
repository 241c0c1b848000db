/*
 * Shows a color picker in a dialog with two panels: one keeps the color the dialog opened with,
 * and one follows the picker through onColorChanged. Tapping the new-color panel passes its color
 * to the registered listener, if there is one, and tapping either panel closes the dialog. The
 * constructor builds the window and the content, and the row holding the panels is padded by the
 * picker's drawing offset.
 */
package com.ralnonor.lwp.preference.color_picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnonor.lwp.midnight_light_free.R;

public class ColorPickerDialog extends Dialog implements
        View.OnClickListener, OnColorChangedListener {

    private ColorPickerView colorPickerView;
    private ColorPickerPanelView oldColorPanel;
    private ColorPickerPanelView newColorPanel;

    private OnColorSelectedListener colorSelectedListener;

    /**
     * @param initialColor The initial color
     */
    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        initWindow(initialColor);
    }

    private void initWindow(int initialColor) {
        // Gives the window a 32-bit RGBA pixel format, with eight bits per channel.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        initContent(initialColor);
    }

    private void initContent(int initialColor) {
        LayoutInflater inflater = (LayoutInflater)getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_color_picker, null);
        setContentView(layout);
        setTitle("Select Color");
        colorPickerView = layout.findViewById(R.id.color_picker_view);
        oldColorPanel = layout.findViewById(R.id.old_color_panel);
        newColorPanel = layout.findViewById(R.id.new_color_panel);

        ((LinearLayout) oldColorPanel.getParent()).setPadding(
                Math.round(colorPickerView.getDrawingOffset()), 0,
                Math.round(colorPickerView.getDrawingOffset()), 0);

        oldColorPanel.setOnClickListener(this);
        newColorPanel.setOnClickListener(this);
        colorPickerView.setOnColorChangedListener(this);
        // The old panel keeps the initial color for comparison. The picker is set only after this
        // dialog becomes its change listener, so any change notification it sends reaches
        // onColorChanged and fills the new panel.
        oldColorPanel.setColor(initialColor);
        colorPickerView.setColor(initialColor, true);
    }

    @Override
    public void onColorChanged(int color) {
        // Called by the picker to copy each picked color into the new panel, which onClick reads
        // when that panel is tapped.
        newColorPanel.setColor(color);
    }

    /**
     * Set a OnColorSelectedListener to get notified when a color is selected
     */
    public void setOnColorSelectedListener(OnColorSelectedListener listener){
        this.colorSelectedListener = listener;
    }

    /**
     * Set the visibility of the Alpha Slider
     */
    public void setAlphaSliderVisible(boolean visible){
        colorPickerView.setAlphaSliderVisible(visible);
    }

    @Override
    public void onClick(View v) {
        // Only the new-color panel reports a color. A tap on the old panel, or a tap with no
        // listener set, just closes the dialog.
        if (v.getId() == R.id.new_color_panel) {
            if (colorSelectedListener != null) {
                colorSelectedListener.onColorSelected(newColorPanel.getColor());
            }
        }
        dismiss();
    }
}
