package com.dordeza.sputnik;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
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
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import ru.belrolia.framework.common.Const;
import ru.belrolia.RealTimeAudioTrack;
import ru.belrolia.reader4.ApiEngineHelper;

/**
 * The start command (see README): Robolectric, the host here, boots the app as Android would: the Application of
 * the manifest, then the launcher activity (or the activity named by -Dstart.activity), follows the activities that
 * the app starts, drives the main looper and draws its windows, binds the app's services as the app binds them,
 * prints the texts of the visible views and saves a PNG (-Dstart.png).
 * The news backend stand-in (stubs/backend) runs on a free loopback port, and the app's settings point at it.
 * The older generation's feed stand-in (stubs/backend/LegacyBackend) runs beside it, its setting pointing at it too.
 * The user's taps: -Dstart.tap=TEXT,TEXT... (each on the view whose text or label starts with that text, once it
 * shows; notification:TITLE on a shown notification).
 * -Dstart.fragment=CLASS -Dstart.args=KEY=VALUE,... then shows a fragment in the main screen's container.
 * Not part of the test run: `mvn -q test -Dtest=StartApp [-Dstart.activity=CLASS] [-Dstart.tap=TEXTS] [-Dstart.png=FILE]`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp", shadows = RealTimeAudioTrack.class) // a common phone's screen; sound plays in time
public class StartApp {
    @Test
    public void start() throws Exception {
        // Android fills the runtime's cache of JNI classes (JniConstants) before an app runs; the native runtime fills it
        // at its first use, and aborts when several threads (the app's image workers) come at once: first use it here.
        BitmapFactory.decodeFile("/dev/null");
        System.setProperty("robolectric.bindRealServices", "true"); // binding a service of the manifest creates and binds it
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
        knowMedia(legacy.handshakeUrl().replace("handshake.json", ""), new File("stubs/backend/legacy"));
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
        for (View window : windows(activity)) {
            print(window, "  ");
        }
        String png = System.getProperty("start.png", "");
        if (!png.isEmpty()) {
            try (FileOutputStream out = new FileOutputStream(png)) {
                draw(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + png);
        }
        backend.stop();
        legacy.stop();
    }

    /** The user's taps (-Dstart.tap=TEXT,TEXT...): each on the view whose text starts with that text, once it shows. */
    private static final LinkedList<String> taps = new LinkedList<>();

    /** Runs the main looper while background work goes on; returns the next activity the app starts, if any. */
    private static Intent drive(Activity activity, long seconds) throws Exception {
        if (taps.isEmpty() && !System.getProperty("start.tap", "").isEmpty()) {
            taps.addAll(Arrays.asList(System.getProperty("start.tap").split(",")));
        }
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the clock moves as on a device
            for (View window : windows(activity)) {
                draw(window); // a frame, as a device draws one: views that move as they draw (a drawer) go on
            }
            for (View window : windows(activity)) {
                if (!taps.isEmpty() && tap(window, taps.peek())) {
                    System.out.println("== tap " + taps.poll());
                    break;
                }
            }
            if (!taps.isEmpty() && taps.peek().startsWith("notification:") && tapNotification(taps.peek().substring(13))) {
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

    /** The notification shade: a tap on the shown notification whose title starts with the text sends its intent. */
    private static boolean tapNotification(String title) throws PendingIntent.CanceledException {
        Context context = ApplicationProvider.getApplicationContext();
        for (Notification n : Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).startsWith(title) && n.contentIntent != null) {
                n.contentIntent.send();
                return true;
            }
        }
        return false;
    }

    /** The activity's windows, its dialogs' first (they lie on top). */
    private static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<>();
        for (ViewRootImpl root : WindowManagerGlobal.getInstance().getRootViews(activity.getActivityToken())) {
            windows.add(0, root.getView());
        }
        return windows;
    }

    private static Bitmap draw(View window) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The stand-in's media as the host's player knows them once it has decoded them: their length, in each edition. */
    private static void knowMedia(String base, File dir) throws Exception {
        for (File edition : dir.listFiles((d, name) -> name.endsWith(".json"))) {
            for (File media : new File(dir, "media").listFiles()) {
                long ms;
                if (media.getName().endsWith(".wav")) {
                    AudioFileFormat format = AudioSystem.getAudioFileFormat(media);
                    ms = (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
                } else { // an MP4: its movie header (mvhd) gives its time scale and duration
                    byte[] bytes = Files.readAllBytes(media.toPath());
                    ByteBuffer header = ByteBuffer.wrap(bytes, new String(bytes, StandardCharsets.ISO_8859_1).indexOf("mvhd") + 16, 8);
                    int scale = header.getInt();
                    ms = header.getInt() * 1000L / scale;
                }
                String url = base + edition.getName().replace(".json", "/media/") + media.getName();
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
            }
        }
    }

    /** Taps the visible view showing the text (an icon its label): the nearest clickable view, else the list row that holds it. */
    private static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        String label = label(view);
        if (!text.isEmpty() && label != null && label.startsWith(text)
                || view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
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

    /** An icon's label as it reads (without the invisible direction marks some labels carry). */
    private static String label(View view) {
        return view.getContentDescription() == null ? null : view.getContentDescription().toString().replaceAll("\\p{Cf}", "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (!(view instanceof ViewGroup) && label(view) != null) { // an icon: its label
            System.out.println(indent + "[" + label(view) + "]");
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
