// The phone around the app (start command and tests): runs the main looper, starts what the app starts, fingers and eyes.
package com.lx.bd.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.*;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.*;

import com.lx.bd.ui.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Predicate;

public class Phone {
    /**
     * Action and extra prefix of the platform's runtime-permission request intent. The names and
     * results extras are EXTRA + "NAMES" and EXTRA + "RESULTS".
     */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS", EXTRA = "android.content.pm.extra.REQUEST_PERMISSIONS_";
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Activity controllers from bottom to top; the last one is front(). push() adds to it and
     * handOn() removes finishing ones.
     */
    private final List<ActivityController<?>> mStack = new ArrayList<ActivityController<?>>();
    /**
     * Keyed by the started activity. A requestCode of 0 or more makes handOn() deliver that
     * activity's result to the caller when it finishes.
     */
    private final Map<Activity, Object[]> mCallers = new HashMap<Activity, Object[]>(); // {caller, intent, requestCode}
    private final List<Object[]> mOutside = new ArrayList<Object[]>(); // outside requests waiting for a result, oldest first
    /**
     * One controller per service class name, reused until that service stops itself.
     */
    private final Map<String, ServiceController<?>> mServices = new HashMap<String, ServiceController<?>>();
    /**
     * Name and number pairs in the order added; Provider gives them as rows in that order.
     */
    private final List<String[]> mContacts = new ArrayList<String[]>();
    /**
     * Collects lines until events() returns and clears them.
     */
    private final StringBuilder mEvents = new StringBuilder();
    /**
     * The activity last reported as the running task, so the task list is only rewritten when
     * front() changes.
     */
    private Activity mTaskTop;
    /**
     * mToasts is the index of the first toast not yet reported. mStarts numbers service start
     * commands from 1.
     */
    private int mToasts, mStarts;
    private long mAdvance = 4000; // how far one settle may move the clock on for timers

    /** Starts the launcher activity from the launcher intent, on a phone with storage and an address book. */
    public static Phone launch() {
        Phone p = new Phone();
        // Storage reports itself as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowView.setUseRealDrawTraversals(false); // an endless view animation would keep the looper busy
        // One Provider serves both authorities, but its query returns rows only for the contacts
        // authority.
        ContentProvider provider = p.new Provider();
        ShadowContentResolver.registerProviderInternal("com.android.contacts", provider);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
        // The launcher activity is pushed directly, so it produces no "start:" event.
        p.push(LoginActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(p.mApp, LoginActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        p.settle();
        return p;
    }

    public Activity front() {
        // Null once every activity has finished.
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    /** What happened since the last call: started and finished activities, outside requests, toasts. */
    public String events() {
        // toasts() moves mToasts on, so each toast is reported once across events() and screen().
        String s = mEvents + toasts();
        mEvents.setLength(0);
        return s;
    }

    /** Runs the main looper, and hands on what the app starts, until the app is idle (server answers come in real time). */
    public void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis(), last = start, advanced = 0;
        // Rounds continue for at most 20 s of real time. Each round hands on starts, runs due
        // messages or moves the clock to the next timer, and stops after 500 ms with no progress
        // and no busy background thread.
        while (System.currentTimeMillis() - start < 20000) {
            boolean progress = handOn();
            // next can already lie in the past, so wait is at least 1 ms.
            long next = nextWork(), wait = Math.max(next - SystemClock.uptimeMillis(), 1);
            if (!looper.isIdle()) {
                looper.idle();
                progress = true;
                advanced = 0; // something arrived: its follow-ups get their own 4 s
            } else if (next > 0 && wait <= 3000 && advanced + wait <= mAdvance) {
                looper.idleFor(Duration.ofMillis(wait));
                advanced += wait;
                progress = true;
            }
            if (progress || networkBusy()) {
                last = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - last > 500) {
                break;
            }
            // Without progress it sleeps 10 ms so background threads can deliver their answers.
            LockSupport.parkNanos(progress ? 0 : 10_000_000L);
        }
        // Hands on whatever the last round started.
        handOn();
    }

    /** A request or download of the app's is running on a background thread (its answer is still to come). */
    private static boolean networkBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Any runnable thread counts, not only the app's. The names are those of default
            // executor threads ("pool-N-thread-M") and of unnamed threads ("Thread-N").
            if (t.getState() == Thread.State.RUNNABLE && (t.getName().startsWith("pool-") || t.getName().startsWith("Thread-"))) {
                return true;
            }
        }
        return false;
    }

