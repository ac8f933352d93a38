package com.iot.glb.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.*;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host: starts the app under Robolectric, follows every activity and service it starts (Robolectric starts
 * none by itself) and runs the commands a person or a test gives (see run). Before and after each command it
 * lets the requests in flight finish and idles the main looper, so a command sees the screen after the answer.
 */
public class AppDriver {

    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    private static final int RESUMED = 0, PAUSED = 1, STOPPED = 2;

    /** One activity on the back stack; result: what it gets on coming back from one it started for a result. */
    private static class Entry {
        ActivityController<? extends Activity> ctrl;
        Intent intent;
        int requestCode, state;
        Runnable result;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private final List<Entry> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final StringBuilder events = new StringBuilder();
    private Intent lastSystemIntent;
    private View keyboardOver; // the content an open soft keyboard has shrunk
    private int toastsSeen, startId;

    /** Points the app at the server stand-in, launches LoadingActivity (or -Dglb.launch) and settles. */
    public static AppDriver start() {
        if (Boolean.getBoolean("glb.log")) ShadowLog.stream = System.err;
        try {
            Class.forName("com.iot.glb.utils.GlobalConf").getMethod("setServer", String.class)
                    .invoke(null, Start.ensureServer());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("GlobalConf.setServer", e);
        }
        AppDriver d = new AppDriver();
        d.toastsSeen = ShadowToast.shownToastCount();
        System.setProperty("robolectric.bindRealServices", "true"); // bindService makes the service and binds it
        // the looper's clock, which the app's System.currentTimeMillis reads (robolectric.properties instruments
        // com.iot.glb.ui), starts at the real time, so dates agree with the server's and wait passes on both
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        d.launch(new Intent().setClassName(d.app, System.getProperty("glb.launch", "com.iot.glb.ui.loading.LoadingActivity")), -1);
        d.settle();
        return d;
    }

    public Activity current() {
        return stack.isEmpty() ? null : top().ctrl.get();
    }

    /** The last intent no activity of the app takes (browser, dialer, market, settings ...), or null. */
    public Intent lastSystemIntent() {
        return lastSystemIntent;
    }

    /** Runs one command line; returns what it prints, then what happened (started, finished, toast ...). */
    public String run(String line) {
        List<String> a = new ArrayList<>();
        for (Matcher m = TOKEN.matcher(line); m.find(); ) a.add(m.group(1) != null ? m.group(1) : m.group(2));
        if (a.isEmpty() || a.get(0).startsWith("#")) return "";
        settle();
        String out = "";
        switch (a.get(0)) {
            case "screen": out = screen(); break;
            case "click": out = click(find(arg(a, 1))); break;
            case "text": {
                View v = find(arg(a, 1));
                if (!(v instanceof TextView)) throw new IllegalArgumentException(a.get(1) + " shows no text");
                v.requestFocus();
                if (v instanceof EditText) keyboard(true);
                ((TextView) v).setText(String.join(" ", a.subList(Math.min(2, a.size()), a.size())));
                break;
            }
            case "item": item(find(arg(a, 1)), Integer.parseInt(arg(a, 2))); break;
            case "scroll": scroll(find(arg(a, 1))); break;
            case "swipe": swipe(find(arg(a, 1)), Integer.parseInt(arg(a, 2))); break;
            case "keyboard": keyboard(!"hide".equals(arg(a, 1))); break;
            case "back": back(); break;
            case "wait": looper.idleFor(Duration.ofMillis(Long.parseLong(arg(a, 1)))); frame(); break;
            case "shot": out = shot(new File(arg(a, 1))); break;
            case "open": {
                Intent i = new Intent().setClassName(app, activityName(arg(a, 1)));
                for (String kv : a.subList(2, a.size())) extra(i, kv);
                launch(i, -1);
                break;
            }
            case "js": out = js(arg(a, 1), arg(a, 2), a.subList(3, a.size())); break;
            default: throw new IllegalArgumentException("commands: screen, click <id|text>, text <id> <value>, "
                    + "item <list-id> <pos>, scroll <list-id>, swipe <list-id> <pos>, keyboard hide, back, wait <ms>, "
                    + "shot <file.png>, open <activity> [name[:type]=value ...], js <bridge> <method> [args ...]");
        }
        settle();
        frames();
        out += events;
        events.setLength(0);
        return out;
    }

