package nz.co.snapp.ArtDeco;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.teldavo.citapp.CITScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the host's part for the app under Robolectric: starts the festival server stand-in, points
 * the app at it, starts CITScreen as Android would, lets time pass, taps controls and reads what
 * a screen shows; it answers the app's permission requests, keeps the GPS and runs the services
 * and reads the dialogs, toasts and activities that the app starts.
 */
public class AppDriver {
    private static Process server;
    public final ActivityController<CITScreen> controller;
    public final CITScreen activity;
    private final List<String> notices = new ArrayList<>();
    private int toasts = ShadowToast.shownToastCount();
    private View bar;

    /** Starts the server stand-in once per test JVM, on a free loopback port. */
    public static synchronized void startServer() throws Exception {
        if (server != null) {
            return;
        }
        server = new ProcessBuilder("python3", "stubs/festival_server/server.py", "--port", "0")
                .redirectError(ProcessBuilder.Redirect.appendTo(new File("target/festival-server.log"))).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty("ws.base.url", line.substring(line.indexOf("http")));
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
    }

    public AppDriver(Intent intent) throws Exception {
        startServer();
        controller = Robolectric.buildActivity(CITScreen.class, intent).setup();
        activity = controller.get();
        // A snack bar is up for a moment only: its text is kept when it shows.
        int barText = activity.getResources().getIdentifier("snackbar_text", "id", activity.getPackageName());
        root().getViewTreeObserver().addOnPreDrawListener(() -> {
            View shown = find(root(), v -> v.getId() == barText);
            if (shown != null && shown != bar) {
                bar = shown;
                notices.add(((TextView) shown).getText().toString());
            }
            return true;
        });
    }

    public AppDriver() throws Exception {
        this(new Intent(Intent.ACTION_MAIN));
    }

    /** Lets {@code millis} of the app's time pass, with the network's answers arriving meanwhile. */
    public AppDriver settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        // Web calls run as AsyncTasks: wait (up to 10 s) for those under way to answer.
        java.util.concurrent.ThreadPoolExecutor calls = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 200 && calls.getActiveCount() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** The layout name of the screen on top. */
    public String screen() {
        Fragment fragment = activity.getCurrentFragment();
        return fragment == null ? "" : fragment.getTag();
    }

    public View root() {
        return activity.getWindow().getDecorView();
    }

