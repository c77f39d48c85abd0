/*
 * Draws one filled colored dot inside a View, picking one of four dot drawables by an integer
 * type. The constructor reads styled attributes and builds the dots once. onDraw then shifts the
 * canvas by a sixth of the view's width and height and paints the selected dot at thumbSize
 * square. setRoundType changes the selection and schedules a redraw. Only the chosen dot is drawn,
 * and the other attribute values read here take no part in drawing.
 */
package com.huawei.overseas_ah100.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.overseas_ah100.R;

public class WidgetSmallRound extends View {

    // 背景色
    int backgroundColor;

    // 进度条底图颜色
    int progressColor;
    // 进度条宽度
    float layoutWidth;
    int textColor;
    float textSize;
    int progress = 0;
    int maxValue;
    Paint mPaint;

    /**
     * Four dot drawables: type 0 selects thumbDefault, 1 thumbLow, 2 thumbMedium, and any other
     * value thumbHigh.
     */
    Drawable thumbDefault, thumbLow, thumbMedium, thumbHigh;

    /**
     * Side length in pixels of each generated dot bitmap, and of the bounds each dot is drawn at.
     */
    int thumbSize;
    /**
     * Selects the dot that drawRound paints; it starts at 0.
     */
    int type;

    public WidgetSmallRound(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context, attrs);
    }

    private void initResources(Context context, AttributeSet attrs) {
        // The values below are read by positional index into this styleable, so the indices must
        // match the order of its attributes.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.windows);
        // 背景色
        backgroundColor = mTypedArray.getColor(0, 0xff62c1d2);
        progressColor = mTypedArray.getColor(4, 0xff62c1d2);
        // 设置色环的宽度
        layoutWidth = mTypedArray.getDimension(1, 7);

        // 设置字体颜色
        textColor = mTypedArray.getColor(5, 0xffada1de);
        // 设置字体大小
        textSize = mTypedArray.getDimension(6, 50);
        // 设置最大
        maxValue = mTypedArray.getInt(2, 100);
        progress = mTypedArray.getInt(3, 0);

        // Only the low dot can come from an attribute; when it is absent, the fallback block below
        // generates it.
        thumbLow = mTypedArray.getDrawable(7);

        // 指示灯大小
        final Resources resources = getResources();
        try {
            // Read as an integer, defaulting to the dp_33 dimension truncated to whole pixels.
            thumbSize = mTypedArray.getInt(8,
                    (int) resources.getDimension(R.dimen.dp_33));
        } catch (Exception e) {
        }

        // Recycled once all attribute reads are done; nothing is read from the array after this
        // point.
        mTypedArray.recycle();

        // thumbDefault is never assigned before this point, so this block always runs. It draws
        // with progressColor as styled, before the later blocks overwrite that field.
        if (thumbDefault == null) {

            Bitmap bitmap = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(progressColor);
            // The center uses integer division and the radius leaves a 4-pixel margin; for
            // thumbSize 33 the center is (16, 16) and the radius 12.
            canvas.drawCircle(thumbSize / 2, thumbSize / 2, thumbSize / 2 - 4, paint);
            thumbDefault = new BitmapDrawable(getResources(), bitmap);
        }

        if (thumbLow == null) {

            Bitmap bitmap = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            // Each fallback block stores its own fixed color in progressColor, so after
            // construction the field holds the color of the last block that ran.
            progressColor = 0xffe2017d;
            paint.setColor(progressColor);
            canvas.drawCircle(thumbSize / 2, thumbSize / 2, thumbSize / 2 - 4, paint);
            thumbLow = new BitmapDrawable(getResources(), bitmap);
        }

        if (thumbMedium == null) {

            Bitmap bitmap = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            progressColor = 0xffebbf04;
            paint.setColor(progressColor);
            canvas.drawCircle(thumbSize / 2, thumbSize / 2, thumbSize / 2 - 4, paint);
            thumbMedium = new BitmapDrawable(getResources(), bitmap);
        }

        if (thumbHigh == null) {

            Bitmap bitmap = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            progressColor = 0xffb4ed04;
            paint.setColor(progressColor);
            canvas.drawCircle(thumbSize / 2, thumbSize / 2, thumbSize / 2 - 4, paint);
            thumbHigh = new BitmapDrawable(getResources(), bitmap);
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgressView(canvas);
    }

    private void drawProgressView(Canvas canvas) {
        drawRound(canvas);

    }

    private void drawRound(Canvas canvas) {
        // The offset is a sixth of each dimension; in a 120 by 90 view the dot's top-left corner
        // lands at (20, 15).
        float left = getWidth() / 6f;
        float top = getHeight() / 6f;

        if (type == 0) {
            // Bounds are set on every draw, so the dot always spans thumbSize from the translated
            // origin.
            thumbDefault.setBounds(0, 0, thumbSize, thumbSize);
            canvas.translate(left, top);
            thumbDefault.draw(canvas);
        } else if (type == 1) {
            thumbLow.setBounds(0, 0, thumbSize, thumbSize);
            canvas.translate(left, top);
            thumbLow.draw(canvas);
        } else if (type == 2) {
            thumbMedium.setBounds(0, 0, thumbSize, thumbSize);
            canvas.translate(left, top);
            thumbMedium.draw(canvas);
        } else {
            thumbHigh.setBounds(0, 0, thumbSize, thumbSize);
            canvas.translate(left, top);
            thumbHigh.draw(canvas);
        }
    }

    /**
     * Clearing callbacks stops the drawables from referring back to this view. The drawables are
     * kept, so the view draws again when it is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (null != thumbLow) {
            thumbLow.setCallback(null);
        }
        if (null != thumbMedium) {
            thumbMedium.setCallback(null);
        }
        if (null != thumbHigh) {
            thumbHigh.setCallback(null);
        }
    }

    /**
     * Any int is accepted, and values other than 0, 1 and 2 show the high dot. postInvalidate lets
     * this be called from a thread other than the UI thread.
     */
    public void setRoundType(int type) {
        this.type = type;
        postInvalidate();
    }
}
