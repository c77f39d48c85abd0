package com.huawei.overseas_ah100.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

/**
 * Avatar pictures: round crops, thumbnails, and bytes for the database.
 */
public class UtilsBitmap {

    /** edge of a stored avatar in pixels, as the crop gives it */
    private static final int THUMBNAIL_SIZE = 150;

    /**
     * @return the picture cut to a circle, size dp across
     */
    public static Bitmap createCircleImage(Bitmap source, int size) {
        int px = Math.round(size * Resources.getSystem().getDisplayMetrics().density);
        Bitmap target = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(px / 2f, px / 2f, px / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, null, new Rect(0, 0, px, px), paint);
        return target;
    }

    public static Bitmap Bytes2Bitmap(byte[] bytes) {
        return bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * @return the picture scaled down to fit the stored avatar size
     */
    public Bitmap createBitmapThumbnail(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, (float) THUMBNAIL_SIZE / Math.max(width, height));
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}
