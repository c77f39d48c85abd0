/*
 * Starts other apps for the avatar picture through startActivityForResult: the gallery picker, the
 * camera writing to a given uri, and the crop writing a JPEG to a given uri. Each reply comes back
 * to the caller's onActivityResult under the requestCode passed in, and getPath or
 * getBitmapFromUri then turns a returned uri into a file path or a decoded bitmap. The class keeps
 * no state.
 */
package com.huawei.overseas_ah100.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The avatar's picture: the gallery, the camera and the crop, each asked of another app.
 */
public class UtilsCamera {

    /**
     * True only when external storage is mounted with write access; a read-only mount gives false.
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @return a name for a new photo, from the time
     */
    public String getPhotoFileName() {
        // Locale.ENGLISH keeps the digits ASCII whatever the phone's language; two calls in the
        // same second return the same name.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
    }

    public void takePicture(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Gives the camera app write access to the output uri, which it needs when that is a
        // content uri rather than a file path.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @return the file path of a picked picture: the data column of a content uri, or a file
     * uri's path
     */
    public String getPath(Context context, Uri uri) {
        // A file uri already holds the path, so no query is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Asks for a single column, read back below as column 0; path stays null when the provider
        // gives no cursor or no row.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    public void cropImageUri(Activity activity, Uri source, Uri output, int aspectX, int aspectY, int outputX,
                             int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false the cropped picture is not put in the result intent but written
        // to output as a JPEG.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @return the picture at the uri, or null when it cannot be read
     */
    public Bitmap getBitmapFromUri(Uri uri, Context context) {
        // Any failure, such as a uri that cannot be opened, ends in null rather than an exception.
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
