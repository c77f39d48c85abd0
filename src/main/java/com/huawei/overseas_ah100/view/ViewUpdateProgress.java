/*
 * Keeps two numbers: value, the progress reached, and shown, what the ring draws. setmValue moves
 * value and either copies it to shown at once or animates shown toward it over 300 ms with the set
 * interpolator, redrawing on each frame. beginContinue and setInterpolator take effect from the
 * next setmValue call.
 */
package com.huawei.overseas_ah100.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * The firmware update's progress, 0 to 100 %, as a ring with the percent in it. setmValue adds to
 * the value; with beginContinue(true) the ring moves there through the interpolator.
 */
public class ViewUpdateProgress extends View {

    private static final long ANIMATION_TIME = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Held within 0 to 100 by setmValue.
     */
    private float value;
    private float shown;
    private boolean animate;
    private Interpolator interpolator;
    private ValueAnimator animator;

    public ViewUpdateProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void beginContinue(boolean animate) {
        this.animate = animate;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * @param add how much the progress grew, in percent
     */
    public void setmValue(float add) {
        // Clamped sum: at 95, adding 10 gives 100; a negative add lowers it, but never below 0.
        value = Math.max(0, Math.min(100, value + add));
        if (animator != null) {
            // A running animation is dropped so that only one animator writes shown.
            animator.cancel();
        }
        if (!animate) {
            shown = value;
            invalidate();
            return;
        }
        // Starts from the drawn value, not the old target, so a call made mid-animation carries on
        // without a jump.
        animator = ValueAnimator.ofFloat(shown, value).setDuration(ANIMATION_TIME);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In a 240 px square the stroke is 20 px and r is 100 px, so the ring's outer edge ends 10
        // px in from the sides.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, paint);
        paint.setColor(0xFF2E9BD6);
        // Starts at 12 o'clock and sweeps clockwise 3.6 degrees per percent: 25 gives a quarter
        // ring.
        canvas.drawArc(oval, -90, shown * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(r / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // Puts the baseline r/6 below the centre so the digits sit roughly centred in the ring.
        canvas.drawText(Math.round(shown) + "%", getWidth() / 2f, getHeight() / 2f + r / 6, paint);
    }
}
