/*
 * Draws the vertical-axis strip of a chart: a line along the right edge and, once updateView
 * supplies label data, each label's text placed against that line at the label's own y position.
 * initNullView drops the labels so only the line remains. Labels too wide for the view shrink the
 * paint's text size until they fit.
 */
package com.huawei.overseas_ah100.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.model.CurveYText;

import java.util.List;

public class WidgetUnit extends View {

    private List<CurveYText> mTexts;


    private static final String TAG = WidgetUnit.class.getSimpleName(); // --记录Log

    private Paint paint_date; // 字体画笔

    private int quxian_text_data = 0xffa9acbd; // 字体颜色



    private int colorNullView;




    private float margin_bottom; // 底部坐标留白

    private float textSize;// 字体大小
    private float tb;// Y轴分割单位

    private boolean drawNull = false;



    public WidgetUnit(Context context) {
        super(context);
        initViews(context);
    }

    public WidgetUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        colorNullView = getResources().getColor(R.color.curve_line);
        tb = getResources().getDimension(R.dimen.dp_24);
        // 底部坐标轴留白
        margin_bottom = (tb * 8 * 0.3f) - tb * 0.05f;

        paint_date = new Paint();
        paint_date.setColor(getResources().getColor(R.color.curve_line));
        paint_date.setAntiAlias(true);


    }

    public void initNullView() {
        drawNull = true;
        mTexts = null;
        invalidate();
    }

    /**
     * Replaces the label list and the paint; the list is kept by reference.
     */
    public void updateView(List<CurveYText> mTextsList) {
        mTexts = mTextsList;
        drawNull = false;
        textSize = tb - 2;

        paint_date = new Paint();
        paint_date.setTextSize(textSize);
        paint_date.setColor(getResources().getColor(R.color.main_history_line));
        paint_date.setAntiAlias(true);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line is drawn on every frame, before any labels.
        drawNullView(canvas);
        if (!drawNull) {
            drawStraightLine(canvas);
        }
    }

    /**
     * 画无数据的线条 --只是垂直线
     *
     * @param canvas
     */
    public void drawNullView(Canvas canvas) {
        paint_date.setStrokeWidth(tb * 0.2f);
        paint_date.setColor(colorNullView);
        // The line is centered on the right edge, so half of its stroke width falls outside the
        // view.
        canvas.drawLine(getWidth(), 0, getWidth(),
                getHeight() - margin_bottom, paint_date);
    }


    /**
     * 画当前数值
     *
     * @param canvas
     */
    public void drawStraightLine(Canvas canvas) {
        if (mTexts == null || mTexts.isEmpty()) {
            return;
        }
        paint_date.setColor(quxian_text_data);
        paint_date.setStrokeWidth(tb * 0.2f);
        // The text size is reset here on every draw, undoing any shrinking that getTextXPos did on
        // an earlier frame.
        paint_date.setTextSize(tb * 1.3f);
        for (CurveYText text : mTexts) {
            canvas.drawText(text.getText(), getTextXPos(text.getText()), text.getTextY(), paint_date);
        }
    }


    private int getTextXPos(String text) {
        // Places the text so its right end stops 6 px left of the right edge; in a 60 px view, a
        // 58 px wide text gives -4 and triggers shrinking.
        int spareX = (int) (getWidth() - paint_date.measureText(text) - 6);
        if (spareX <= 0) {
            // Shrinks the shared paint by 2 px and retries; the smaller size also applies to the
            // remaining labels in this draw.
            paint_date.setTextSize(paint_date.getTextSize() - 2);
            spareX = getTextXPos(text);
        }
        return spareX;
    }

}
