package com.dordeza.sputnik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.test.core.app.ApplicationProvider;
import backend.LegacyBackend;
import backend.NewsBackend;
import com.dordeza.reporter.YRRequestManager;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import ru.belrolia.framework.common.Const;
import ru.belrolia.reader4.ApiEngineHelper;

/**
 * The start command (see README): Robolectric, the host here, boots the app as Android would: the Application of
 * the manifest, then the launcher activity (or the activity named by -Dstart.activity), follows the activities that
 * the app starts, drives the main looper, prints the texts of the visible views and saves a PNG (-Dstart.png).
 * The news backend stand-in (stubs/backend) runs on a free loopback port, and the app's settings point at it.
 * The older generation's feed stand-in (stubs/backend/LegacyBackend) runs beside it, its setting pointing at it too.
 * The user's taps: -Dstart.tap=TEXT,TEXT... (each on the view whose text starts with that text, once it shows).
 * -Dstart.fragment=CLASS -Dstart.args=KEY=VALUE,... then shows a fragment in the main screen's container.
 * Not part of the test run: `mvn -q test -Dtest=StartApp [-Dstart.activity=CLASS] [-Dstart.tap=TEXTS] [-Dstart.png=FILE]`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Android fills the runtime's cache of JNI classes (JniConstants) before an app runs; the native runtime fills it
        // at its first use, and aborts when several threads (the app's image workers) come at once: first use it here.
        BitmapFactory.decodeFile("/dev/null");
        Context context = ApplicationProvider.getApplicationContext();
        NewsBackend backend = NewsBackend.start(0, new File("stubs/backend/data"));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ApiEngineHelper.KEY_API_BASE_URL, backend.baseUrl())
                .putString(YRRequestManager.KEY_UGC_BASE_URL, backend.baseUrl()).commit();
        System.out.println("== news backend stand-in: " + backend.baseUrl());
        LegacyBackend legacy = LegacyBackend.start(0, new File("stubs/backend/legacy"));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(Const.KEY_HSURL, legacy.handshakeUrl()).commit();
        System.out.println("== older generation's feed stand-in: " + legacy.handshakeUrl());
        String named = System.getProperty("start.activity", "");
        Intent intent = named.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, named);
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity; give -Dstart.activity=CLASS");
        }
        long seconds = Long.getLong("start.seconds", 5);
        Activity activity = null;
        ActivityController<? extends Activity> controller = null;
        Deque<ActivityController<? extends Activity>> task = new ArrayDeque<>(); // the screens below, as Android's task keeps them
        while (intent != null) {
            if (controller != null && !activity.isFinishing()) {
                task.push(controller.pause().stop());
            }
            System.out.println("== start " + intent.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(type, intent).setup();
            activity = controller.get();
            intent = drive(activity, seconds);
            while (intent == null && activity.isFinishing() && !task.isEmpty()) { // the screen closed: the one below comes back
                controller.destroy();
                controller = task.pop().restart().start().resume();
                activity = controller.get();
                System.out.println("== back to " + activity.getClass().getName());
                intent = drive(activity, seconds);
            }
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
        legacy.stop();
    }

    /** The user's taps (-Dstart.tap=TEXT,TEXT...): each on the view whose text starts with that text, once it shows. */
    private static final LinkedList<String> taps = new LinkedList<>();

    /** Runs the main looper while background work goes on; returns the next activity the app starts, if any. */
    private static Intent drive(Activity activity, long seconds) throws InterruptedException {
        if (taps.isEmpty() && !System.getProperty("start.tap", "").isEmpty()) {
            taps.addAll(Arrays.asList(System.getProperty("start.tap").split(",")));
        }
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the clock moves as on a device
            if (!taps.isEmpty() && tap(activity.getWindow().getDecorView(), taps.peek())) {
                System.out.println("== tap " + taps.poll());
            }
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null || activity.isFinishing()) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Taps the visible view showing the text: the nearest clickable view, else the list row that holds it. */
    private static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.isClickable()) {
                    return v.performClick();
                }
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewRootForTest) { // a Compose screen: the texts of its semantics
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(((ViewRootForTest) view).getSemanticsOwner(), true, true)) {
                List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
                for (AnnotatedString text : texts == null ? List.<AnnotatedString>of() : texts) {
                    System.out.println(indent + text.getText());
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