    /** An extra name=text, name:int=N, or name:bean.Class=JSON (a JSON array: a list of them), read with the app's Gson. */
    private static void extra(Intent i, String kv) {
        int eq = kv.indexOf('='), colon = kv.lastIndexOf(':', eq);
        if (eq < 0) throw new IllegalArgumentException("extra without '=': " + kv);
        String name = kv.substring(0, colon < 0 ? eq : colon), type = colon < 0 ? null : kv.substring(colon + 1, eq);
        String value = kv.substring(eq + 1);
        if (type == null) {
            i.putExtra(name, value);
        } else if (type.equals("int")) {
            i.putExtra(name, Integer.parseInt(value));
        } else {
            try {
                Class<?> c = Class.forName(type);
                com.google.gson.Gson gson = com.iot.glb.utils.GsonUtils.getInstance().getGson();
                if (value.startsWith("[")) {
                    ArrayList<android.os.Parcelable> list = new ArrayList<>();
                    for (com.google.gson.JsonElement e : gson.fromJson(value, com.google.gson.JsonArray.class)) {
                        list.add((android.os.Parcelable) gson.fromJson(e, c));
                    }
                    i.putParcelableArrayListExtra(name, list);
                } else {
                    Object o = gson.fromJson(value, c);
                    if (o instanceof android.os.Parcelable) i.putExtra(name, (android.os.Parcelable) o);
                    else i.putExtra(name, (java.io.Serializable) o);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("no class " + type);
            }
        }
    }

    private static String arg(List<String> a, int i) {
        if (i >= a.size()) throw new IllegalArgumentException(a.get(0) + ": argument " + i + " missing");
        return a.get(i);
    }

    // ---- settling: requests in flight, the main looper, activities and services started ----

    /** Idles the main looper and follows the app until no request is in flight and nothing changes. */
    public void settle() {
        long deadline = System.currentTimeMillis() + 30000;
        for (boolean changed = true; changed || inFlight() > 0 || !looper.isIdle(); ) {
            if (System.currentTimeMillis() > deadline) {
                events.append("warning: still busy, ").append(inFlight()).append(" requests in flight\n");
                break;
            }
            if (!changed) java.util.concurrent.locks.LockSupport.parkNanos(5000000); // a request is on its way
            looper.idle();
            changed = follow();
        }
        int n = ShadowToast.shownToastCount();
        if (n > toastsSeen) events.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        toastsSeen = n;
    }

    private static int inFlight() {
        try {
            return (Integer) Class.forName("com.iot.glb.net.RequestController").getMethod("inFlight").invoke(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    private boolean follow() {
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult r; (r = shadowApp.getNextStartedActivityForResult()) != null; ) started.add(0, r);
        shadowApp.clearNextStartedActivities(); // the same starts, without request codes
        for (IntentForResult r : started) launch(r.intent, r.requestCode);
        boolean changed = !started.isEmpty();
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).ctrl.get().isFinishing()) {
                remove(i);
                changed = true;
            }
        }
        if (changed && stack.isEmpty()) events.append("app closed (open <activity> starts one)\n");
        if (!stack.isEmpty() && top().state != RESUMED) {
            Entry t = top();
            t.ctrl.restart();
            if (t.result != null) t.result.run();
            t.result = null;
            t.ctrl.resume().topActivityResumed(true);
            t.state = RESUMED;
        }
        for (Intent i; (i = shadowApp.getNextStartedService()) != null; changed = true) {
            ServiceController<? extends Service> sc = service(i);
            if (sc != null) sc.withIntent(i).startCommand(0, ++startId);
            else events.append("system service intent: ").append(describe(i)).append('\n');
        }
        for (Intent i; (i = shadowApp.getNextStoppedService()) != null; changed = true) {
            ServiceController<? extends Service> sc = services.remove(String.valueOf(component(i, true)));
            if (sc != null) sc.destroy();
        }
        return changed;
    }

