/*
 * Draws a chart overlay: a solid baseline near the bottom and, when a target value falls inside a
 * given value range, a dashed horizontal line at the target's height with a right-aligned label.
 * Callers push data with updateView or clear it with initNullView, and both invalidate the view.
 * onDraw first draws the baseline, which also sets canvasHeight and empties path1, and the target
 * line then reads both. All sizes derive from the dp_24 dimension tb, so the layout scales with
 * it.
 */
package com.huawei.overseas_ah100.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.util.SpecialText;

public class WidgetTargetLine extends View {
    private static final String TAG = "WidgetTargetLine"; // --记录Log
    private Paint paint_brokenLine; // 背景线条画笔
    private Paint paint_target;
    private Paint paint_date, paint_time; // 字体画笔
    private int quxian_text_value = 0xff445568; // 字体颜色
    private int quxian_text_data = 0xffa9acbd; // 字体颜色
    private int quxian_line = 0xff6bc7d5; // 线条颜色
    private Paint framePaint;
    private Paint mPaint;
    private String targetText;
    /**
     * Target value in the same units as maxValue and minValue; a value of 0 suppresses the label.
     */
    private float mTarget;
    private Paint paint_dottedline;

    private float interval_left_right;
    private float margin_bottom; // 底部坐标留白

    private float maxValue;
    private float minValue;

    private DisplayMetrics dm;
    private float textSize;// 字体大小
    /**
     * Base size unit in pixels from dp_24, scaled to give stroke widths, text sizes and margins.
     */
    private float tb;// Y轴分割单位

    /**
     * When true, onDraw draws only the baseline.
     */
    private boolean drawNull = false;
    /**
     * Height of the plotting area above the bottom margin; drawX_axis sets it on each draw and
     * drawStraightLine reads it.
     */
    private float canvasHeight;
    private Bitmap bitmap_point;
    private Path path, path1;

    public WidgetTargetLine(Context context) {
        super(context);
        initViews(context);
    }

    public WidgetTargetLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {

        tb = getResources().getDimension(R.dimen.dp_24);
        // 曲线线条画笔
        paint_brokenLine = new Paint();
        paint_brokenLine.setStrokeWidth(tb * 0.1f);
        paint_brokenLine.setColor(quxian_line);
        paint_brokenLine.setAntiAlias(true); // 抗锯齿

        // 横坐标轴（日期）左右空隙
        interval_left_right = tb * 6;
        // 底部坐标轴留白
        margin_bottom = tb * 8 * 0.3f;
        // 屏幕密度
        dm = getResources().getDisplayMetrics();

        paint_date = new Paint();
        paint_date.setTextSize(tb + 2);
        paint_date.setStrokeWidth(6);
        paint_date.setAntiAlias(true);
        paint_date.setColor(quxian_text_value); // 设置字体颜色

        paint_time = new Paint();
        paint_time.setAntiAlias(true); // 抗锯齿
        paint_time.setColor(quxian_text_data); // 设置字体颜色
        textSize = tb - 7;

        paint_target = new Paint();
        paint_target.setAntiAlias(true);
        paint_target.setTextSize(tb + 2);
        paint_target.setColor(getContext().getResources().getColor(
                R.color.text_color_target_weight));
        paint_target.setTextAlign(Paint.Align.RIGHT);

        framePaint = new Paint();
        framePaint.setAntiAlias(true);
        framePaint.setStrokeWidth(tb * 0.1f);

        paint_dottedline = new Paint();
        paint_dottedline.setStyle(Paint.Style.STROKE);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // dip2px treats tb * 0.1 as a dp value and scales it by the screen density.
        mPaint.setStrokeWidth(dip2px(tb * .1f));
        mPaint.setStyle(Paint.Style.STROKE);

        path = new Path();
        paint_dottedline.setStrokeWidth(1);

        path1 = new Path();
        bitmap_point = (BitmapFactory.decodeResource(getResources(),
                R.drawable.history_coordinates_rount));
    }

    /**
     * Clears the target text, so onDraw draws only the baseline until updateView runs again.
     */
    public void initNullView() {
        drawNull = true;
        targetText = null;
        mTarget = 0;
        invalidate();
    }

