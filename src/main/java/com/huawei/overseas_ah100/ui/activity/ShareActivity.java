/*
 * Shows a report image taken from ActivityHistoryReport.bitmapByView together with a formatted
 * measurement time inside a scroll view. After the first layout pass it draws the whole scroll
 * view into one bitmap, bmpShare, and swaps it in as a preview image. The title bar's right button
 * writes that bitmap as a PNG on a pool thread, and mHandler then adds the file to the system
 * album and shows a toast. The share row writes the same bitmap to the app's external files
 * directory and opens a system chooser. bmpShare is used by both the UI thread and the save
 * thread, and the two coordinate by synchronizing on the bitmap object.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.util.FileManger;
import com.huawei.overseas_ah100.util.SpecialText;
import com.huawei.overseas_ah100.util.UtilsThreadPoll;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ShareActivity extends BaseFragmentActivity {
    private static final String TAG = "ShareActivity";
    RelativeLayout rl_share_to;
    private TextView tvDateShare;
    private ImageView ivReportShare;
    private ImageView ivPreviewShare;
    private Bitmap bmpShare;
    private ScrollView svShare;
    private String shareFileName;
    private boolean isPrintscreened;

    /**
     * Runs on the thread that created the activity, so the album insert and the toast happen there
     * even though the PNG is written on a pool thread; saveLoadBitmap puts the written file path
     * in msg.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHARE_LOAD:
                    String loadIm = (String) msg.obj;
                    if (loadIm != null) {
                        FileManger.saveToSystemAlbum(ShareActivity.this, loadIm);
                        String text = getResources().getString(R.string.saved_local);
                        Toast.makeText(ShareActivity.this, text, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.view_share;
    }

    @Override
    protected void initView() {
        // getExternalFilesDir can return null when external storage is unavailable, and
        // shareFileName then stays null.
        File file = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (file != null) {
            shareFileName = new File(file, "share.png").getAbsolutePath();
        }
        String measureTime = getIntent().getStringExtra("measureTime");
        // Static bitmap filled by the report screen; it is shown as it is, and onResume closes
        // this screen once it becomes null.
        Bitmap bmp = ActivityHistoryReport.bitmapByView;
        rl_share_to = (RelativeLayout) findViewById(R.id.rl_share_to);
        tvDateShare = (TextView) findViewById(R.id.tv_date_share);
        ivReportShare = (ImageView) findViewById(R.id.iv_report_share);
        svShare = (ScrollView) findViewById(R.id.sv_share);
        ivPreviewShare = (ImageView) findViewById(R.id.iv_preview_share);
        if (measureTime != null) {
            try {
                // measureTime must hold a date and a time separated by a space, with
                // dash-separated date fields and colon-separated time fields. For "2019-03-07
                // 08:05" this passes 2019, 3, 7 to internationalDate and 8 and 5 to
                // numberZerofillLocale. Any parse failure, including missing date or time parts, is
                // swallowed and leaves the date text as laid out.
                String[] strMeasureTime = measureTime.split(" ");
                if (strMeasureTime.length >= 2) {
                    String[] strDate = strMeasureTime[0].split("-");
                    String[] strTime = strMeasureTime[1].split(":");
                    String date = SpecialText.internationalDate(mContext,
                            Integer.valueOf(strDate[0]), Integer.valueOf(strDate[1]), Integer.valueOf(strDate[2]));
                    // A tab separates the localized date from the zero-filled hour and minute.
                    String text = date + "\t"
                            + SpecialText.numberZerofillLocale(this, Integer.parseInt(strTime[0])) + ":"
                            + SpecialText.numberZerofillLocale(this, Integer.parseInt(strTime[1]));
                    tvDateShare.setText(text);
                }
            } catch (Exception e) {
            }
        }
        if (bmp != null) {
            ivReportShare.setImageBitmap(bmp);
        }
        isPrintscreened = false;
        // The listener fires on every layout pass, and the capture needs the real sizes of the
        // laid-out children, so the flag limits it to the first pass; the flag is set whatever the
        // capture returns.
        svShare.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isPrintscreened) {
                    bmpShare = null;
                    bmpShare = getBitmapByView(svShare);
                    if (bmpShare != null) {
                        // Hiding the scroll view causes another layout pass, which the flag
                        // ignores, and the preview image then stands in for the live content.
                        svShare.setVisibility(View.GONE);
                        ivPreviewShare.setVisibility(View.VISIBLE);
                        ivPreviewShare.setImageBitmap(bmpShare);
                        svShare.destroyDrawingCache();
                    }
                    isPrintscreened = true;
                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitleTextView(getResources().getString(R.string.main_title_share));
        setLeftTextViewBackground(R.drawable.view_left);
    }

    @Override
    protected void bindEvent() {
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivTitleRight.setBackgroundResource(R.drawable.bendibaocun);
        ivTitleRight.setVisibility(View.VISIBLE);
        ivTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmpShare != null) {
                    saveLoadBitmap(bmpShare, mHandler);
                }
            }
        });
        rl_share_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSystemShare();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no source bitmap there is nothing to show, so the screen closes instead of showing
        // an empty report.
        if (ActivityHistoryReport.bitmapByView == null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bmpShare != null) {
            // Waits for a save that is still compressing the bitmap.
            synchronized (bmpShare) {
                bmpShare.recycle();
            }
            bmpShare = null;
        }
        // Deletes only the copy written by the save button under the pictures directory; the copy
        // written for sharing sits directly under the external files root and is a different file.
        if (shareFileName != null) {
            File file = new File(shareFileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Sums the heights of all children so that the bitmap covers the whole scrollable content and
     * not just the visible part. Each child gets a white background so that transparent areas come
     * out white in the PNG. For example, a width of 1080 and a child height of 3000 give a 1080 x
     * 3000 ARGB_8888 bitmap of 1080*3000*4 = 12,960,000 bytes.
     */
    public Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Compresses under the bitmap's lock so that onDestroy cannot recycle the bitmap in the middle
     * of a write; if the bitmap is already recycled, the compress is skipped. The message is sent
     * after an IOException as well, so the album insert and the toast still happen with the path.
     */
    private void saveLoadBitmap(final Bitmap bitmap, final Handler mHandler) {
        UtilsThreadPoll.addFixedThreadPool(new Runnable() {
            @Override
            public void run() {
                String fileName = shareFileName;
                try {
                    FileOutputStream fos = new FileOutputStream(fileName);
                    synchronized (bitmap) {
                        if (!bitmap.isRecycled()) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        }
                    }
                    fos.close();
                } catch (IOException e) {
                }
                Message msg = Message.obtain();
                msg.obj = fileName;
                msg.what = SHARE_LOAD;
                mHandler.sendMessage(msg);
            }
        });
    }

    private void openSystemShare() {
        try {
            Bitmap bitmap = bmpShare;
            File fileDir = getExternalFilesDir(null);
            if (fileDir != null && bitmap != null) {
                fileDir.mkdirs();
                File file = new File(fileDir, "share.png");
                FileOutputStream outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
                Uri uriToImage = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uriToImage = FileProvider.getUriForFile(this,
                            "com.huawei.overseas_ah100", file);
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // On API 19 and lower, read access is granted explicitly to every package that can
                // handle the send intent, rather than relying only on the flag carried by the
                // intent.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    List<ResolveInfo> resInfoList = getPackageManager()
                            .queryIntentActivities(shareIntent,
                                    PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, uriToImage,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                startActivity(Intent.createChooser(shareIntent,
                        getResources().getString(R.string.share_to)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SHARE_LOAD is the handler's message code for a finished save; the other four codes select
     * the explicit target component in openSystemShare(int).
     */
    private static final int SHARE_LOAD = 1;
    private static final int SHARE_WECHAT = 2;
    private static final int SHARE_MOMENT = 3;
    private static final int SHARE_WEIBO = 4;
    private static final int SHARE_QQ = 5;

    /**
     * Writes the same PNG, but always passes a plain file URI and sets an explicit component
     * chosen by type. A type that matches no case leaves the intent implicit, and startActivity
     * then resolves it normally; any failure is only printed.
     */
    private void openSystemShare(int type) {
        try {
            Bitmap bitmap = bmpShare;
            File fileDir = getExternalFilesDir(null);
            if (fileDir != null && bitmap != null) {
                fileDir.mkdirs();
                File file = new File(fileDir, "share.png");
                FileOutputStream outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
                Uri uriToImage = Uri.fromFile(file);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
                switch (type) {
                    case SHARE_WECHAT:
                        sendIntent.setClassName("com.tencent.mm",
                                "com.tencent.mm.ui.tools.ShareImgUI");
                        break;
                    case SHARE_QQ:
                        sendIntent.setClassName("com.tencent.mobileqq",
                                "com.tencent.mobileqq.activity.JumpActivity");
                        break;
                    case SHARE_MOMENT:
                        sendIntent.setClassName("com.tencent.mm",
                                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                        break;
                    case SHARE_WEIBO:
                        sendIntent.setClassName("com.sina.weibo",
                                "com.sina.weibo.composerinde.ComposerDispatchActivity");
                        break;
                }
                startActivity(sendIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
