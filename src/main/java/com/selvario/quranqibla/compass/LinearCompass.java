/*
 * Draws a scrolling degree scale. setDegrees stores the heading and asks for a redraw only when
 * the value changes, and onDraw maps every 5-degree step within 45 degrees of that heading to an x
 * position on the view. The paints and the marker path are built once and reused on every draw, so
 * drawing allocates little beyond label strings.
 */
package com.selvario.quranqibla.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal compass strip centred on the heading given to setDegrees: a tick every 5 degrees,
 * a longer one with its number every 30, the letters N, E, S and W, and a marker at the centre.
 */
public class LinearCompass extends View {
    /** Degrees shown across the whole width. */
    private static final int SPAN = 90;
    private static final String[] CARDINALS = {"N", "E", "S", "W"};
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path marker = new Path();
    private float degrees;

    public LinearCompass(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        markerPaint.setColor(Color.RED);
    }

    public void setDegrees(float degrees) {
        // Setting the same heading again skips invalidate and so skips a redraw.
        if (this.degrees != degrees) {
            this.degrees = degrees;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // perDegree is pixels per degree. On a 360-pixel-wide view it is 4, so a tick 10 degrees
        // right of the heading sits 40 pixels right of mid.
        float w = getWidth(), h = getHeight(), mid = w / 2, perDegree = w / SPAN;
        textPaint.setTextSize(h / 3);
        // Ticks hang from the top edge, labels sit under the long ones.
        for (int d = 5 * (int) Math.floor((degrees - SPAN / 2) / 5); d <= degrees + SPAN / 2; d += 5) {
            float x = mid + (d - degrees) * perDegree;
            // Folds d into 0 to 359 even when it is negative or past 360: d = -30 gives (-30 % 360
            // + 360) % 360 = 330.
            int deg = (d % 360 + 360) % 360;
            boolean major = deg % 30 == 0;
            canvas.drawLine(x, 0, x, major ? h * 0.4f : h * 0.2f, tickPaint);
            if (major) {
                // Multiples of 90 index CARDINALS: 0 gives N, 90 E, 180 S and 270 W. The other
                // multiples of 30 print as numbers.
                String label = deg % 90 == 0 ? CARDINALS[deg / 90] : Integer.toString(deg);
                canvas.drawText(label, x, h * 0.85f, textPaint);
            }
        }
        // A triangle at the top centre points down at the heading.
        marker.reset();
        marker.moveTo(mid - h * 0.15f, 0);
        marker.lineTo(mid + h * 0.15f, 0);
        marker.lineTo(mid, h * 0.3f);
        marker.close();
        canvas.drawPath(marker, markerPaint);
    }
}
