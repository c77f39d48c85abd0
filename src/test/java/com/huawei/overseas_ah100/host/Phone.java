package com.huawei.overseas_ah100.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.huawei.overseas_ah100.widget.rulerview.DecimalScaleRulerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.StandInScale;

/**
 * The phone around the app under Robolectric: it starts the launcher activity from the manifest,
 * brings each activity the app starts to the front, hands results back to the one below, runs the
 * app's clock and threads, and plays the user and the world (the scale, Bluetooth, the screen,
 * other apps) through typed commands.
 */
public class Phone {

    /** the address of the stand-in scale */
    public static final String SCALE_ADDRESS = "0C:B2:B7:10:20:30";

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    public final StandInScale scale;
    private final List<Screen> stack = new ArrayList<Screen>();
    /** a request the app sent to another app, waiting for an answer */
    private ShadowActivity.IntentForResult outside;
    private Activity outsideCaller;
    private String lastToast;
    /** the permission request answered last */
    private ShadowActivity.PermissionsRequest answered;
    /** the activity in front when each popup opened */
    private final java.util.Map<PopupWindow, Activity> popupOwners = new java.util.WeakHashMap<PopupWindow, Activity>();

    public Phone() {
        freshProcess();
        scale = new StandInScale(SCALE_ADDRESS);
        // the phone's shared storage is there, and holds the apps' own external folders as a phone's does
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the phone's battery
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        File appFiles = app().getExternalFilesDir(null);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                appFiles.getParentFile().getParentFile().getParentFile().toPath());
    }

    /**
     * Robolectric keeps the classes of one test for the next; a new app process would start with
     * this state cleared.
     */
    private static void freshProcess() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
            java.lang.reflect.Field guest = com.huawei.overseas_ah100.ui.activity.BaseFragmentActivity.class
                    .getDeclaredField("isLoginPattren");
            guest.setAccessible(true);
            guest.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** the launcher activity, as the manifest names it */
    public void launch() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        open(launch, null, -1);
        settle();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Activity caller, int requestCode) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            top().controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(new Screen(controller, caller, intent, requestCode));
    }

    private Screen top() {
        return stack.get(stack.size() - 1);
    }

    public Activity activity() {
        return stack.isEmpty() ? null : top().controller.get();
    }

    /** whether the intent is for one of the app's own activities */
    private boolean inApp(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(app().getPackageManager());
        }
        return component != null && app().getPackageName().equals(component.getPackageName())
                && component.getClassName().startsWith("com.huawei.overseas_ah100.");
    }

    /** runs what is due on the main thread, then opens and closes activities until nothing changes */
    public void settle() throws Exception {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            popup();
            boolean changed = false;
            Activity current = activity();
            ShadowActivity.IntentForResult started = current == null ? null
                    : shadowOf(current).getNextStartedActivityForResult();
            if (started != null) {
                changed = true;
                if (PERMISSIONS.equals(started.intent.getAction())) {
                    // the system's permission dialog: answered with allow or deny
                } else if (inApp(started.intent)) {
                    Intent intent = started.intent;
                    if (intent.getComponent() == null) {
                        intent.setComponent(intent.resolveActivity(app().getPackageManager()));
                    }
                    open(intent, current, started.requestCode);
                } else {
                    outside = started;
                    outsideCaller = current;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen screen = stack.get(i);
                if (screen.controller.get().isFinishing()) {
                    changed = true;
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    if (wasTop) {
                        screen.controller.pause();
                    }
                    screen.controller.stop().destroy();
                    if (screen.caller != null && screen.requestCode >= 0 && !screen.caller.isFinishing()) {
                        ShadowActivity shadow = shadowOf(screen.controller.get());
                        shadowOf(screen.caller).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
                    }
                    if (wasTop && !stack.isEmpty()) {
                        top().controller.resume();
                    }
                }
            }
            if (!changed) {
                break;
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            lastToast = ShadowToast.getTextOfLatestToast();
        }
    }

    /** lets the app's clock and threads run for the given time */
    public void waitFor(double seconds) throws Exception {
        long steps = Math.max(1, Math.round(seconds * 10));
        for (long i = 0; i < steps; i++) {
            Thread.sleep(i % 10 == 0 ? 150 : 5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    /** after a command: lets the threads the app started finish their work */
    public void pause() throws Exception {
        for (int i = 0; i < 4; i++) {
            Thread.sleep(150);
            settle();
        }
    }

    // ------------------------------------------------------------------ finding views

    private String idName(View v) {
        if (v.getId() <= 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** whether a window made with this context shows: the activity that made it is in front */
    private boolean inFront(Context owner) {
        while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return !(owner instanceof Activity) || owner == activity();
    }

    /** the popup shown last, while the activity in front when it opened is in front */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            return null;
        }
        if (!popupOwners.containsKey(popup)) {
            popupOwners.put(popup, activity());
        }
        return popupOwners.get(popup) == activity() ? popup : null;
    }

    /** the dialogs that show, the one in front first */
    private List<Dialog> dialogs() {
        List<Dialog> dialogs = new ArrayList<Dialog>();
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && inFront(dialog.getContext())) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    /** the windows in front first: popups, dialogs, the activity */
    private List<View> roots() {
        List<View> roots = new ArrayList<View>();
        PopupWindow popup = popup();
        if (popup != null) {
            roots.add(popup.getContentView());
        }
        for (Dialog dialog : dialogs()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (activity() != null) {
            roots.add(activity().getWindow().getDecorView());
        }
        return roots;
    }

    private View find(View v, String key) {
        if (!v.isShown()) {
            return null;
        }
        if (key.equals(idName(v)) || (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the shown view with this id name or text, in the window in front first */
    public View view(String key) {
        for (View root : roots()) {
            View found = find(root, key);
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("no view shown is " + key);
    }

    // ------------------------------------------------------------------ the user

    /** the text of the shown view */
    public String text(String key) {
        return String.valueOf(((TextView) view(key)).getText());
    }

    /** the nearest clickable view under the finger takes the tap; in a list row, else the list reports the pick */
    public void tap(String key) throws Exception {
        View v;
        try {
            v = view(key);
        } catch (IllegalArgumentException none) {
            for (View root : roots()) {
                if (tapSpan(root, key)) {
                    pause();
                    return;
                }
            }
            throw none;
        }
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable()) {
                p.performClick();
                break;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                list.performItemClick(p, position, list.getAdapter().getItemId(position));
                break;
            }
        }
        pause();
    }

    /** clicks the clickable span whose words these are, in a shown text */
    private boolean tapSpan(View v, String words) {
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) v).getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                if (words.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                    span.onClick(v);
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapSpan(((ViewGroup) v).getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** the user drags a ruler until it shows this value */
    public void ruler(String key, float value) throws Exception {
        View ruler = view(key);
        float now = field(ruler, "value").floatValue();
        int perUnit = field(ruler, "perUnit").intValue();
        int spacing = field(ruler, "itemSpacing").intValue();
        float from = Math.round((value - now) * perUnit) * spacing;
        long t = android.os.SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 0, 10, 0));
        pause();
    }

    /** a ruler's own state, which it shows but does not hand out */
    private static Number field(View ruler, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = DecimalScaleRulerView.class.getDeclaredField(name);
        f.setAccessible(true);
        return (Number) f.get(ruler);
    }

    /** the user follows a link in a page: the page's client decides, else the WebView loads it */
    public void followLink(String webView, String url) throws Exception {
        WebView web = (WebView) view(webView);
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) {
            // the WebView keeps the pages it went through, for Back
            if (!web.canGoBack()) {
                shadowOf(web).pushEntryToHistory(web.getOriginalUrl());
            }
            web.loadUrl(url);
            shadowOf(web).pushEntryToHistory(url);
        }
        pause();
    }

    public void longTap(String key) throws Exception {
        View p = view(key);
        while (!p.isLongClickable() && p.getParent() instanceof View) {
            p = (View) p.getParent();
        }
        p.performLongClick();
        pause();
    }

    /** what the app asked another app to do last, still unanswered */
    public Intent outsideRequest() {
        return outside == null ? null : outside.intent;
    }

    /** the user types into a field, then leaves it (a number picker takes the number then) */
    public void type(String key, String text) throws Exception {
        EditText field = (EditText) view(key);
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
        pause();
    }

    public void item(String key, int position) throws Exception {
        View v = view(key);
        if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(position);
        } else {
            AdapterView<?> list = (AdapterView<?>) v;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 1920);
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            if (row != null && row.hasOnClickListeners()) {
                row.performClick();
            } else {
                list.performItemClick(row, position, list.getAdapter().getItemId(position));
            }
        }
        pause();
    }

    public void swipe(String key, boolean left) throws Exception {
        ViewPager pager = (ViewPager) view(key);
        pager.setCurrentItem(pager.getCurrentItem() + (left ? 1 : -1));
        pause();
    }

    public void back() throws Exception {
        PopupWindow popup = popup();
        List<Dialog> dialogs = dialogs();
        if (outside != null) {
            comeBack(Activity.RESULT_CANCELED, null);
        } else if (popup != null && popup.isFocusable()) {
            popup.dismiss();
        } else if (!dialogs.isEmpty()) {
            dialogs.get(0).onBackPressed();
        } else {
            Activity a = activity();
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        pause();
    }

    /** answers the app's runtime permission request */
    public void permissions(boolean allow) throws Exception {
        if (outside != null) {
            // back from the system's settings, where the user switched on what the app asked for
            ShadowActivity.PermissionsRequest asked = shadowOf(outsideCaller).getLastRequestedPermission();
            if (allow && asked != null) {
                shadowOf(app()).grantPermissions(asked.requestedPermissions);
            }
            comeBack(Activity.RESULT_CANCELED, null);
            pause();
            return;
        }
        Activity a = activity();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        if (request == null || request == answered) {
            throw new IllegalStateException("the app asked for no permission");
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        pause();
    }

    // ------------------------------------------------------------------ the world

    public void bluetooth(boolean on) throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        pause();
    }

    /** the screen turns off (the app in front stops) or on (it comes back) */
    public void screen(boolean on) throws Exception {
        app().sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
        if (on) {
            top().controller.restart().resume();
        } else {
            top().controller.pause().stop();
        }
        pause();
    }

    /** the app leaves the front, or comes back */
    public void foreground(boolean front) throws Exception {
        if (front) {
            top().controller.restart().resume();
        } else {
            top().controller.pause().stop();
            app().onTrimMemory(20);
        }
        pause();
    }

    /** answers the picture, camera or crop request the app sent to another app with this image */
    public void answer(File image) throws Exception {
        if (outside == null) {
            throw new IllegalStateException("the app asked no other app for a picture");
        }
        Intent data = new Intent();
        Uri out = outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null) {
            copy(image, new File(out.getPath()));
        } else {
            // a picture the other app holds on the phone's shared storage
            File shared = image;
            if (!image.getCanonicalPath().startsWith(Environment.getExternalStorageDirectory().getCanonicalPath())) {
                shared = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + image.getName());
                copy(image, shared);
            }
            data.setData(Uri.fromFile(shared));
        }
        comeBack(Activity.RESULT_OK, data);
        pause();
    }

    /** the app is in front again, with the other app's result if it asked for one */
    private void comeBack(int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = outside;
        outside = null;
        if (request.requestCode >= 0) {
            shadowOf(outsideCaller).receiveResult(request.intent, resultCode, data);
        }
    }

    private static void copy(File from, File to) throws Exception {
        to.getParentFile().mkdirs();
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }

    public void scaleRecord(float kg, int impedance, String when, boolean suspect) throws Exception {
        Calendar time = Calendar.getInstance();
        time.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(when));
        scale.record(kg, impedance, time, suspect);
    }

    // ------------------------------------------------------------------ what the screen shows

    public String lastToast() {
        return lastToast;
    }

    private void describe(View v, String indent, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        String text = null;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            text = t != null && t.length() > 0 ? "\"" + t + "\"" : hint != null ? "hint \"" + hint + "\"" : null;
        }
        if (id != null || text != null) {
            out.append(indent).append(id == null ? "-" : id).append("  ").append(v.getClass().getSimpleName());
            if (text != null) {
                out.append("  ").append(text.replace('\n', ' '));
            }
            if (v instanceof WebView) {
                out.append("  url \"").append(((WebView) v).getOriginalUrl()).append('"');
            }
            if (v instanceof Checkable) {
                out.append(((Checkable) v).isChecked() ? "  [checked]" : "  [unchecked]");
            }
            if (!v.isEnabled()) {
                out.append("  [disabled]");
            }
            out.append('\n');
        }
        if (v instanceof ViewGroup && !(v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() == null)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** the top activity, its views, the dialog or popup on top, and the last toast */
    public String screenText() {
        StringBuilder out = new StringBuilder();
        Activity a = activity();
        out.append("== ").append(a == null ? "(no activity)" : a.getClass().getSimpleName()).append('\n');
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (i < roots.size() - 1) {
                out.append("-- on top:\n");
            }
            describe(roots.get(i), "", out);
        }
        ShadowActivity.PermissionsRequest request = a == null ? null : shadowOf(a).getLastRequestedPermission();
        if (request != null && request != answered) {
            out.append("-- asks for permissions: ").append(java.util.Arrays.toString(request.requestedPermissions)).append('\n');
        }
        if (outside != null) {
            out.append("-- asked another app: ").append(outside.intent.getAction()).append('\n');
        }
        if (lastToast != null) {
            out.append("-- toast: ").append(lastToast).append('\n');
        }
        out.append("-- scale: ").append(scale.isConnected() ? "linked" : scale.isOn() ? "advertising" : "off").append('\n');
        return out.toString();
    }
}
