// The phone around the app (start command and tests): runs the main looper, starts what the app starts, fingers and eyes.
package com.lx.bd.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lx.bd.ui.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Phone {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> mStack = new ArrayList<ActivityController<?>>();
    /** started activity (or outside request, in order) -> {caller, intent, requestCode} */
    private final Map<Activity, Object[]> mCallers = new HashMap<Activity, Object[]>();
    private final List<Object[]> mOutside = new ArrayList<Object[]>();
    private final Map<String, ServiceController<?>> mServices = new HashMap<String, ServiceController<?>>();
    private final List<String[]> mContacts = new ArrayList<String[]>();
    private final StringBuilder mEvents = new StringBuilder();
    private Activity mTaskTop;
    private int mToasts;
    private int mStarts;

    public static Phone launch() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Phone p = new Phone();
        p.push(LoginActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(p.mApp, LoginActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        p.settle();
        return p;
    }

    public Activity front() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    /** What happened since the last call: started / finished activities, outside requests, toasts. */
    public String events() {
        String s = mEvents + toasts();
        mEvents.setLength(0);
        return s;
    }

    public void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis(), last = start, advanced = 0;
        while (System.currentTimeMillis() - start < 20000) {
            boolean progress = handOn();
            if (!looper.isIdle()) {
                looper.idle();
                progress = true;
            } else {
                long next = looper.getNextScheduledTaskTime().toMillis(), wait = next - SystemClock.uptimeMillis();
                if (next > 0 && wait <= 3000 && advanced + wait <= 4000) {
                    looper.idleFor(Duration.ofMillis(Math.max(wait, 1)));
                    advanced += Math.max(wait, 1);
                    progress = true;
                }
            }
            if (progress) {
                last = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - last > 500) {
                break;
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        handOn();
    }

    /** Starts what the app asked for, closes what it finished; true if anything happened. */
    @SuppressWarnings("unchecked")
    private boolean handOn() {
        boolean did = false;
        ShadowApplication app = shadowOf(mApp);
        ShadowActivity.IntentForResult r;
        while ((r = app.getNextStartedActivityForResult()) != null) {
            app.getNextStartedActivity();
            did = true;
            Activity caller = front();
            Object[] from = {caller, r.intent, r.requestCode};
            ComponentName c = r.intent.getComponent();
            if (c != null && c.getClassName().startsWith("com.lx.bd.")) {
                mEvents.append("start: ").append(c.getShortClassName().replaceAll(".*\\.", "")).append('\n');
                push((Class<? extends Activity>) load(c.getClassName()), r.intent);
                mCallers.put(front(), from);
            } else {
                mEvents.append("outside: ").append(r.intent.getAction()).append(' ').append(r.intent.getData())
                        .append(' ').append(r.intent.getType()).append('\n');
                if (r.requestCode >= 0 && caller != null) {
                    mOutside.add(from);
                }
            }
        }
        Intent s;
        while ((s = app.getNextStartedService()) != null) {
            did = true;
            String cls = s.getComponent() == null ? "" : s.getComponent().getClassName();
            if (cls.startsWith("com.lx.bd.")) {
                ServiceController<?> sc = mServices.get(cls);
                if (sc == null || shadowOf(sc.get()).isStoppedBySelf()) {
                    sc = Robolectric.buildService((Class<? extends Service>) load(cls), s).create();
                    mServices.put(cls, sc);
                }
                sc.withIntent(s).startCommand(0, ++mStarts);
            }
        }
        for (int i = mStack.size() - 1; i >= 0; i--) {
            ActivityController<?> c = mStack.get(i);
            Activity a = c.get();
            if (!a.isFinishing()) {
                continue;
            }
            did = true;
            boolean top = i == mStack.size() - 1;
            mStack.remove(i);
            if (top) {
                c.pause();
            }
            Object[] from = mCallers.remove(a);
            if (from != null && (Integer) from[2] >= 0 && from[0] != null && !((Activity) from[0]).isDestroyed()) {
                shadowOf((Activity) from[0]).receiveResult((Intent) from[1], shadowOf(a).getResultCode(),
                        shadowOf(a).getResultIntent());
            }
            if (top && !mStack.isEmpty()) {
                mStack.get(mStack.size() - 1).resume();
            }
            c.stop().destroy();
            mEvents.append("finish: ").append(a.getClass().getSimpleName()).append('\n');
            if (mStack.isEmpty()) {
                mEvents.append("app closed\n");
            }
        }
        Activity f = front();
        if (f != null && f != mTaskTop) {
            ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
            t.topActivity = f.getComponentName();
            shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(t));
            mTaskTop = f;
        }
        return did;
    }

    private void push(Class<? extends Activity> cls, Intent intent) {
        if (!mStack.isEmpty()) {
            mStack.get(mStack.size() - 1).pause();
        }
        mStack.add(Robolectric.buildActivity(cls, intent));
        mStack.get(mStack.size() - 1).setup();
    }

    private Class<?> load(String name) {
        try {
            return Class.forName(name, true, Phone.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- fingers

    public void type(String idName, String text) {
        TextView v = (TextView) pick(find(byId(idName)), 0, idName);
        v.requestFocus();
        v.setText(text);
        settle();
    }

    public void click(String idName, int index) {
        tap(pick(find(byId(idName)), index, idName));
    }

    public void clickText(String text) {
        tap(pick(find(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())), 0, text));
    }

    public void back() {
        List<View> ws = windows();
        View w = ws.isEmpty() ? null : ws.get(0);
        Dialog d = w == null ? null : dialog(w);
        PopupWindow p = w == null ? null : popup(w);
        if (d != null) {
            if (shadowOf(d).isCancelable()) {
                d.cancel();
            }
        } else if (p != null) {
            p.dismiss();
        } else if (front() != null) {
            front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    private void tap(View v) {
        View t = v;
        while (!t.isClickable() && t.getParent() instanceof View && !(t.getParent() instanceof AdapterView)) {
            t = (View) t.getParent();
        }
        if (!t.isClickable() && t.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) t.getParent();
            int pos = list.getPositionForView(t);
            list.performItemClick(t, pos, list.getItemIdAtPosition(pos));
        } else {
            t = t.isClickable() ? t : v;
            if (!t.isEnabled()) {
                throw new IllegalStateException("not enabled: " + name(t));
            }
            t.performClick();
        }
        settle();
    }

    private Predicate<View> byId(String name) {
        int id = mApp.getResources().getIdentifier(name, "id", mApp.getPackageName());
        int found = id != 0 ? id : mApp.getResources().getIdentifier(name, "id", "android");
        if (found == 0) {
            throw new IllegalArgumentException("no such id: " + name);
        }
        return v -> v.getId() == found;
    }

    private View pick(List<View> views, int index, String what) {
        if (index >= views.size()) {
            throw new IllegalArgumentException("not on screen: " + what + (index > 0 ? " #" + index : ""));
        }
        return views.get(index);
    }

    /** Visible views that match, front-most window first. */
    private List<View> find(Predicate<View> match) {
        List<View> out = new ArrayList<View>();
        for (View w : windows()) {
            collect(w, match, out);
        }
        return out;
    }

    private void collect(View v, Predicate<View> match, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (match.test(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), match, out);
            }
        }
    }

    // ---- eyes

    /** Visible windows, front-most first, down to the front activity's own window. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        List<View> out = new ArrayList<View>();
        try {
            Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
            Field f = wmg.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> all = new ArrayList<View>((List<View>) f.get(wmg.getMethod("getInstance").invoke(null)));
            View decor = front() == null ? null : front().getWindow().getDecorView();
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getVisibility() == View.VISIBLE) {
                    out.add(all.get(i));
                }
                if (all.get(i) == decor) {
                    break;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private Dialog dialog(View root) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow().getDecorView() == root) {
                return d;
            }
        }
        return null;
    }

    private PopupWindow popup(View root) {
        for (Field f : root.getClass().getDeclaredFields()) {
            if (PopupWindow.class.isAssignableFrom(f.getType())) {
                try {
                    f.setAccessible(true);
                    return (PopupWindow) f.get(root);
                } catch (IllegalAccessException e) {
                    return null;
                }
            }
        }
        return null;
    }

    public String screen() {
        Activity f = front();
        StringBuilder sb = new StringBuilder(f == null ? "(app closed)" : "== " + f.getClass().getSimpleName() + " \"" + f.getTitle() + "\"").append('\n');
        for (View w : windows()) {
            boolean activity = false;
            for (ActivityController<?> c : mStack) {
                activity |= c.get().getWindow().getDecorView() == w;
            }
            sb.append(activity ? "[activity]" : popup(w) != null ? "[popup]" : "[dialog]").append('\n');
            texts(w, sb);
        }
        return sb.append(toasts()).toString();
    }

    private void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof WebView) {
            sb.append("[web] ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
            return;
        }
        if (v instanceof EditText) {
            sb.append(name(v)).append("=[").append(((EditText) v).getText()).append("]\n");
        } else if (v instanceof CompoundButton) {
            sb.append(((CompoundButton) v).isChecked() ? "[x] " : "[ ] ").append(((TextView) v).getText()).append('\n');
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "?";
        }
    }

    private String toasts() {
        StringBuilder sb = new StringBuilder();
        List<Toast> all = shadowOf(mApp).getShownToasts();
        for (; mToasts < all.size(); mToasts++) {
            Toast t = all.get(mToasts);
            StringBuilder text = new StringBuilder();
            if (t.getView() != null) {
                texts(t.getView(), text);
            } else {
                try {
                    Object shadow = Shadow.extract(t);
                    Field f = shadow.getClass().getDeclaredField("text");
                    f.setAccessible(true);
                    text.append(f.get(shadow));
                } catch (ReflectiveOperationException e) {
                    text.append('?');
                }
            }
            sb.append("[toast] ").append(text.toString().trim().replace('\n', ' ')).append('\n');
        }
        return sb.toString();
    }

    /** Draws the front-most window into a PNG; returns its path, or why it could not. */
    public String screenshot(File png) {
        try {
            View v = windows().get(0);
            if (v.getWidth() == 0) {
                DisplayMetrics dm = mApp.getResources().getDisplayMetrics();
                v.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            }
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            png.getAbsoluteFile().getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(png);
            try {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return png.getPath();
        } catch (Throwable e) {
            return "no screenshot: " + e;
        }
    }

    public String notifications() {
        StringBuilder sb = new StringBuilder();
        NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            sb.append("[notification] ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append(" (ticker: ").append(n.tickerText).append(")\n");
        }
        return sb.toString();
    }

    // ---- the world outside the app

    /** Answers the oldest outside request that waits for a result: camera, gallery, ... */
    public void result(boolean ok, File picture) throws Exception {
        if (mOutside.isEmpty()) {
            throw new IllegalStateException("no outside request waits for a result");
        }
        Object[] o = mOutside.remove(0);
        Intent req = (Intent) o[1];
        Intent data = null;
        if (ok && MediaStore.ACTION_IMAGE_CAPTURE.equals(req.getAction())) {
            File to = new File(Environment.getExternalStorageDirectory(), "files");
            to.getParentFile().mkdirs();
            Files.copy(picture.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else if (ok && Intent.ACTION_PICK.equals(req.getAction())) {
            data = new Intent().setData(Uri.fromFile(picture));
        }
        shadowOf((Activity) o[0]).receiveResult(req, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        settle();
    }

    /** Adds a person to the phone's address book (authority com.android.contacts). */
    public void addContact(String name, String number) {
        if (mContacts.isEmpty()) {
            ShadowContentResolver.registerProviderInternal("com.android.contacts", new ContentProvider() {
                public boolean onCreate() {
                    return true;
                }

                public Cursor query(Uri uri, String[] proj, String sel, String[] args, String sort) {
                    String[] cols = proj != null ? proj : new String[]{"display_name", "data1", "photo_id", "contact_id"};
                    MatrixCursor c = new MatrixCursor(cols);
                    for (int i = 0; i < mContacts.size(); i++) {
                        Object[] row = new Object[cols.length];
                        for (int j = 0; j < cols.length; j++) {
                            row[j] = "display_name".equals(cols[j]) ? mContacts.get(i)[0] : "data1".equals(cols[j])
                                    ? mContacts.get(i)[1] : cols[j].endsWith("_id") && !cols[j].startsWith("photo") ? (Object) (i + 1) : null;
                        }
                        c.addRow(row);
                    }
                    return c;
                }

                public String getType(Uri uri) {
                    return null;
                }

                public Uri insert(Uri uri, ContentValues values) {
                    return null;
                }

                public int delete(Uri uri, String sel, String[] args) {
                    return 0;
                }

                public int update(Uri uri, ContentValues values, String sel, String[] args) {
                    return 0;
                }
            });
        }
        mContacts.add(new String[]{name, number});
    }

    public void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            shadowOf(cm).setNetworkInfo(type, info);
        }
        shadowOf(cm).setActiveNetworkInfo(on ? info : null);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /** Calls a method of the front WebView's "lexingsoft" bridge, as the page's script would. */
    public Object web(String method, String arg) throws Exception {
        Object js = shadowOf(webView()).getJavascriptInterface("lexingsoft");
        if (js == null) {
            throw new IllegalStateException("no lexingsoft bridge on the WebView");
        }
        Object r = arg == null ? js.getClass().getMethod(method).invoke(js) : js.getClass().getMethod(method, String.class).invoke(js, arg);
        settle();
        return r;
    }

    /** The page in the front WebView ends loading. */
    public void webFinish() {
        WebView w = webView();
        WebViewClient c = shadowOf(w).getWebViewClient();
        if (c != null) {
            c.onPageFinished(w, shadowOf(w).getLastLoadedUrl());
        }
        settle();
    }

    private WebView webView() {
        return (WebView) pick(find(v -> v instanceof WebView), 0, "WebView");
    }
}
