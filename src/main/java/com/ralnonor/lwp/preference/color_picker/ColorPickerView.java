/*
 * Keeps the colour as an HSV triple plus a separate alpha, so dragging saturation or value to zero
 * leaves the hue where it was. Every draw and every touch recomputes the areas from the current
 * view size through areas(), so drawing and hit testing always agree. A touch updates hsv or
 * alpha, invalidates the view and reports the combined ARGB int. setColor replaces the whole state
 * from an int.
 */
package com.ralnonor.lwp.preference.color_picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks a colour by touch: saturation (left to right) and value (top to bottom) in a square, hue in a
 * bar beside it, and alpha in a bar below them once setAlphaSliderVisible(true) shows it. Without the
 * alpha bar the colour is opaque.
 */
public class ColorPickerView extends View {

    private static final int SQUARE = 0;
    private static final int HUE_BAR = 1;
    private static final int ALPHA_BAR = 2;

    /**
     * Sizes are in dp scaled by density, so on a density-2 screen the bars are 48 pixels thick.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private final float drawingOffset = 8 * density;
    private final float barSize = 24 * density;
    private final float spacing = 10 * density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Starting at hue 0, saturation 0 and value 1, the colour begins as white.
     */
    private final float[] hsv = {0f, 0f, 1f};
    private int alpha = 0xFF;
    private boolean alphaSliderVisible = false;
    /**
     * The index of the area the current gesture began in, or -1 when it began outside all of them.
     */
    private int touched = -1;
    private OnColorChangedListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The inset that the drawing keeps from each edge of the view.
     */
    public float getDrawingOffset() {
        return drawingOffset;
    }

    /**
     * Sets the colour; the listener hears of it only when callback is true.
     */
    public void setColor(int color, boolean callback) {
        // While the alpha bar is hidden, incoming alpha is replaced by opaque, so whether a stored
        // alpha survives depends on the bar being shown before this call.
        alpha = alphaSliderVisible ? Color.alpha(color) : 0xFF;
        Color.colorToHSV(color, hsv);
        invalidate();
        if (callback && listener != null) {
            listener.onColorChanged(Color.HSVToColor(alpha, hsv));
        }
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSliderVisible = visible;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without the alpha bar, the height is one bar and one gap less than the width, which
        // keeps the square exactly as tall as it is wide. At density 1 the view is 300 by 266 and
        // the square 250 by 250; with the bar shown the height grows back to 300. resolveSize can
        // override both values.
        int width = resolveSize(Math.round(300 * density), widthMeasureSpec);
        float height = width - barSize - spacing + (alphaSliderVisible ? barSize + spacing : 0);
        setMeasuredDimension(width, resolveSize(Math.round(height), heightMeasureSpec));
    }

    /**
     * The square, the hue bar and the alpha bar (empty while hidden) in view coordinates.
     */
    private RectF[] areas() {
        float right = getWidth() - drawingOffset;
        float bottom = getHeight() - drawingOffset;
        // When hidden, the alpha rect's top lies below its bottom, so the rect is empty and
        // contains() never matches it, and the square and hue bar reach the bottom inset.
        float alphaTop = alphaSliderVisible ? bottom - barSize : bottom + spacing;
        RectF hueBar = new RectF(right - barSize, drawingOffset, right, alphaTop - spacing);
        return new RectF[] {
                new RectF(drawingOffset, drawingOffset, hueBar.left - spacing, hueBar.bottom),
                hueBar,
                new RectF(drawingOffset, alphaTop, right, bottom)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF[] areas = areas();
        RectF square = areas[SQUARE];
        RectF hueBar = areas[HUE_BAR];
        RectF alphaBar = areas[ALPHA_BAR];
        int opaque = Color.HSVToColor(hsv);

        Shader saturation = new LinearGradient(square.left, 0, square.right, 0, Color.WHITE,
                Color.HSVToColor(new float[] {hsv[0], 1f, 1f}), Shader.TileMode.CLAMP);
        Shader value = new LinearGradient(0, square.top, 0, square.bottom, Color.WHITE, Color.BLACK,
                Shader.TileMode.CLAMP);
        // Multiplying a white-to-black vertical gradient by a white-to-pure-hue horizontal one
        // gives black along the bottom and full saturation at the right.
        paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(square, paint);

        // There are seven stops, at 0 through 360 with 360 wrapped to 0, so both ends of the bar
        // show hue 0, and y maps linearly onto 0–360 for both touch and marker.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[] {i * 60f % 360f, 1f, 1f});
        }
        paint.setShader(new LinearGradient(0, hueBar.top, 0, hueBar.bottom, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueBar, paint);

        if (alphaSliderVisible) {
            // The bar fades from the current colour with alpha cleared at the left to fully opaque
            // at the right.
            paint.setShader(new LinearGradient(alphaBar.left, 0, alphaBar.right, 0, opaque & 0x00FFFFFF, opaque,
                    Shader.TileMode.CLAMP));
            canvas.drawRect(alphaBar, paint);
        }

        // Markers of the current saturation and value, hue and alpha.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(square.left + hsv[1] * square.width(), square.top + (1f - hsv[2]) * square.height(),
                5 * density, paint);
        float hueY = hueBar.top + hsv[0] / 360f * hueBar.height();
        canvas.drawRect(hueBar.left, hueY - density, hueBar.right, hueY + density, paint);
        if (alphaSliderVisible) {
            float alphaX = alphaBar.left + alpha / 255f * alphaBar.width();
            canvas.drawRect(alphaX - density, alphaBar.top, alphaX + density, alphaBar.bottom, paint);
        }
        // The paint is shared, so its fill style is restored for the shaders of the next draw.
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * A touch that starts in the square or a bar sets that part of the colour while it lasts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF[] areas = areas();
        // Only ACTION_DOWN chooses the area; later events of the gesture keep editing it even when
        // the finger leaves, with the fraction clamped to 0–1.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touched = -1;
            for (int i = 0; i < areas.length; i++) {
                if (areas[i].contains(event.getX(), event.getY())) {
                    touched = i;
                }
            }
        }
        if (touched < 0) {
            // Returning false for a down outside every area means the view gets no further events
            // of that gesture.
            return false;
        }
        RectF area = areas[touched];
        float x = Math.max(0f, Math.min(1f, (event.getX() - area.left) / area.width()));
        float y = Math.max(0f, Math.min(1f, (event.getY() - area.top) / area.height()));
        if (touched == SQUARE) {
            hsv[1] = x;
            hsv[2] = 1f - y;
        } else if (touched == HUE_BAR) {
            // The bottom edge, y = 1, wraps to hue 0, the same as the top.
            hsv[0] = y * 360f % 360f;
        } else {
            // The middle of the bar, x = 0.5, gives round(127.5) = 128.
            alpha = Math.round(x * 255);
        }
        invalidate();
        if (listener != null) {
            listener.onColorChanged(Color.HSVToColor(alpha, hsv));
        }
        return true;
    }
}
