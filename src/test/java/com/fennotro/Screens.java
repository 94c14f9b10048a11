/*
 * Runs app screens on Robolectric much as a phone would, and every test class calls into it.
 * startServer prepares each test: it empties the activity stack, cancels queued requests, installs
 * the manifest's content providers and a Play services package, and starts the backend server or
 * reseeds it. start and open launch an activity, and follow then idles the main looper, launches
 * every activity the app starts and hands finished activities' results back down the stack,
 * returning the screen in front once nothing changes. The static stack is shared by all these
 * calls, so startServer must run before each test.
 */
package com.fennotro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import devices.PlayServices;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Drives the app on Robolectric as a phone would: starts the stand-in server once, starts an
 * activity from an intent, lets the main looper and the network run, and follows every activity the
 * app starts until the screen settles.
 */
public final class Screens {
    /**
     * Static, so it lasts for the whole JVM and main is called at most once.
     */
    private static boolean serverStarted;
    /**
     * The Application the server was last seeded for. Robolectric gives each test its own, so a
     * different one means a new test has begun.
     */
    private static Application seededFor;
    /** The activities started so far, the one in front first. */
    private static final Deque<Activity> stack = new ArrayDeque<>();

    private Screens() {
    }

    /** Starts the server stand-in on 127.0.0.1 unless it already runs, and the app's providers. */
    public static synchronized void startServer() throws Exception {
        // Forgets the previous test's activities, so follow never hands results to them.
        stack.clear();
        guardExit();
        // requests of the test before must not answer into this one
        app.network.VolleyHelper.getInstance(app()).getRequestQueue().cancelAll(request -> true);
        installProviders();
        installPlayServices();
        if (serverStarted) {
            // each test (Robolectric gives each its own Application) starts from the seed's state
            if (seededFor != app()) backend.StandInServer.reseed();
            seededFor = app();
            return;
        }
        seededFor = app();
        try {
            // A BindException means the port is already in use, and whatever listens there answers
            // the requests.
            backend.StandInServer.main(new String[0]);
        } catch (java.net.BindException alreadyRunning) {
            // a stand-in started by hand answers instead
        }
        // Set even after a BindException, so later calls never try to start the server again.
        serverStarted = true;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity the intent names and follows the app until the screen settles. */
    public static Activity start(Intent intent, long settleMillis) throws Exception {
        // The launched activity becomes the base that follow starts from.
        return follow(launch(intent), settleMillis);
    }

    /**
     * The app ends its process on a log-out (AppHelper.logout calls System.exit); in the test JVM that
     * would end every test, so such a call throws instead. Other exits go on as usual.
     */
    @SuppressWarnings("removal")
    private static void guardExit() {
        // Installed once per JVM; a security manager already in place is left as it is.
        if (System.getSecurityManager() != null) return;
        // Both permission checks allow everything, so only checkExit can refuse.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkPermission(java.security.Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Walks the calling thread's stack. An exit reached through any AppHelper frame
                // throws SecurityException into the test, while exits from elsewhere return
                // normally and go ahead.
                for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                    if (frame.getClassName().startsWith("app.network.AppHelper")) {
                        throw new SecurityException("System.exit(" + status + ") by the app");
                    }
                }
            }
        });
    }

    /**
     * Creates the content providers of the merged manifest (Firebase, WorkManager and the other
     * libraries' initializers), as the platform does when the app's process starts.
     */
    public static void installProviders() throws Exception {
        // GET_PROVIDERS fills info.providers from the merged manifest. Each provider is built with
        // its no-argument constructor, attached as the platform would (which runs onCreate) and
        // registered under its authority, so content resolver calls reach it.
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            ContentProvider instance = Class.forName(provider.name).asSubclass(ContentProvider.class)
                    .getDeclaredConstructor().newInstance();
            instance.attachInfo(app(), provider);
            ShadowContentResolver.registerProviderInternal(provider.authority, instance);
        }
    }

    /**
     * Installs Google Play services with its push registration service (the stand-in
     * devices.PlayServices), as a phone has them: firebase-messaging binds it for the push token.
     */
    private static void installPlayServices() {
        // The package, service and REGISTER intent filter make Play services appear installed at
        // PlayServices.VERSION, with the SEND permission granted.
        ComponentName component = new ComponentName(PlayServices.PACKAGE, PlayServices.class.getName());
        PackageInfo gms = new PackageInfo();
        gms.packageName = PlayServices.PACKAGE;
        gms.versionCode = PlayServices.VERSION;
        gms.requestedPermissions = new String[]{PlayServices.SEND};
        gms.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app().getPackageManager()).installPackage(gms);
        shadowOf(app().getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(app().getPackageManager()).addIntentFilterForService(component, new IntentFilter(PlayServices.REGISTER));
        // The service is created once per call, and its onBind result is what any bind with the
        // REGISTER action and the Play services package receives.
        IBinder binder = Robolectric.buildService(PlayServices.class).create().get().onBind(null);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PlayServices.REGISTER).setPackage(PlayServices.PACKAGE), component, binder);
    }

    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so follow launches only intents that have
        // one. setup runs the activity through create, start and resume until it is visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /**
     * Runs the main looper while the network answers; each activity the app starts is started in
     * turn, and a finished one hands its result back to the one below it. Returns the screen in
     * front once nothing new has happened for settleMillis.
     */
    public static Activity follow(Activity current, long settleMillis) throws Exception {
        // Removing first means current appears on the stack only once, on top.
        stack.remove(current);
        stack.push(current);
        long quietSince = System.currentTimeMillis();
        // Ends after 30 seconds at most, even if activities keep starting or finishing.
        long deadline = quietSince + 30_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // One started intent is taken per pass. Launching it pushes it on top and restarts the
            // quiet time.
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                stack.push(launch(next));
                quietSince = System.currentTimeMillis();
            } else if (stack.size() > 1 && stack.peek().isFinishing()) {
                Activity finished = stack.pop();
                try {
                    shadowOf(stack.peek()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                            shadowOf(finished).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a request code: nothing to hand back
                }
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > settleMillis) {
                break;
            }
            Thread.sleep(20);
        }
        // A last idle runs what the final pass queued, and the activity on top is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return stack.peek();
    }

    /**
     * Signs in as a phone that saved the login does (the launcher re-signs in with the saved, encrypted
     * credentials) and returns the home screen; the session token is then in AppHelper.
     */
    public static Activity signIn(String mobile, String password) throws Exception {
        // Uses the launcher intent, as tapping the icon does.
        return signIn(mobile, password, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Signs in so with the app opened by the intent: a shortcut's or a notification's instead of the icon's. */
    public static Activity signIn(String mobile, String password, Intent opening) throws Exception {
        startServer();
        // Writes what a saved login looks like: the app marked as opened before, plus encrypted
        // credentials with the encrypted flag. The app then signs in from these when it opens.
        app().getSharedPreferences("app_open_pref", 0).edit().putBoolean("is_first_app_open", false).commit();
        app().getSharedPreferences("login_pref", 0).edit()
                .putString("username", app.network.AppHelper.encrypt(mobile))
                .putString("password", app.network.AppHelper.encrypt(password))
                .putBoolean("encrypted", true).commit();
        Activity shown = start(opening, 1500);
        // the push token's fetch may take a while before the launcher goes on (to the home screen)
        for (int tries = 0; tries < 10 && shown instanceof MainActivity; tries++) {
            shown = follow(shown, 1500);
        }
        return shown;
    }

    /** Signs in as the seed's retailer RT1001. */
    public static Activity signIn() throws Exception {
        // 9000000003 with rt@12345 is the seeded RT1001.
        return signIn("9000000003", "rt@12345");
    }

    /** Opens a screen of the app with the given intent's extras and follows it until it settles. */
    public static Activity open(Class<? extends Activity> screen, Intent extras) throws Exception {
        // The extras are copied onto an explicit intent for the screen, and null means none.
        Intent intent = new Intent(app(), screen);
        if (extras != null) intent.putExtras(extras);
        return start(intent, 1500);
    }

    /** Idles the main looper for a while so that requests sent by the screen are answered. */
    public static void settle(long millis) throws InterruptedException {
        // Unlike follow, this only idles the looper: activities started meanwhile are neither
        // launched nor taken off the started list.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views of the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped along with all its children. Texts are trimmed,
        // and blank ones are dropped.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Draws the screen into a PNG file. */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A window that is not yet laid out (width zero) is measured and laid out at 1080 by 1920
        // before drawing. If the width is set but the height is zero, the bitmap is 1920 high and
        // no new layout is done.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