    /** Starts the activity the intent names (or resolves to in the app); records any other intent. */
    private void launch(Intent intent, int requestCode) {
        Class<? extends Activity> cls = appClass(component(intent, false), Activity.class);
        if (cls == null) {
            lastSystemIntent = intent;
            events.append("system intent: ").append(describe(intent)).append('\n');
            return;
        }
        keyboard(false); // it closes as the screen changes
        int flags = intent.getFlags(), at = stack.size() - 1;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) remove(stack.size() - 1);
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            while (at >= 0 && stack.get(at).ctrl.get().getClass() != cls) at--;
            while (at >= 0 && stack.size() > at + 1) remove(stack.size() - 1);
            if (at >= 0 && (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                top().ctrl.newIntent(intent);
                return; // follow() resumes it
            }
            if (at >= 0) remove(at);
        }
        Entry below = stack.isEmpty() ? null : top(), e = new Entry();
        if (below != null && below.state == RESUMED) {
            below.ctrl.pause();
            below.state = PAUSED;
        }
        e.intent = intent;
        e.requestCode = requestCode;
        e.ctrl = Robolectric.buildActivity(cls, intent);
        stack.add(e);
        events.append("started: ").append(cls.getName()).append('\n');
        try {
            e.ctrl.setup();
        } catch (RuntimeException x) { // it crashed while starting: the one below shows again
            stack.remove(e);
            throw x;
        }
        if (below != null && below.state == PAUSED) {
            below.ctrl.stop();
            below.state = STOPPED;
        }
    }

    /** Takes an activity off the stack; a result it was started for waits in the activity below. */
    private void remove(int i) {
        keyboard(false);
        Entry e = stack.remove(i);
        if (e.state == RESUMED) e.ctrl.pause();
        if (e.requestCode >= 0 && i > 0) {
            Activity caller = stack.get(i - 1).ctrl.get(), done = e.ctrl.get();
            stack.get(i - 1).result = () -> shadowOf(caller).receiveResult(e.intent, shadowOf(done).getResultCode(),
                    shadowOf(done).getResultIntent());
        }
        if (e.state != STOPPED) e.ctrl.stop();
        e.ctrl.destroy();
        events.append("finished: ").append(e.ctrl.get().getClass().getName()).append('\n');
    }

    private Entry top() {
        return stack.get(stack.size() - 1);
    }

    private ServiceController<? extends Service> service(Intent intent) {
        ComponentName cn = component(intent, true);
        Class<? extends Service> cls = appClass(cn, Service.class);
        if (cls != null && !services.containsKey(cn.toString())) {
            services.put(cn.toString(), Robolectric.buildService(cls, intent).create());
        }
        return cls == null ? null : services.get(cn.toString());
    }

    private ComponentName component(Intent intent, boolean service) {
        if (intent.getComponent() != null) return intent.getComponent();
        PackageManager pm = app.getPackageManager();
        ResolveInfo ri = service ? pm.resolveService(intent, 0) : pm.resolveActivity(intent, 0);
        ComponentInfo ci = ri == null ? null : service ? ri.serviceInfo : ri.activityInfo;
        return ci != null && app.getPackageName().equals(ci.packageName) ? new ComponentName(ci.packageName, ci.name) : null;
    }

