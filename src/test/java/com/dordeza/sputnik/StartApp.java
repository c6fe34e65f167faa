package com.dordeza.sputnik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import backend.NewsBackend;
import com.dordeza.reporter.YRRequestManager;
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
 * The news backend stand-in (stubs/backend) runs on a free loopback port, and the app's settings point at it.
 * -Dstart.fragment=CLASS -Dstart.args=KEY=VALUE,... then shows a fragment in the main screen's container.
 * Not part of the test run: `mvn -q test -Dtest=StartApp [-Dstart.activity=CLASS] [-Dstart.png=FILE]`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        NewsBackend backend = NewsBackend.start(0, new File("stubs/backend/data"));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ApiEngineHelper.KEY_API_BASE_URL, backend.baseUrl())
                .putString(YRRequestManager.KEY_UGC_BASE_URL, backend.baseUrl()).commit();
        System.out.println("== news backend stand-in: " + backend.baseUrl());
        String named = System.getProperty("start.activity", "");
        Intent intent = named.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, named);
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity; give -Dstart.activity=CLASS");
        }
        long seconds = Long.getLong("start.seconds", 5);
        Activity activity = null;
        while (intent != null) {
            System.out.println("== start " + intent.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activity = controller.get();
            intent = drive(activity, seconds);
            if (intent != null && intent.getComponent() == null) {
                System.out.println("== the app asks for " + intent);
                intent = null;
            }
        }
        String fragment = System.getProperty("start.fragment", "");
        if (!fragment.isEmpty()) {
            // A screen no line of the app opens: put in the main screen's container as it puts its tabs, with its arguments.
            Bundle args = new Bundle();
            for (String pair : System.getProperty("start.args", "").split(",")) {
                if (pair.contains("=")) {
                    args.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            System.out.println("== show " + fragment + " " + args);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(activity.getResources().getIdentifier("container_main", "id", activity.getPackageName()),
                            Class.forName(fragment).asSubclass(Fragment.class), args, fragment)
                    .commit();
            drive(activity, seconds);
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
