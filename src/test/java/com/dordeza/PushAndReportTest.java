/*
 * Drives the older push and report code under Robolectric. A push arrives by resolving the service
 * the manifest registers for the push library's extender action and starting it with the push's
 * title, alert and data; shown notifications are read from the shadow NotificationManager. Report
 * tests start ReportActivity, point the upload base URL at a local server, answer the photo picker
 * with a faked result and poll with await while uploads run on other threads. The @Before step
 * resets the static application fields, so App wraps each test's own application.
 */
package com.dordeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;
import backend.NewsBackend;
import com.dordeza.activity.ActivityArticle;
import com.dordeza.activity.ReportActivity;
import com.dordeza.app.App;
import com.dordeza.pref.TinyDbWrap;
import com.dordeza.reporter.MediaItem;
import com.dordeza.reporter.YRRequestManager;
import com.dordeza.sputnik.R;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import ru.ixviria.main.ReaderApplication;

/** The older generation's push (OneSignalPushService, NotificationHandler) and its report with photos (ReportActivity). */
@RunWith(RobolectricTestRunner.class)
public class PushAndReportTest {
    /**
     * Robolectric's application, used for the package manager, the shadow notifications and the
     * intents the app starts.
     */
    private final Application context = ApplicationProvider.getApplicationContext();