    /** The shown view with this id name; "list#2" is row 2 of the list with id "list". */
    public View view(String idName) {
        String[] parts = idName.split("#");
        int id = activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName());
        View found = find(root(), v -> v.getId() == id);
        if (found == null) {
            throw new AssertionError("no shown view " + parts[0] + " on " + screen());
        }
        if (parts.length > 1) {
            RecyclerView list = found instanceof RecyclerView ? (RecyclerView) found : firstList(found);
            found = list.findViewHolderForAdapterPosition(Integer.parseInt(parts[1])).itemView;
        }
        return found;
    }

    public AppDriver tap(String idName) throws InterruptedException {
        if (idName.contains("#")) {
            return touch(idName);
        }
        view(idName).performClick();
        return settle(1000);
    }

    public AppDriver type(String idName, String text) throws InterruptedException {
        ((EditText) view(idName)).setText(text);
        return settle(300);
    }

    /** The texts a user sees, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(root(), texts);
        return texts;
    }

    /** Draws the window into target/screens/NAME.png. */
    public File screenshot(String name) throws Exception {
        View root = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The shown view that matches, the topmost first. */
    private static View find(View view, java.util.function.Predicate<View> match) {
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = firstList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Touches the middle of the view's shown part as a finger would: a list row's click is on its surface, not on the row. */
    public AppDriver touch(String idName) throws InterruptedException {
        android.graphics.Rect shown = new android.graphics.Rect();
        view(idName).getGlobalVisibleRect(shown);
        press(shown.exactCenterX(), shown.exactCenterY());
        return settle(1000);
    }

    /** Touches the shown view at (x, y) of its own. */
    public AppDriver touchAt(String idName, float x, float y) throws InterruptedException {
        int[] at = new int[2];
        view(idName).getLocationInWindow(at);
        press(at[0] + x, at[1] + y);
        return settle(1000);
    }

    private void press(float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        root().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Drags a finger from high in the shown view by (dx, dy) pixels: a pull to refresh, a swipe. */
    public AppDriver drag(String idName, float dx, float dy) throws InterruptedException {
        View view = view(idName);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 4f;
        long t = android.os.SystemClock.uptimeMillis();
        root().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        root().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(root().getWidth(), 1), Math.max(root().getHeight(), 1), Bitmap.Config.ARGB_8888));
        Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(root(), "mAttachInfo");
        for (int i = 0; i < 10; i++) {
            // The host draws frames at their time, which runs the views' animations.
            org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
            root().draw(frame);
            settle(100);
        }
        return settle(1000);
    }

    /** The device's GPS: on, with a fix where it stands; off when {@code here} is null. */
    public static void gps(LatLng here) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, here != null);
        if (here != null) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(here.latitude);
            fix.setLongitude(here.longitude);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(fix);
        }
    }

    /** The user's answer to the permission request the app made last, as the system's dialog gives it. */
    public AppDriver answerPermission(boolean allow) throws InterruptedException {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null) {
            throw new AssertionError("the app asked for no permission");
        }
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        return settle(1000);
    }

    /** The texts of the shown dialogs: title, message, buttons. */
    public List<String> dialogs() {
        List<String> texts = new ArrayList<>();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    /** Taps the button with this text on a shown dialog. */
    public AppDriver tapDialog(String text) throws InterruptedException {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            View button = dialog.isShowing() ? find(dialog.getWindow().getDecorView(),
                    v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) : null;
            if (button != null) {
                button.performClick();
                return settle(1000);
            }
        }
        throw new AssertionError("no shown dialog has " + text + ": " + dialogs());
    }

    /** The toasts and snack bars shown since the last call. */
    public List<String> notices() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            notices.add(ShadowToast.getTextOfLatestToast());
        }
        List<String> shown = new ArrayList<>(notices);
        notices.clear();
        return shown;
    }

    /** The activities the app started since the last call: each class (or action, for the host's own screens) with its extras. */
    public List<String> started() {
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
            StringBuilder line = new StringBuilder(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
            if (intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    Object value = intent.getExtras().get(key);
                    line.append(' ').append(key).append('=').append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
                }
            }
            started.add(line.toString());
        }
        return started;
    }

    /** Runs the services the app started, as {@link #runStartedServices(android.app.Application)}, and lets their answers arrive. */
    public AppDriver runStartedServices() throws Exception {
        runStartedServices(activity.getApplication());
        return settle(500);
    }

    /**
     * Plays the system's part for the services the app started: each the manifest resolves is run,
     * an IntentService on the main thread (Robolectric's ResultReceiver answers on the sending
     * thread rather than through the receiver's handler).
     */
    public static void runStartedServices(android.app.Application app) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info != null) {
                Class<?> service = Class.forName(info.serviceInfo.name);
                if (android.app.IntentService.class.isAssignableFrom(service)) {
                    Robolectric.buildIntentService(service.asSubclass(android.app.IntentService.class), intent).create().handleIntent();
                } else {
                    Robolectric.buildService(service.asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A new install: drops what the runtime keeps in static fields (session, preferences, push token) from earlier tests. */
    public static void freshInstall() throws Exception {
        String[][] fields = {{"com.renmetra.lib.baseapp.SharedPreferencesUtility", "sharedPreferncesUtility"},
                {"com.teldavo.screennavigation.CITCoreActivity", "prefTempJSON"}, {"com.teldavo.screennavigation.CITCoreActivity", "prefPermanentJSON"},
                {"com.google.firebase.iid.FirebaseInstanceId", "instance"}};
        for (String[] f : fields) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
