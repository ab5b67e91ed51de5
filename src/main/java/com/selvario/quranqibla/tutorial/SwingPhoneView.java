/*
 * Plays a tutorial in which a phone image traces a figure eight over a figure-eight image, then
 * scales the whole view out. onFinishInflate binds the child views and loads the animations, so it
 * must run before start(). start() plays the scale-in and the text slide-in and launches the
 * swing, which runs three laps. A click or the end of the swing calls dismiss(), and the end of
 * its scale-out is passed on to the AnimationOutListener; the dismissed flag keeps the swing's end
 * from repeating a dismissal a click already started.
 */
package com.selvario.quranqibla.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvario.quranqibla.R;

public class SwingPhoneView extends RelativeLayout {

    private static final String TAG = SwingPhoneView.class.getSimpleName();
    private ImageView figureEightImage;
    private ImageView phoneImage;
    private TextView phoneText;
    private Button okButton;
    private Animation scaleInAnimation;
    private Animation scaleOutAnimation;
    private Animation showFromBottomAnimation;
    private AnimationOutListener listener;
    /**
     * Set when the user closes the view, so the end of the swing does not run dismiss() a second
     * time; start() clears it.
     */
    private boolean dismissed = false;

    public SwingPhoneView(Context context) {
        super(context);
    }


    public SwingPhoneView(Context context, AttributeSet attrs){
        super(context, attrs);
    }


    public SwingPhoneView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    private void startSwingAnimation() {
        // Parameter t runs from π/2 down to -3π/2, one full turn: from the centre right to x = 1
        // at t = 0, back through the centre, left to x = -1 at t = -π, and back to the centre.
        ValueAnimator animation = ValueAnimator.ofFloat((float) Math.PI / 2, -(float) Math.PI - (float) Math.PI / 2);
        animation.setDuration(1750);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Holds the previous update's x value; the same listener serves all three laps, so it
            // carries over between repeats.
            float previousFraction = 0.0f;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double animatedValue = Double.parseDouble(animation.getAnimatedValue().toString());
                // Lemniscate scale 2/(3 - cos 2t): at t = 0 it is 1, giving x = 1 and y = 0, and
                // at t = π/2 it is 0.5, giving the centre (0, 0); x stays within -1..1.
                double XYscale = 2.0 / (3 - Math.cos(2.0 * animatedValue));

                float newX = (float) XYscale * (float) Math.cos(animatedValue);
                float newY = (float) XYscale * (float) Math.sin(2.0 * animatedValue) / 2.0f;

                // x is scaled by half the figure-eight image's width and y by its full height, so
                // the phone's path is sized to that image.
                phoneImage.setTranslationX(figureEightImage.getWidth() / 2 * newX);
                phoneImage.setTranslationY(newY * figureEightImage.getHeight());
                float newRotation = 0.0f;
                // Direction comes from comparing x with the previous update's x, and the 0.55
                // thresholds split each half into an outer and an inner segment, each with its own
                // angle range.
                if (newX < previousFraction) { // going left
                    if (newX >= 0.0f) { // on the right half of the eight
                        if (newX > 0.55f) { // to the right
                            newRotation = interpolate(newX, 1.0f, 0.55f, -90.0f, -180.0f);
                        }
                        else { // to the center
                            newRotation = interpolate(newX, 0.55f, 0.0f, -180.0f, -210.0f);
                        }
                    }
                    else { // on the left half
                        if (newX < - 0.55f) { // to the left
                            newRotation = interpolate(newX, -1.0f, -0.55f, -90.0f, -180.0f);
                        }
                        else { // to the center
                            newRotation = interpolate(newX, -0.55f, 0.0f, -180.0f, -210.0f);
                        }
                    }
                }
                else { // going right
                    if (newX < 0.0f) { // on the left half
                        if (newX < - 0.55f) { // to the left
                            newRotation = interpolate(newX, -1.0f, -0.55f, -90.0f, 0.0f);
                        }
                        else { // to the center
                            newRotation = interpolate(newX, -0.55f, 0.0f, 0.0f, 30.0f);
                        }
                    }
                    else { // on the right half
                        if (newX > 0.55f) { // to the right
                            // Example: x = 0.775 lies halfway across 0.55..1, so the phone tilts
                            // to -45°.
                            newRotation = interpolate(newX, 0.55f, 1.0f, 0.0f, -90.0f);
                        }
                        else {
                            newRotation = interpolate(newX, 0.0f, 0.55f, 30.0f, 0.0f);
                        }
                    }
                }

                phoneImage.setRotation(newRotation);
                previousFraction = newX;
            }
        });
        // Fires after all three laps; the view then dismisses itself unless the user already did.
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (! dismissed) {
                    dismiss();
                }
            }
        });
        // A null interpolator means linear timing, so t advances at a constant rate along the
        // curve.
        animation.setInterpolator(null);
        // Two repeats after the first run give three laps, 5.25 s in total.
        animation.setRepeatCount(2);
        animation.setRepeatMode(ValueAnimator.RESTART);
        animation.start();
        // The phone stays invisible from inflation until the swing starts, so it is not shown
        // before the swing begins.
        phoneImage.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the view and plays the scale-out, whose end listener set in onFinishInflate then calls
     * the AnimationOutListener.
     */
    private void dismiss() {
        setVisibility(GONE);
        startAnimation(scaleOutAnimation);
    }

    /**
     * Maps value linearly from a0..a1 onto b0..b1, and a0 must differ from a1; for example,
     * interpolate(-0.275, -0.55, 0, 0, 30) gives 15.
     */
    public final float interpolate(float value, float a0, float a1, float b0, float b1) {
        return b0 + (b1 - b0) * ((value-a0)/(a1-a0));
    }


    public void start() {
        setVisibility(View.VISIBLE);
        dismissed = false;
        figureEightImage.startAnimation(scaleInAnimation);
        // The text slides in only when it is visible, so setTextVisibility must run before start()
        // to affect this.
        if(phoneText.getVisibility() == View.VISIBLE) {
            phoneText.startAnimation(showFromBottomAnimation);
        }
        startSwingAnimation();
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        figureEightImage = (ImageView)findViewById(R.id.swipe_phone_figure_8);
        phoneImage = (ImageView)findViewById(R.id.swipe_phone_image);
        phoneText = (TextView) findViewById(R.id.swing_phone_text);
        okButton = (Button) findViewById(R.id.okBtn);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissed = true;
                dismiss();
            }
        });

        scaleInAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.scale_in);
        scaleOutAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.scale_out);
        // The anticipate interpolator, with tension 1.2, first swings the scale-out back briefly
        // before it shrinks the view.
        scaleOutAnimation.setInterpolator(new AnticipateInterpolator(1.2f));
        scaleOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimationOut();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        showFromBottomAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.show_from_bottom);
        phoneImage.setVisibility(INVISIBLE);

        // A click anywhere on the view closes it the same way as the OK button.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissed = true;
                dismiss();
            }
        });
    }

    public void setListener(AnimationOutListener listener) {
        this.listener = listener;
    }
    /**
     * Must be called after inflation, because phoneText is bound in onFinishInflate.
     */
    public void setTextVisibility(int visibility) {
        phoneText.setVisibility(visibility);
    }
    public interface AnimationOutListener {
        public void onAnimationOut();
    }
}