    /** When the next queued task is due, 0 if none; a focused field's cursor blink is not work. */
    private static long nextWork() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // Walks the main queue's linked message list while holding the lock the queue uses itself.
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                // Messages with no target are sync barriers and are skipped, as is the editor's
                // blink. The list is ordered by time, so the first match is the earliest.
                if (m.getTarget() != null && (m.getCallback() == null || !m.getCallback().getClass().getName().endsWith("Editor$Blink"))) {
                    return m.getWhen();
                }
            }
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    private boolean handOn() {
        boolean did = false;
        ShadowApplication app = shadowOf(mApp);
        // Plain starts also appear in this queue, with requestCode -1.
        for (ShadowActivity.IntentForResult r; (r = app.getNextStartedActivityForResult()) != null; did = true) {
            // Pops the same start from the plain queue so the two queues stay in step.
            app.getNextStartedActivity();
            Intent in = r.intent;
            // The caller is captured before push(), so it is the activity that was in front when
            // the start was handed on.
            Object[] from = {front(), in, r.requestCode};
            String cls = in.getComponent() == null ? "" : in.getComponent().getClassName();
            // The app's own activities are built in process and pushed. Anything else is either a
            // permission request or logged as outside.
            if (cls.startsWith("com.lx.bd.")) {
                mEvents.append("start: ").append(cls.substring(cls.lastIndexOf('.') + 1)).append('\n');
                push((Class<? extends Activity>) ReflectionHelpers.loadClass(Phone.class.getClassLoader(), cls), in);
                mCallers.put(front(), from);
            } else if (PERMISSIONS.equals(in.getAction()) && from[0] != null) { // the person allows them all
                String[] names = in.getStringArrayExtra(EXTRA + "NAMES");
                app.grantPermissions(names);
                mEvents.append("permission granted: ").append(Arrays.toString(names)).append('\n');
                // All permissions are granted. The result is RESULT_OK with an all-zero results
                // array, since 0 is PERMISSION_GRANTED.
                shadowOf((Activity) from[0]).receiveResult(in, Activity.RESULT_OK,
                        new Intent().putExtra(EXTRA + "NAMES", names).putExtra(EXTRA + "RESULTS", new int[names.length]));
            } else {
                mEvents.append("outside: ").append(in.getAction()).append(' ').append(in.getData()).append(' ').append(in.getType()).append('\n');
                // Only outside starts that want a result, and that have a caller, wait for
                // result().
                if (r.requestCode >= 0 && from[0] != null) mOutside.add(from);
            }
        }
        for (Intent s; (s = app.getNextStartedService()) != null; did = true) {
            String cls = s.getComponent() == null ? "" : s.getComponent().getClassName();
            ServiceController<?> sc = mServices.get(cls);
            // A service is created the first time its class is started and again after it stopped
            // itself. Services outside the app have no controller and are skipped.
            if (cls.startsWith("com.lx.bd.") && (sc == null || shadowOf(sc.get()).isStoppedBySelf())) {
                mServices.put(cls, sc = Robolectric.buildService((Class<? extends Service>) ReflectionHelpers.loadClass(Phone.class.getClassLoader(), cls), s).create());
            }
            if (sc != null) sc.withIntent(s).startCommand(0, ++mStarts);
        }
        // Walks from the top down, so removing index i does not shift entries not yet visited.
        for (int i = mStack.size() - 1; i >= 0; i--) {
            ActivityController<?> c = mStack.get(i);
            Activity a = c.get();
            if (!a.isFinishing()) continue;
            did = true;
            boolean top = i == mStack.size() - 1;
            mStack.remove(i);
            // Only the top activity was resumed, so only it is paused.
            if (top) c.pause();
            Object[] from = mCallers.remove(a);
            // The result goes back only if a requestCode of 0 or more was used and the caller is
            // still alive.
            if (from != null && (Integer) from[2] >= 0 && from[0] != null && !((Activity) from[0]).isDestroyed()) {
                shadowOf((Activity) from[0]).receiveResult((Intent) from[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            // The new top resumes before the finished activity is stopped and destroyed.
            if (top && !mStack.isEmpty()) mStack.get(mStack.size() - 1).resume();
            c.stop().destroy();
            mEvents.append("finish: ").append(a.getClass().getSimpleName()).append(mStack.isEmpty() ? "\napp closed\n" : "\n");
        }
        if (front() != null && front() != mTaskTop) { // NetworkBroadcast reads getRunningTasks(1).get(0)
            ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
            t.topActivity = (mTaskTop = front()).getComponentName();
            shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(t));
        }
        return did;
    }

    private void push(Class<? extends Activity> cls, Intent intent) {
        // The old top is paused before the new activity is built. setup() then takes the new one
        // through create, start and resume until it is visible.
        if (!mStack.isEmpty()) mStack.get(mStack.size() - 1).pause();
        ActivityController<?> c = Robolectric.buildActivity(cls, intent);
        mStack.add(c);
        c.setup();
    }

    // ---- fingers

    public void type(String idName, String text) {
        // Uses the first visible view with that id and gives it focus before the text is set. The
        // settle then runs the work the change posted.
        TextView v = (TextView) pick(find(byId(idName)), 0, idName);
        v.requestFocus();
        v.setText(text);
        settle();
    }

    /** Clicks the index-th visible view with that id (front-most window first), or its first clickable ancestor. */
    public void click(String idName, int index) {
        tap(pick(find(byId(idName)), index, idName));
    }

    /** Clicks the view showing exactly that text (e.g. a dialog's button). */
    public void clickText(String text) {
        tap(pick(find(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())), 0, text));
    }

    /** A finger pushes the list with that id to its end (past its last row). */
    public void scroll(String idName) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) pick(find(byId(idName)), 0, idName);
        // The first settle lets layout place the last row; the second lets the smooth scroll of
        // 100 px past it finish.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        list.smoothScrollBy(0, 100);
        settle();
    }

    /** A tap at (x, y) of the front-most window. */
    public void touch(float x, float y) {
        // Throws IndexOutOfBoundsException when no window is visible.
        View w = windows().get(0);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, with no move between them.
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Back: cancels a cancelable dialog, dismisses a popup, else the key goes to the front activity. */
    public void back() {
        View w = windows().isEmpty() ? null : windows().get(0);
        Dialog d = w == null ? null : dialog(w);
        // A dialog takes the back press even when it is not cancelable; in that case nothing
        // happens.
        if (d != null) {
            if (shadowOf(d).isCancelable()) d.cancel();
        } else if (w != null && popup(w) != null) {
            popup(w).dismiss();
        } else if (front() != null) {
            front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        mAdvance = 0; // a second press comes at once, whatever timers run
        settle();
        mAdvance = 4000;
    }

    private void tap(View v) {
        View t = v;
        // Climbs to the first clickable ancestor but stops below an AdapterView, whose rows are
        // clicked through the list.
        while (!t.isClickable() && t.getParent() instanceof View && !(t.getParent() instanceof AdapterView)) {
            t = (View) t.getParent();
        }
        // A non-clickable row of an AdapterView gets an item click with its own position and id.
        if (!t.isClickable() && t.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) t.getParent();
            int pos = list.getPositionForView(t);
            list.performItemClick(t, pos, list.getItemIdAtPosition(pos));
        } else if (!t.isClickable() || !t.isEnabled()) {
            // The message names the view that was asked for, not the ancestor that was tried.
            throw new IllegalStateException("not clickable now: " + name(v));
        } else {
            t.performClick();
        }
        settle();
    }

    private Predicate<View> byId(String name) {
        int id = mApp.getResources().getIdentifier(name, "id", mApp.getPackageName());
        // Falls back to the platform's own ids, such as a framework dialog's buttons, and throws
        // if neither package has the name.
        int found = id != 0 ? id : mApp.getResources().getIdentifier(name, "id", "android");
        if (found == 0) throw new IllegalArgumentException("no such id: " + name);
        return v -> v.getId() == found;
    }

    private static View pick(List<View> views, int index, String what) {
        if (index >= views.size()) {
            // The index appears in the message only when it is above 0.
            throw new IllegalArgumentException("not on screen: " + what + (index > 0 ? " #" + index : ""));
        }
        return views.get(index);
    }

    /** Visible views that match, front-most window first; a dialog (or the activity) hides the windows under it. */
    private List<View> find(Predicate<View> match) {
        List<View> out = new ArrayList<View>();
        for (View w : windows()) {
            collect(w, match, out);
            // The search goes down only through popups. Example: a popup over the activity
            // searches both windows, while a dialog on top is searched alone.
            if (popup(w) == null) {
                break;
            }
        }
        return out;
    }

    private static List<View> collect(View v, Predicate<View> match, List<View> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() == View.VISIBLE && match.test(v)) out.add(v);
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), match, out);
        }
        return out;
    }

    // ---- eyes

    /** Visible windows, front-most first, down to the front activity's own window. */
    private List<View> windows() {
        // The window manager's root views are held in the order they were added, so reading them
        // backwards gives the front-most first.
        List<View> all = new ArrayList<View>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")), out = new ArrayList<View>();
        View decor = front() == null ? null : front().getWindow().getDecorView();
        // The loop stops just after the front activity's decor, leaving out the windows of
        // activities below it. If that decor is not in the list, every window is kept.
        for (int i = all.size() - 1; i >= 0 && (i == all.size() - 1 || all.get(i + 1) != decor); i--) {
            if (all.get(i).getVisibility() == View.VISIBLE) {
                out.add(all.get(i));
            }
        }
        return out;
    }

    private static Dialog dialog(View root) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Matches the dialog whose decor view is this very window root.
            if (d.isShowing() && d.getWindow().getDecorView() == root) return d;
        }
        return null;
    }

    private static PopupWindow popup(View root) {
        // A popup's root is its PopupDecorView, whose "this$0" field holds the enclosing
        // PopupWindow.
        return root.getClass().getName().endsWith("PopupDecorView") ? ReflectionHelpers.<PopupWindow>getField(root, "this$0") : null;
    }

    /** The front activity, then each visible window (front-most first) with its texts, then the toasts since the last look. */
    public String screen() {
        Activity f = front();
        StringBuilder sb = new StringBuilder(f == null ? "(app closed)\n" : "== " + f.getClass().getSimpleName() + " \"" + f.getTitle() + "\"\n");
        for (View w : windows()) {
            boolean activity = false;
            for (ActivityController<?> c : mStack) {
                // A window counts as an activity if it is the decor of any activity on the stack,
                // at any depth.
                activity |= c.get().getWindow().getDecorView() == w;
            }
            sb.append(activity ? "[activity]\n" : popup(w) != null ? "[popup]\n" : "[dialog]\n");
            texts(w, sb);
        }
        return sb.append(toasts()).toString();
    }

    private void texts(View root, StringBuilder sb) {
        for (View v : collect(root, x -> x instanceof TextView || x instanceof WebView, new ArrayList<View>())) {
            // EditText and CompoundButton are TextViews, so they are tested before the plain-text
            // case. Empty plain texts are left out.
            CharSequence text = v instanceof TextView ? ((TextView) v).getText() : "";
            if (v instanceof WebView) {
                sb.append("[web] ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
            } else if (v instanceof EditText) {
                sb.append(name(v)).append("=[").append(text).append("]\n");
            } else if (v instanceof CompoundButton) {
                sb.append(((CompoundButton) v).isChecked() ? "[x] " : "[ ] ").append(text).append('\n');
            } else if (text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
    }

    private static String name(View v) {
        // Views without an id show as "?".
        return v.getId() == View.NO_ID ? "?" : v.getResources().getResourceEntryName(v.getId());
    }

    private String toasts() {
        StringBuilder sb = new StringBuilder();
        // Reads on from the first toast not yet reported. A toast with a custom view is rendered
        // through texts(), and each one is joined onto a single line.
        for (List<Toast> all = shadowOf(mApp).getShownToasts(); mToasts < all.size(); mToasts++) {
            Toast t = all.get(mToasts);
            StringBuilder text = new StringBuilder();
            if (t.getView() != null) {
                texts(t.getView(), text);
            } else {
                text.append(ReflectionHelpers.<String>getField(Shadow.extract(t), "text"));
            }
            sb.append("[toast] ").append(text.toString().trim().replace('\n', ' ')).append('\n');
        }
        return sb.toString();
    }

    /** Draws the front-most window into a PNG; returns its path, or why it could not. */
    public String screenshot(File png) {
        try {
            // Any failure, including a window that is not laid out and has zero size, is returned
            // as text instead of thrown.
            View v = pick(windows(), 0, "window");
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            png.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return png.getPath();
        } catch (Throwable e) {
            return "no screenshot: " + e;
        }
    }

    /** The notifications the app posted: title, text and ticker. */
    public String notifications() {
        StringBuilder sb = new StringBuilder();
        for (Notification n : shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // A title or text the notification lacks prints as "null".
            sb.append("[notification] ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append(" (ticker: ").append(n.tickerText).append(")\n");
        }
        return sb.toString();
    }

    // ---- the world outside the app

    /** Answers the oldest outside request waiting for a result: the camera took the picture, the gallery gave it. */
    public void result(boolean ok, File picture) throws Exception {
        // Requests are answered in the order they were made.
        if (mOutside.isEmpty()) throw new IllegalStateException("no outside request waits for a result");
        Object[] o = mOutside.remove(0);
        Intent req = (Intent) o[1], data = null;
        // For the camera, the picture is copied to the "files" file in external storage and no
        // data intent is sent. For the gallery, the data is the picture's file Uri. Any other
        // request, or a cancel, gets null data.
        if (ok && MediaStore.ACTION_IMAGE_CAPTURE.equals(req.getAction())) { // the app reads the photo from this file
            File to = new File(Environment.getExternalStorageDirectory(), "files");
            to.getParentFile().mkdirs();
            Files.copy(picture.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else if (ok && Intent.ACTION_PICK.equals(req.getAction())) {
            data = new Intent().setData(Uri.fromFile(picture));
        }
        shadowOf((Activity) o[0]).receiveResult(req, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        settle();
    }

    /** Adds a person to the phone's address book. */
    public void addContact(String name, String number) {
        mContacts.add(new String[]{name, number});
    }

    /** The phone's address book (com.android.contacts), and a media store that takes a legacy app's _data rows. */
    private class Provider extends ContentProvider {
        public Cursor query(Uri uri, String[] proj, String sel, String[] args, String sort) {
            // With no projection, four default columns are used.
            String[] cols = proj != null ? proj : new String[]{"display_name", "data1", "photo_id", "contact_id"};
            MatrixCursor c = new MatrixCursor(cols);
            for (int i = 0; "com.android.contacts".equals(uri.getAuthority()) && i < mContacts.size(); i++) {
                Object[] row = new Object[cols.length];
                for (int j = 0; j < cols.length; j++) {
                    // Example: the projection {"display_name", "data1", "contact_id", "photo_id"}
                    // gives the second contact {name, number, 2, null}. Any "_id" column not
                    // starting with "photo" gets the 1-based row number.
                    row[j] = "display_name".equals(cols[j]) ? mContacts.get(i)[0] : "data1".equals(cols[j]) ? mContacts.get(i)[1]
                            : cols[j].endsWith("_id") && !cols[j].startsWith("photo") ? (Object) (i + 1) : null;
                }
                c.addRow(row);
            }
            return c;
        }

        /**
         * Inserts store nothing; the reply is the given Uri with "1" appended.
         */
        public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String sel, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }

    /** Wi-Fi and mobile data both on or both off, then the CONNECTIVITY_CHANGE broadcast. */
    public void network(boolean on) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Cleared first, so with the network off there is no active network. With it on, Wi-Fi is
        // the last one set and stays active.
        cm.setActiveNetworkInfo(null);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            if (on) cm.setActiveNetworkInfo(info);
            cm.setNetworkInfo(type, info);
        }
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Only receivers declared in the manifest are found. Each gets a fresh instance created by
        // class name and is called directly, not through the broadcast queue.
        for (android.content.pm.ResolveInfo r : mApp.getPackageManager().queryBroadcastReceivers(change, 0)) {
            try { // a phone makes a new manifest receiver for each broadcast
                ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(mApp, change);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        settle();
    }

    /** Calls a method of the front WebView's "lexingsoft" bridge as the page's script would; returns its answer. */
    public Object web(String method, String arg) throws Exception {
        Object js = shadowOf(webView()).getJavascriptInterface("lexingsoft");
        if (js == null) throw new IllegalStateException("no lexingsoft bridge on the WebView");
        // A null argument selects the no-argument overload and any other value the String one. An
        // exception thrown by the bridge arrives wrapped in InvocationTargetException.
        Object r = arg == null ? js.getClass().getMethod(method).invoke(js) : js.getClass().getMethod(method, String.class).invoke(js, arg);
        settle();
        return r;
    }

    /** The page in the front WebView ends loading. */
    public void webFinish() {
        WebView w = webView();
        WebViewClient c = shadowOf(w).getWebViewClient();
        // With no client set nothing is reported, but the looper still settles.
        if (c != null) c.onPageFinished(w, shadowOf(w).getLastLoadedUrl());
        settle();
    }

    private WebView webView() {
        // The first visible WebView in the windows that find() searches.
        return (WebView) pick(find(v -> v instanceof WebView), 0, "WebView");
    }
}
