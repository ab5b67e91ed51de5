/*
 * Draws a marker toward the location returned by QiblaUtils.getKaabaLocation over the view.
 * updateLocation computes the distance and a target vector from the device's position, and
 * setRotationMatrix supplies the matrix that projects it; both call invalidate, so onDraw redraws
 * with the latest values. onDraw projects the vector, draws the bitmap, a triangle and text when
 * the projected z is negative, and reports a turn mode to the listener. Nothing is drawn or
 * reported until updateLocation has run.
 */
package com.selvario.quranqibla.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.location.Location;
import android.opengl.Matrix;
import android.util.DisplayMetrics;
import android.view.View;

import com.selvario.quranqibla.R;
import com.selvario.quranqibla.utils.Modes;
import com.selvario.quranqibla.utils.QiblaUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

public class AROverlayView extends View {


    Context context;
    private float[] rotatedProjectionMatrix = new float[16];
    private Location location;
    private Bitmap kaabaBitmap;
    private float aspectRatio;
    private Paint bitmapPaint, pathPaint, titlePaint, arabicPaint, distancePaint;
    private Path path = new Path();
    private String qiblaLabel;
    private float[] targetVector;
    private OnDirectionListener listener;
    private double distanceKm, distanceMi;

    public AROverlayView(Context context) {
        super(context);
        this.context = context;

        kaabaBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kaaba_light_3);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setColor(Color.WHITE);
        bitmapPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        bitmapPaint.setTextSize(60);


        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setColor(Color.parseColor("#AAffffff"));
        pathPaint.setStrokeWidth(3.9f);
        pathPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(75);
        titlePaint.setStrokeWidth(5.5f);
        titlePaint.setStyle(Paint.Style.STROKE);
        titlePaint.setShadowLayer(20, 5, 5, Color.BLACK);

        distancePaint = new Paint();
        distancePaint.setAntiAlias(true);
        distancePaint.setColor(Color.WHITE);
        distancePaint.setTextSize(45);
        distancePaint.setStrokeWidth(3.9f);
        distancePaint.setStyle(Paint.Style.STROKE);
        distancePaint.setShadowLayer(5.0f, 5.0f, 5.0f, Color.BLACK);


        arabicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arabicPaint.setStyle(Paint.Style.FILL);
        arabicPaint.setColor(Color.WHITE);
        arabicPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        arabicPaint.setTextSize(50);
        Paint.FontMetrics arabicFontMetrics = new Paint.FontMetrics();
        arabicPaint.getFontMetrics(arabicFontMetrics);

        qiblaLabel = context.getString(R.string.qibla_with_arabic);

        //Calculate aspect ratio
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Width over height of the whole display, e.g. 1080/2340 ≈ 0.46. onDraw compares the
        // normalized x against plus and minus this value to pick the turn mode.
        aspectRatio = (float) displayMetrics.widthPixels / (float) displayMetrics.heightPixels;
    }

    /**
     * Needs location to be set. Example: 1,234,567 m gives distanceKm 1235. Miles come from the
     * already rounded kilometres: round(0.621371 × 1235) = 767. Both fields are doubles, so the
     * text reads "1235.0 Km".
     */
    private void updateDistance() {
        Location kaabaLocation = QiblaUtils.getKaabaLocation();
        double distance = SphericalUtil.computeDistanceBetween(new LatLng(location.getLatitude(), location.getLongitude()),
                new LatLng(kaabaLocation.getLatitude(), kaabaLocation.getLongitude()));

        distanceKm = Math.round((distance / 1000.0));

        distanceMi = Math.round((0.621371 * Math.round((distance / 1000.0))));
    }

    /**
     * location must be non-null. targetVector is later passed to Matrix.multiplyMV, which reads
     * four floats, so the result of toENU needs at least four elements.
     */
    public void updateLocation(Location location) {
        this.location = location;
        updateDistance();

        Location kaabaLocation = QiblaUtils.getKaabaLocation();

        float currentECEF[] = QiblaUtils.toECEF(location);
        float kaabaECEF[] = QiblaUtils.toECEF(kaabaLocation);
        targetVector = QiblaUtils.toENU(location, currentECEF, kaabaECEF);
        invalidate();
    }

    /**
     * Keeps the caller's array rather than a copy, so later writes to it change the next draw.
     * multiplyMV reads it as a 16-element column-major 4x4 matrix.
     */
    public void setRotationMatrix(float[] rotationMatrix) {
        this.rotatedProjectionMatrix = rotationMatrix;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (location != null) {
            float[] out = new float[4];

            String displayText = distanceKm + " Km";
            String displayTextMi = distanceMi + " Mi";

            // out is the projected target position. Dividing out[0] and out[1] by out[3] gives
            // normalized coordinates.
            Matrix.multiplyMV(out, 0, rotatedProjectionMatrix, 0, targetVector, 0);

            int mode = Modes.TURN_RIGHT;


            // Only a negative out[2] draws anything. Otherwise mode stays TURN_RIGHT, and that
            // value is still reported below.
            if (out[2] < 0) {
                // Example: out[0]/out[3] = 0.1 on a 1080-pixel-wide canvas gives x = (0.5 + 0.1) ×
                // 1080 = 648. y is subtracted because screen y grows downward.
                float x = (0.5f + out[0] / out[3]) * canvas.getWidth();
                float y = (0.5f - out[1] / out[3]) * canvas.getHeight();
                float kaabaAreaMid = kaabaBitmap.getWidth() / 4 + x;

                //Direction detection logic
                if (out[0] / out[3] > aspectRatio) {
                    mode = Modes.TURN_RIGHT;
                } else {
                    // target ahead, not past the right bound
                    mode = 3;
                }

                // Runs after the right-bound test, so a value below -aspectRatio replaces mode 3
                // with TURN_LEFT.
                if (out[0] / out[3] < -aspectRatio) {
                    mode = Modes.TURN_LEFT;
                }

                path.reset();
                // Triangle from 50 px above the bottom edge at the bitmap's left side, up to its
                // horizontal centre 50 px above y, and back down at its right side.
                path.moveTo(x, canvas.getHeight() - 50);
                path.lineTo((kaabaBitmap.getWidth() / 2) + x, y - 50);
                path.lineTo(kaabaBitmap.getWidth() + x, canvas.getHeight() - 50);
                path.close();


                // The bitmap's bottom edge sits on y.
                canvas.drawBitmap(kaabaBitmap, x, y - kaabaBitmap.getHeight(), bitmapPaint);
                canvas.drawPath(path, pathPaint);

                // The x offset adds the label's character count as pixels.
                canvas.drawText(qiblaLabel, x + (qiblaLabel.length()), y - kaabaBitmap.getHeight(), titlePaint);

                canvas.drawText(displayText, x + (displayText.length() / 2), y + kaabaBitmap.getHeight() + 5, distancePaint);
            }

            // Called on every draw once a location is set, even when the target is not drawn.
            if (listener != null) {
                listener.onDirectionChanged(mode);

            }
        }

    }

    public void setListener(OnDirectionListener listener) {
        this.listener = listener;
    }

    public interface OnDirectionListener {
        void onDirectionChanged(int mode);
    }
}
