/*
 * Draws a radar chart from the RadarInfo given to updateView: getLevels() concentric polygons with
 * one vertex per index, then a filled polygon whose vertex distance from the centre is the index
 * score over 100, and each index title just outside the outer ring. Nothing is drawn while the
 * info is null or has no indexes.
 */
package com.huawei.overseas_ah100.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.overseas_ah100.model.RadarIndex;
import com.huawei.overseas_ah100.model.RadarInfo;

import java.util.List;

/**
 * The body-score radar: one axis a score (0 to 100), the rings the levels, the scores joined as a
 * filled shape, each axis named.
 */
public class RadarView extends View {

    private static final float MAX_SCORE = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RadarInfo radarInfo;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateView(RadarInfo radarInfo) {
        this.radarInfo = radarInfo;
        invalidate();
    }

    /**
     * Vertex i of n on a circle of radius r, counted clockwise from straight up: with n = 4, i = 1
     * gives sin(π/2) = 1, the point r to the right of the centre.
     */
    private float x(int i, int n, float r) {
        return getWidth() / 2f + (float) (r * Math.sin(2 * Math.PI * i / n));
    }

    /**
     * Subtracted because canvas y grows downward, so i = 0 sits r above the centre.
     */
    private float y(int i, int n, float r) {
        return getHeight() / 2f - (float) (r * Math.cos(2 * Math.PI * i / n));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radarInfo == null || radarInfo.getIndexes().isEmpty()) {
            return;
        }
        List<RadarIndex> indexes = radarInfo.getIndexes();
        int n = indexes.size();
        // Taking 70% of half the smaller side leaves room for the titles drawn at 1.2 times this
        // radius.
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.7f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        for (int level = 1; level <= radarInfo.getLevels(); level++) {
            float r = radius * level / radarInfo.getLevels();
            Path ring = new Path();
            for (int i = 0; i < n; i++) {
                if (i == 0) {
                    ring.moveTo(x(i, n, r), y(i, n, r));
                } else {
                    ring.lineTo(x(i, n, r), y(i, n, r));
                }
            }
            ring.close();
            canvas.drawPath(ring, paint);
        }
        Path shape = new Path();
        paint.setTextSize(radius / 8);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            // Scores above 100 are held at the outer ring; a score of 50 puts the vertex halfway
            // out.
            float r = radius * Math.min(MAX_SCORE, indexes.get(i).getScore()) / MAX_SCORE;
            if (i == 0) {
                shape.moveTo(x(i, n, r), y(i, n, r));
            } else {
                shape.lineTo(x(i, n, r), y(i, n, r));
            }
            // The style stays FILL after the loop, so the score shape drawn below is filled rather
            // than outlined.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(indexes.get(i).getTitle(), x(i, n, radius * 1.2f), y(i, n, radius * 1.2f), paint);
        }
        shape.close();
        paint.setColor(0x882E9BD6);
        canvas.drawPath(shape, paint);
    }
}
