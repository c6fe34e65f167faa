package com.dordeza.sputnik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import backend.NewsBackend;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import ru.belrolia.reader4.ApiEngineHelper;

/**
 * The start command (see README): Robolectric, the host here, boots the app as Android would: the Application of
 * the manifest, then the launcher activity (or the activity named by -Dstart.activity), follows the activities that
 * the app starts, drives the main looper, prints the texts of the visible views and saves a PNG (-Dstart.png).
 * The news backend stand-in (stubs/backend) runs on a free loopback port, and the app's setting points at it.
 * -Dstart.tap=TEXT[;TEXT...] taps, in turn, the first shown view with each text once the screen has settled.
 * Not part of the test run: `mvn -q test -Dtest=StartApp [-Dstart.activity=CLASS] [-Dstart.tap=TEXT] [-Dstart.png=FILE]`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        NewsBackend backend = NewsBackend.start(0, new File("stubs/backend/data"));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ApiEngineHelper.KEY_API_BASE_URL, backend.baseUrl()).commit();
        System.out.println("== news backend stand-in: " + backend.baseUrl());
        String named = System.getProperty("start.activity", "");
        Intent intent = named.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, named);
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity; give -Dstart.activity=CLASS");
        }
        long seconds = Long.getLong("start.seconds", 5);
        java.util.Deque<String> taps = new java.util.ArrayDeque<>();
        for (String text : System.getProperty("start.tap", "").split(";")) {
            if (!text.isEmpty()) {
                taps.add(text);
            }
        }
        Activity activity = null;
        java.util.Deque<ActivityController<? extends Activity>> stack = new java.util.ArrayDeque<>();
        while (intent != null) {
            System.out.println("== start " + intent.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            stack.push(controller);
            activity = controller.get();
            intent = drive(activity, seconds);
            while (intent == null) {
                if (activity.isFinishing() && stack.size() > 1) {
                    // back to the screen below, as Android returns to it
                    stack.pop().pause().stop().destroy();
                    activity = stack.peek().get();
                    System.out.println("== back to " + activity.getClass().getName());
                    stack.peek().pause().resume();
                } else if (!taps.isEmpty()) {
                    tap(activity, taps.poll());
                } else {
                    break;
                }
                intent = drive(activity, seconds);
            }
            if (intent != null && intent.getComponent() == null) {
                System.out.println("== the app asks for " + intent);
                intent = null;
            }
        }
        System.out.println("== " + activity.getClass().getName() + " shows:");
        print(activity.getWindow().getDecorView(), "  ");
        String png = System.getProperty("start.png", "");
        if (!png.isEmpty()) {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + png);
        }
        backend.stop();
    }

    /** Runs the main looper while background work goes on; returns the next activity the app starts, if any. */
    private static Intent drive(Activity activity, long seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the clock moves as on a device
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** A user's tap on the first shown view with that text (or its nearest clickable parent). */
    private static void tap(Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown());
        if (found.isEmpty()) {
            throw new IllegalStateException("nothing shows \"" + text + "\" to tap");
        }
        View view = found.get(0);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        System.out.println("== tap \"" + text + "\"");
        view.performClick();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