    private static <T> Class<? extends T> appClass(ComponentName cn, Class<T> type) {
        try {
            Class<?> c = cn == null ? null : Class.forName(cn.getClassName());
            return c != null && type.isAssignableFrom(c) ? c.asSubclass(type) : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** A class name, or the end of one (e.g. MainActivity, main.MainActivity) among the manifest's activities. */
    private String activityName(String name) {
        try {
            for (ActivityInfo ai : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (ai.name.equals(name) || ai.name.endsWith("." + name)) return ai.name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (appClass(new ComponentName(app, name), Activity.class) != null) return name;
        throw new IllegalArgumentException("no activity " + name);
    }

    private static String describe(Intent i) {
        StringBuilder s = new StringBuilder("action=" + i.getAction());
        if (i.getDataString() != null) s.append(" data=").append(i.getDataString());
        if (i.getType() != null) s.append(" type=").append(i.getType());
        if (i.getComponent() != null) s.append(" component=").append(i.getComponent().flattenToShortString());
        Bundle x = i.getExtras();
        for (String k : x == null ? new ArrayList<String>() : x.keySet()) {
            Object v = x.get(k);
            s.append(' ').append(k).append('=').append(v instanceof Intent ? "{" + describe((Intent) v) + "}" : v);
        }
        return s.toString();
    }

    // ---- looking at the screen ----

    /** The newest dialog of the current activity that still shows (a newer one may have closed over it). */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && ours(shown.get(i).getContext())) return shown.get(i);
        }
        return null;
    }

    /** Lets a pager that still slides (a tab's animated page change) come to rest, frame by frame, as on a phone. */
    private void frames() {
        for (int i = 0, last = -1; i < 20; i++) {
            View vp = find(v -> v instanceof ViewPager && sliding((ViewPager) v));
            if (vp == null || vp.getScrollX() == last) return; // at rest, or it does not move
            last = vp.getScrollX();
            looper.idleFor(Duration.ofMillis(50));
            frame();
            settle();
        }
    }

    private static boolean sliding(ViewPager vp) {
        int page = vp.getWidth() - vp.getPaddingLeft() - vp.getPaddingRight() + vp.getPageMargin();
        return vp.getWidth() > 0 && vp.getScrollX() != vp.getCurrentItem() * page;
    }

    /** Measures and lays out the window at its size now, as the next frame would. */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    /** Draws the current window once, as the next frame would: scrolls (a pager's page change) move on. */
    private void frame() {
        Activity act = current();
        View decor = act == null ? null : act.getWindow().getDecorView();
        if (decor == null || decor.getWidth() == 0 || decor.getHeight() == 0) return;
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private PopupWindow popup() {
        PopupWindow p = shadowApp.getLatestPopupWindow();
        return p != null && p.isShowing() && ours(p.getContentView().getContext()) ? p : null;
    }

    /** Whether a window belongs to the current activity (one left by a finished activity does not count). */
    private boolean ours(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c == current();
    }

    /** The windows a person sees, top first (popup, dialog, activity), with their headings. */
    private Map<View, String> roots() {
        Map<View, String> r = new LinkedHashMap<>();
        if (popup() != null) r.put(popup().getContentView().getRootView(), "popup:\n");
        if (dialog() != null) r.put(dialog().getWindow().getDecorView(), "dialog: " + dialog().getClass().getName() + "\n");
        if (current() != null) r.put(current().getWindow().getDecorView(), "views:\n");
        return r;
    }

    private String screen() {
        StringBuilder s = new StringBuilder("activity: ");
        s.append(current() == null ? "(none)" : current().getClass().getName()).append('\n');
        if (ShadowToast.shownToastCount() > 0) s.append("last toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        for (Map.Entry<View, String> r : roots().entrySet()) {
            s.append(r.getValue());
            dump(r.getKey(), r.getKey(), s);
        }
        return s.toString();
    }

    /** Whether a person can see v: shown, and not off the window sideways (pages of a pager, slid-out menus). */
    private static boolean visible(View v, View root) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return v.isShown() && (root.getWidth() == 0 || at[0] < root.getWidth() && at[0] + Math.max(v.getWidth(), 1) > 0);
    }

    /** One line per visible view that shows text, a web page, a list, a pager or is clickable with an id; then its children. */
    private static void dump(View v, View root, StringBuilder s) {
        if (!visible(v, root)) return;
        String id = idName(v), line = null;
        if (v instanceof WebView) {
            line = "url=" + shadowOf((WebView) v).getLastLoadedUrl();
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.length() > 0 || v instanceof EditText) line = "\"" + t.getText() + "\"";
            if (v instanceof EditText && t.getHint() != null) line += " hint=\"" + t.getHint() + "\"";
            if (v instanceof CompoundButton) line = (line == null ? "" : line + " ") + (((CompoundButton) v).isChecked() ? "[x]" : "[ ]");
        } else if (v instanceof AdapterView) {
            line = "(" + ((AdapterView<?>) v).getCount() + " items)";
        } else if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> ad = ((RecyclerView) v).getAdapter();
            line = "(" + (ad == null ? 0 : ad.getItemCount()) + " items)";
        } else if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            line = "(page " + ((ViewPager) v).getCurrentItem() + " of " + ((ViewPager) v).getAdapter().getCount() + ")";
        }
        if (line == null && id != null && v.isClickable()) line = "(clickable)";
        if (line != null) {
            String type = v.getClass().getSimpleName().isEmpty() ? v.getClass().getName() : v.getClass().getSimpleName();
            s.append("  ").append(type).append(' ').append(id == null ? "-" : id).append(' ').append(line)
                    .append(v.isEnabled() ? "" : " (disabled)").append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && !(v instanceof WebView) && i < ((ViewGroup) v).getChildCount(); i++) {
            dump(((ViewGroup) v).getChildAt(i), root, s);
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) return null; // none, or one made at run time
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The first visible view with that id name or that exact text: popup first, then dialog, then activity. */
    private View find(String name) {
        View v = find(f -> name.equals(idName(f)) || f instanceof TextView && name.equals(((TextView) f).getText().toString()));
        if (v == null) throw new IllegalArgumentException("no visible view " + name);
        return v;
    }

    private View find(Predicate<View> p) {
        View f = null;
        for (View root : roots().keySet()) f = f != null ? f : find(root, root, p);
        return f;
    }

    private static View find(View v, View root, Predicate<View> p) {
        if (!visible(v, root)) return null;
        if (p.test(v)) return v;
        View f = null;
        for (int i = 0; f == null && v instanceof ViewGroup && !(v instanceof WebView) && i < ((ViewGroup) v).getChildCount(); i++) {
            f = find(((ViewGroup) v).getChildAt(i), root, p);
        }
        return f;
    }

    // ---- acting ----

    /** Clicks v or its nearest clickable ancestor; a row of a list gets the list's item click; a pager, its page. */
    private String click(View v) {
        if (v instanceof ViewPager) {
            ViewPager vp = (ViewPager) v;
            layout(vp.getRootView());
            int x = vp.getScrollX() + vp.getPaddingLeft(); // where the page it shows begins
            for (int i = 0; i < vp.getChildCount(); i++) {
                if (vp.getChildAt(i).getLeft() <= x && x < vp.getChildAt(i).getRight()) v = vp.getChildAt(i);
            }
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable()) {
                if (!c.isEnabled()) return "disabled: nothing happens\n";
                c.performClick();
                return "";
            }
            ViewParent p = c.getParent();
            if (p instanceof AdapterView) {
                AdapterView<?> av = (AdapterView<?>) p;
                int pos = av.getPositionForView(c);
                av.performItemClick(c, pos, av.getItemIdAtPosition(pos));
                return "";
            }
        }
        v.performClick();
        return "";
    }

    private void item(View list, int pos) {
        if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            if (pos < 0 || pos >= av.getCount()) throw new IllegalArgumentException("no item " + pos);
            View row = av.getChildAt(pos - av.getFirstVisiblePosition());
            av.performItemClick(row != null ? row : av.getAdapter().getView(pos, null, av), pos, av.getItemIdAtPosition(pos));
        } else if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            rv.scrollToPosition(pos);
            layout(rv.getRootView()); // lay out now, so the holder exists
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
            if (h == null) throw new IllegalArgumentException("no item " + pos);
            h.itemView.performClick();
        } else if (list instanceof ViewPager) { // a swipe to that page
            ((ViewPager) list).setCurrentItem(pos, false);
        } else {
            throw new IllegalArgumentException(idName(list) + " is no list");
        }
    }

    /** A finger scrolls the list (and any ScrollView holding it) to its end and lets go: its on-scroll code runs. */
    private void scroll(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p instanceof ScrollView) p.scrollTo(0, ((ScrollView) p).getChildAt(0).getHeight());
        }
        if (v instanceof AbsListView) {
            AbsListView lv = (AbsListView) v;
            lv.setSelection(lv.getCount() - 1);
            layout(lv.getRootView());
            AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
            if (l != null) l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        } else if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            rv.scrollToPosition(rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount() - 1);
            layout(rv.getRootView());
        } else if (!(v instanceof ScrollView)) {
            throw new IllegalArgumentException(idName(v) + " is no list");
        }
    }

    /** A finger swipes the row at that list position leftwards (a swipe menu opens). */
    private void swipe(View list, int pos) {
        View row = list instanceof AbsListView ? ((AbsListView) list).getChildAt(pos - ((AbsListView) list).getFirstVisiblePosition()) : null;
        if (row == null) throw new IllegalArgumentException("no row " + pos + " on the screen");
        float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 50 * i, actions[i], i == 0 ? x : x - list.getWidth() / 2f, y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The soft keyboard opens (a field is typed into) or closes: an adjustResize window's content shrinks or grows back. */
    private void keyboard(boolean open) {
        Activity act = current();
        int adjust = act == null ? 0 : act.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        if (open == (keyboardOver != null) || open && adjust != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) return;
        View content = open ? act.findViewById(android.R.id.content) : keyboardOver;
        content.setPadding(0, 0, 0, open ? content.getRootView().getHeight() * 2 / 5 : 0);
        layout(content.getRootView());
        keyboardOver = open ? content : null;
    }

    /** The back key: a popup closes; otherwise the dialog or the activity gets the key, as on a phone. */
    private void back() {
        if (popup() != null) {
            popup().dismiss();
            return;
        }
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent k = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog() != null) dialog().dispatchKeyEvent(k);
            else if (current() != null) current().dispatchKeyEvent(k);
        }
    }

    /** A page's call of a bridge method (by name and number of arguments) the screen added to its WebView. */
    private String js(String bridge, String method, List<String> args) {
        View web = find(v -> v instanceof WebView);
        if (web == null) throw new IllegalArgumentException("no WebView shows");
        Object o = shadowOf((WebView) web).getJavascriptInterface(bridge);
        if (o == null) throw new IllegalArgumentException("no bridge " + bridge);
        for (Method m : o.getClass().getMethods()) {
            if (!m.getName().equals(method) || m.getParameterCount() != args.size()) continue;
            if (!m.isAnnotationPresent(JavascriptInterface.class)) throw new IllegalArgumentException(method + " is no @JavascriptInterface");
            Object[] v = new Object[args.size()];
            for (int i = 0; i < v.length; i++) {
                Class<?> t = m.getParameterTypes()[i];
                v[i] = t == int.class ? Integer.valueOf(args.get(i)) : t == boolean.class ? Boolean.valueOf(args.get(i)) : args.get(i);
            }
            try {
                m.setAccessible(true); // bridges are often anonymous classes; a page calls them all the same
                Object r = m.invoke(o, v);
                return m.getReturnType() == void.class ? "" : "returned: " + r + "\n";
            } catch (ReflectiveOperationException e) {
                Throwable c = e.getCause() != null ? e.getCause() : e; // the bridge's own exception
                throw c instanceof RuntimeException ? (RuntimeException) c : new IllegalStateException(c);
            }
        }
        throw new IllegalArgumentException("no method " + method + " with " + args.size() + " arguments on " + bridge);
    }

    /** Draws the activity, then a dialog (dimmed behind, placed by its gravity) or popup over it, as a PNG. */
    private String shot(File file) {
        if (current() == null) throw new IllegalStateException("no activity");
        View root = current().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        root.draw(c);
        if (dialog() != null) {
            View dv = dialog().getWindow().getDecorView();
            int g = dialog().getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK;
            c.drawColor(0x99000000);
            draw(c, dv, (b.getWidth() - dv.getWidth()) / 2, g == Gravity.TOP ? 0
                    : g == Gravity.BOTTOM ? b.getHeight() - dv.getHeight() : (b.getHeight() - dv.getHeight()) / 2);
        }
        if (popup() != null) {
            View pv = popup().getContentView().getRootView();
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) pv.getLayoutParams();
            draw(c, pv, lp == null ? 0 : lp.x, lp == null ? 0 : lp.y);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return "wrote " + file.getAbsolutePath() + " (" + b.getWidth() + "x" + b.getHeight() + ")\n";
    }

    private static void draw(Canvas c, View v, int x, int y) {
        c.save();
        c.translate(x, y);
        v.draw(c);
        c.restore();
    }
}