    /** Each test has a new application; the older generation's App (a static bridge over it) is set up anew. */
    @Before
    public void olderApplication() throws Exception {
        // Both static fields are nulled by reflection, so App.Self builds a fresh instance over
        // this test's application instead of keeping the previous one.
        for (Field f : new Field[] {App.class.getDeclaredField("app"), ReaderApplication.class.getDeclaredField("self")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        App.Self();
    }

    /** The push host: finds the app's extender service by its action in the manifest and starts it with the intent. */
    private void host(Intent intent) throws Exception {
        // Resolution goes through the manifest, so if no service is declared for the intent, info
        // is null and the next line throws.
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        intent.setClassName(context, info.serviceInfo.name);
        // The service is created and given one start command with start id 1.
        Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    private void push(String title, String text, String data) throws Exception {
        // setPackage keeps resolution within this app; title, alert and additionalData carry the
        // push's fields, with additionalData a JSON string or null.
        host(new Intent("com.onesignal.NotificationExtender").setPackage(context.getPackageName())
                .putExtra("title", title).putExtra("alert", text).putExtra("additionalData", data));
    }

    private List<Notification> shown() {
        // Every notification posted so far, in posting order; the list grows with each push within
        // a test.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * A time today at the given hour and minute; seconds and milliseconds keep their current
     * values.
     */
    private static long today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    /** Shown with its text while notifications are on (in the quiet hours too), none when they are off. */
    @Test
    public void pushFollowsTheOlderSettings() throws Exception {
        TinyDbWrap db = TinyDbWrap.getInstance();
        db.setPushEnabled(true);
        db.setStartTimeSilentPush(today(0, 0)); // quiet all day
        push("Sputnik", "Floods in the north", "{\"article_id\":\"55\"}");
        // A quiet period starting at midnight still lets the push through, and its alert becomes
        // the notification text.
        assertEquals(1, shown().size());
        assertEquals("Floods in the north", shown().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        db.setPushEnabled(false);
        push("Sputnik", "Not shown", null);
        // With pushes off nothing new is posted, so the count stays at 1.
        assertEquals(1, shown().size());
    }

    /** Tapping the notification hands NotificationHandler the push, which opens its article_id through the deep link. */
    @Test
    public void openedPushStartsItsArticle() throws Exception {
        TinyDbWrap.getInstance().setPushEnabled(true);
        push("Sputnik", "Floods in the north", "{\"article_id\":\"55\"}");
        // The content intent starts the handler service; host resolves that started intent and
        // runs it, and the handler then starts the article activity.
        shown().get(0).contentIntent.send();
        host(shadowOf(context).getNextStartedService());
        Intent article = shadowOf(context).getNextStartedActivity();
        // article_id 55 from the push data becomes the id query of the deep link, and the extra
        // marks the start as coming from a notification.
        assertEquals(Uri.parse("ua.com.belrolia://article?id=55"), article.getData());
        assertTrue(article.getBooleanExtra("from_notification", false));
        // The link must resolve through the manifest's intent filters to ActivityArticle.
        assertEquals(ActivityArticle.class.getName(),
                context.getPackageManager().resolveActivity(article, 0).activityInfo.name);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 200 tries, each moving the main looper by 50 ms and then sleeping 50 ms, about 10
        // seconds in all, so both background threads and posted callbacks make progress; the final
        // check fails the test on timeout.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    private Uri photo(String name) throws Exception {
        File file = new File(context.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is the text photo plus the name, so the size is known: photo b is 7
            // bytes, which the report test checks.
            out.write(("photo " + name).getBytes());
        }
        return Uri.fromFile(file);
    }

    /** Taps the attach button and picks the files. */
    private static void pick(ReportActivity activity, Uri... uris) {
        // The click must start a picker for a result; the test answers that exact request with
        // RESULT_OK.
        activity.findViewById(R.id.attach_content_btn).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The first uri creates the ClipData and the rest are added as items, so several files
        // arrive in one result; at least one uri is required.
        ClipData picked = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            picked.addItem(new ClipData.Item(uris[i]));
        }
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
    }

    /** A canceled upload is not restarted when another photo is added, and a photo that can't be read offers retry and removal. */
    @Test
    public void canceledAndUnreadablePhotosWaitForRetry() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) { // takes the uploads and never answers
            // Uploads go to the silent socket's port, so they stay in progress until canceled.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(YRRequestManager.KEY_UGC_BASE_URL, "http://127.0.0.1:" + silent.getLocalPort() + "/").commit();
            // Registering png lets the activity get the image type from the file extension.
            shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
            ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class,
                    new Intent().setClassName(context, "com.dordeza.activity.ReportActivity")).setup();
            ReportActivity activity = controller.get();
            pick(activity, photo("a"));
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            List<MediaItem> items = ((com.dordeza.reporter.ReportImgAttachAdapter) list.getAdapter()).getItemsList();
            // Waits until the upload has begun, so the cancel acts on an upload that is running.
            await(() -> items.get(0).getMediaState() == MediaItem.MediaState.Loading);
            list.getLayoutManager().findViewByPosition(0).findViewById(R.id.cancel_loading_photo).performClick();
            await(() -> items.get(0).getMediaState() == MediaItem.MediaState.Canceled);

            // A file that was never written, so it cannot be read.
            pick(activity, Uri.fromFile(new File(context.getCacheDir(), "deleted.png")));
            // Idling runs any work that adding the file posted before the first photo's state is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(MediaItem.MediaState.Canceled, items.get(0).getMediaState());
            // Row 1 is the unreadable file, and both its retry and remove buttons must be visible.
            View unreadable = list.getLayoutManager().findViewByPosition(1);
            assertEquals(View.VISIBLE, unreadable.findViewById(R.id.repeat_loading_photo).getVisibility());
            assertEquals(View.VISIBLE, unreadable.findViewById(R.id.remove_photo).getVisibility());
            // The activity is torn down inside the try, before the socket closes.
            controller.pause().stop().destroy();
        }
    }

    /** Started by name: three photos picked, one swiped away, no send without text; with text the stand-in keeps the report and its two photos. */
    @Test
    public void reportWithTwoPhotosIsKept() throws Exception {
        // Port 0 lets the local backend pick a free port; it serves the files under
        // stubs/backend/data and its baseUrl becomes the upload base.
        NewsBackend backend = NewsBackend.start(0, new File("stubs/backend/data"));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(YRRequestManager.KEY_UGC_BASE_URL, backend.baseUrl()).commit();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class,
                new Intent().setClassName(context, "com.dordeza.activity.ReportActivity")).setup();
        ReportActivity activity = controller.get();

        pick(activity, photo("a"), photo("b"), photo("c"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<MediaItem> items = ((com.dordeza.reporter.ReportImgAttachAdapter) list.getAdapter()).getItemsList();
        // Every photo must have a server file name, meaning its upload has finished.
        await(() -> items.size() == 3 && items.stream().allMatch(m -> m.serverFileName != null));

        View first = list.getLayoutManager().findViewByPosition(0);
        // Removing the first row, photo a, leaves b and c.
        first.findViewById(R.id.remove_photo).performClick();
        assertEquals(2, items.size());

        ((EditText) activity.findViewById(R.id.reporter_contact)).setText("reader@example.com");
        MenuItem send = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_report);
        // With a contact but no report text, the send item is disabled and performing it returns
        // false.
        assertFalse(send.isEnabled());
        assertFalse(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_report, 0));

        ((EditText) activity.findViewById(R.id.report_text)).setText("A tree fell on the road");
        // Once text is set, the same action is handled.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_report, 0));
        await(() -> activity.findViewById(R.id.sent_success_view).getVisibility() == View.VISIBLE);
        // The backend recorded exactly one report, with the text, the contact and the two
        // remaining files.
        assertEquals(1, backend.reports().size());
        JsonObject report = backend.reports().get(0);
        assertEquals("A tree fell on the road", report.get("text").getAsString());
        assertEquals("reader@example.com", report.get("contact").getAsString());
        assertEquals(2, report.getAsJsonArray("files").size());
        // The first file is photo b, whose size equals the length of its written text.
        assertEquals("photo b".length(), report.getAsJsonArray("files").get(0).getAsJsonObject().get("size").getAsInt());
        controller.pause().stop().destroy();
        backend.stop();
    }
}