    /**
     * The label is the target string, the locale-formatted target and the unit, joined by spaces.
     */
    public void updateView(float maxValue, float minValue, float target, String unit) {
        // Clearing drawNull lets onDraw draw the target line again.
        drawNull = false;
        targetText = getContext().getResources().getString(R.string.target_trend_show)
                + " "
                + SpecialText.numberLocaleOneDecimal(getContext(), target) + " "
                + unit;
        mTarget = target;
        this.maxValue = maxValue;
        this.minValue = minValue;
        Paint tem = new Paint();
        Rect bounds = new Rect();
        tem.getTextBounds(targetText, 0, targetText.trim()
                .length(), bounds);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // This must run first: it sets canvasHeight and resets path1, both of which
        // drawStraightLine depends on, so the path never keeps segments from an earlier frame.
        drawX_axis(canvas);
        if (!drawNull) {
            drawStraightLine(canvas);
        }
    }


    /**
     * 横坐标轴（日期）
     *
     * @param canvas
     */
    private void drawX_axis(Canvas canvas) {

        // The baseline sits margin_bottom above the bottom edge, and values map onto the area
        // above it.
        canvasHeight = getHeight() - margin_bottom;
        canvas.drawLine(0, canvasHeight,
                getWidth(), canvasHeight, paint_brokenLine); // 画线
        path1.reset();
        canvas.drawText("", 0, 0, paint_target);
    }

    private int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel; 2.4 dp at density 3 gives 7.2
        // + 0.5 = 7.7, which truncates to 7.
        return (int) (dpValue * dm.density + 0.5f);
    }

    public void drawStraightLine(Canvas canvas) {
        // A tenth of the value range, used to decide whether the label goes above or below the
        // line.
        float overturn = (maxValue - minValue) / 10.0f;
        if (targetText == null || targetText.isEmpty()) {
            path1.reset();
            canvas.drawText("", 0, 0, paint_target);
            return;
        }
        // The line is drawn only for a target within the range.
        if (maxValue >= mTarget && mTarget >= minValue) {
            // Maps the target linearly, with minValue at the baseline and maxValue at the top;
            // range 50 to 100, target 75 and canvasHeight 400 give 400 - 25/50*400 = 200.
            float margin = canvasHeight
                    - (mTarget - minValue) / (maxValue - minValue) * canvasHeight;
            path1.moveTo(getWidth(), margin);
            path1.lineTo(0, margin);
            // Dashes and gaps are each 0.3 tb long, and the pattern starts 0.1 tb in.
            PathEffect effects1 = new DashPathEffect(new float[]{
                    (tb * 0.3f), (tb * 0.3f), (tb * 0.3f), (tb * 0.3f)}, tb * 0.1f);
            paint_dottedline.setPathEffect(effects1);
            paint_dottedline.setColor(getContext()
                    .getResources()
                    .getColor(R.color.text_color_target_weight));
            canvas.drawPath(path1, paint_dottedline);
            if (mTarget != 0) {
                float temp = maxValue - mTarget;
                // Within a tenth of the range below maxValue the line is near the top, so the
                // label goes one text size below it; otherwise it sits above, raised by the text
                // size less 16 px. With a range of 50 the threshold is 5, so a target of 97 puts
                // the label below.
                float wz = temp < overturn ? paint_target.getTextSize()
                        : (-paint_target.getTextSize() + 16);
                // Right alignment makes the label end at the view's right edge.
                canvas.drawText(targetText, getWidth(), margin + wz, paint_target);
            }

        } else {
            path1.reset();
            canvas.drawText("", 0, 0, paint_target);
        }
    }

    public void resetLine(Canvas canvas) {
        path1.reset();
        canvas.drawText("", 0, 0, paint_target);
    }

    /**
     * Returns the screen width for 1, the screen height for 2, and 0 for any other argument.
     */
    public int getDisplayMetrics(int i) {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getMetrics(metric);
        int width = 0;
        int height = 0;
        if (i == 1)
            width = metric.widthPixels;
        else if (i == 2)
            height = metric.heightPixels;
        return width != 0 ? width : height;
    }

}
