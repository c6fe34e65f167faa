/*
 * Collects a written report and a contact from the user, lets them attach images or videos, and
 * sends everything through YRRequestManager. Both text fields share one watcher that enables the
 * report menu action only when both are non-empty and no request is in progress. A one-second
 * timer re-applies the same rule between onStart and onStop. Picked media flow from the system
 * picker through onActivityResult into the adapter, whose list is saved in instance state with
 * both texts. A send shows a sending snackbar, then either a failure snackbar or a success view,
 * and the last non-empty contact is stored in TinyDbWrap for reuse.
 */
package com.dordeza.activity;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import android.support.v4.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.devspark.robototextview.widget.RobotoEditText;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;
import com.dordeza.pref.TinyDbWrap;
import com.dordeza.reporter.Const;
import com.dordeza.reporter.MediaItem;
import com.dordeza.reporter.ReportImgAttachAdapter;
import com.dordeza.reporter.ScreenUtil;
import com.dordeza.reporter.YRRequestManager;
import com.dordeza.sputnik.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import ru.belrolia.framework.common.FeedSettings;

public class ReportActivity extends AppCompatActivity {
    /**
     * Picker request codes, one per picker branch in openImageIntent; onActivityResult handles
     * both the same way.
     */
    public static final int REQUEST_IMPORT_PICTURE = 0x02;
    public static final int REQUEST_IMPORT_PICTURE_KITKAT = 0x03;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why each enable check tests it first.
     */
    MenuItem actionReport;
    ReportImgAttachAdapter adapter;
    ImageView attachContentBtn;
    RecyclerView recyclerView;
    private RobotoEditText reportText, reporterContact;
    CoordinatorLayout rootView;
    View sentSuccessView;

    Snackbar snackbar;

    /**
     * Attached to both text fields in onCreate, so an edit in either one re-evaluates the report
     * action.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: contact "a" with empty report text leaves the action disabled; it is
            // enabled only once both have text and no request is running.
            if(actionReport != null && reporterContact != null && reportText != null)
                actionReport.setEnabled(reporterContact.getText().length() > 0 && reportText.getText().length() > 0 && !YRRequestManager.instance.isInProgress());
            // Only non-empty contacts are stored, so clearing the field keeps the last value for
            // the fallback in onCreate.
            if(!reporterContact.getText().toString().isEmpty()) {
                TinyDbWrap.getInstance().putString("contact", reporterContact.getText().toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    Timer watchDogTimer;

    // Periodically refreshes the enabled state of the report action
    void runWatchDogTimer() {
        // onCreate and onStart both call this, so the old timer is cancelled first to keep only
        // one running; a cancelled Timer cannot be rescheduled, hence the new instance.
        if (watchDogTimer != null)
            watchDogTimer.cancel();
        watchDogTimer = new Timer();
        // First tick after 1000 ms, then every 1000 ms, on the timer's own thread.
        watchDogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(!isFinishing())
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same rule as the text watcher; it catches the in-progress flag
                            // clearing when no text edit fires the watcher.
                            if(actionReport != null && reporterContact != null && reportText != null)
                                actionReport.setEnabled(reporterContact.getText().length() > 0 && reportText.getText().length() > 0 && !YRRequestManager.instance.isInProgress());
                        }
                    });
            }
        }, 1000, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        runWatchDogTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops ticks while the activity is not visible; onStart builds a fresh timer.
        watchDogTimer.cancel();
    }

    private void initSnackBar() {
        // Replaces the snackbar field with an indefinite sending bar that stays until a callback
        // dismisses it.
        snackbar = Snackbar.make(rootView, "", Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.snack_bar_sending_bg));

        View sbView = snackbar.getView();
        snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        // Styling is skipped if the text view cannot be found by that id.
        if (textView != null) {
            textView.setText(getString(R.string.sending));
            textView.setTextColor(Color.WHITE);
            textView.setMaxLines(4);
        }
    }

    private void setFailedSnackBar() {
        // Builds the failure bar into the snackbar field without showing it; the caller shows it,
        // and LENGTH_LONG lets it hide itself.
        snackbar = Snackbar.make(rootView, "", Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.snack_bar_sending_failed_bg));

        TextView textView = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        if (textView != null) {
            textView.setText(getString(R.string.sorry_connection_error_try_later));
            textView.setTextColor(Color.WHITE);
            textView.setMaxLines(4);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match the reads in onCreate.
        outState.putString("reporterContact", reporterContact.getText().toString());
        outState.putString("reportText", reportText.getText().toString());
        if(adapter != null && adapter.getItemsList() !=null) {
            // The cast requires getItemsList to return an ArrayList of Parcelable items.
            outState.putParcelableArrayList("urlList", (ArrayList<? extends Parcelable>) adapter.getItemsList());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report);

        sentSuccessView = findViewById(R.id.sent_success_view);

        rootView = (CoordinatorLayout) findViewById(R.id.activity_report);
        reportText = (RobotoEditText) findViewById(R.id.report_text);
        reporterContact = (RobotoEditText) findViewById(R.id.reporter_contact);
        reportText.addTextChangedListener(textWatcher);
        reporterContact.addTextChangedListener(textWatcher);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.ugc_title));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Horizontal row with reversed layout and stacking from the end.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        GeneralItemAnimator animator =  new SwipeDismissItemAnimator();

        // Change animations are off, so the swipe-dismiss animator handles only adds and removals.
        animator.setSupportsChangeAnimations(false);

        recyclerView.setLayoutManager(mLayoutManager);

        // The remove listener passes the clicked child view, which onItemRemove maps to an adapter
        // position.
        adapter = new ReportImgAttachAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemRemove(view);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(animator);

        ArrayList<MediaItem> urlList = null;
        if(savedInstanceState !=null) {
            // setText fires textWatcher, so a restored contact is also written back to TinyDbWrap.
            reporterContact.setText(savedInstanceState.getString("reporterContact"));
            reportText.setText(savedInstanceState.getString("reportText"));
            urlList = savedInstanceState.getParcelableArrayList("urlList");
        }

        if(urlList != null)
            adapter.setItems(urlList);

        // The stored contact is used only when no saved state filled the field, so restored input
        // wins.
        if(reporterContact.getText().toString().isEmpty()) {
            String previousContactUsed = TinyDbWrap.getInstance().getString("contact");
            if(!TextUtils.isEmpty(previousContactUsed))
                reporterContact.setText(previousContactUsed);
        }

        attachContentBtn = (ImageView) findViewById(R.id.attach_content_btn);
        attachContentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImageIntent();
            }
        });

        // The player id is known once OneSignal has registered this device. A report sent before
        // that goes out with whatever Const.getPlayerId() holds at that moment.
        if(TextUtils.isEmpty(Const.getPlayerId())) {
            OSDeviceState ids = OneSignal.getDeviceState();
            if (ids != null && ids.getUserId() != null)
                Const.setPlayerId(ids.getUserId());
        }

        // onStart soon replaces this timer through the cancel in runWatchDogTimer.
        runWatchDogTimer();
    }

    void onItemRemove(View v) {
        // The position is read from the view at click time, so it reflects earlier removals.
        int childPosition = recyclerView.getChildAdapterPosition(v);
        adapter.removePhoto(childPosition);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Clearing first keeps items from being duplicated if the menu is created again.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_report, menu);
        actionReport = menu.findItem(R.id.action_report);
        // Sets the initial state at once instead of waiting for an edit or the next timer tick.
        actionReport.setEnabled(reporterContact.getText().length() > 0 && reportText.getText().length() > 0 && !YRRequestManager.instance.isInProgress());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The close icon leaves the screen without sending.
                finish();
                break;
            case R.id.action_report:
                sendReport();
                break;
            default:
                // Unhandled items go to the superclass; handled ones fall through to return true.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    private void sendReport() {
        initSnackBar();
        snackbar.show();

        // Sends contact, text, feed language id, OneSignal player id and the attached media list;
        // the callbacks post UI work with runOnUiThread.
        YRRequestManager.instance.sendReport(reporterContact.getText().toString(), reportText.getText().toString(), FeedSettings.LANGUAGE.Get().id, Const.getPlayerId(), adapter.getItemsList(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The sending bar is dismissed before setFailedSnackBar overwrites the
                        // field, or it would stay on screen indefinitely.
                        snackbar.dismiss();
                        setFailedSnackBar();
                        snackbar.show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a response with a successful HTTP status is treated as a successful send.
                boolean ok = response.isSuccessful();
                // The body is closed before branching, so it is released on both the success and
                // failure paths.
                response.body().close();
                if (!ok) {
                    // A non-success status reuses the failure path; onFailure does not read the
                    // exception, so null is passed.
                    onFailure(call, null);
                    return;
                }
                snackbar.dismiss();
                // showSuccessView posts its work to the main thread itself.
                showSuccessView();
            }
        });
    }

    private void showSuccessView() {
        if(!isFinishing())
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The keyboard is hidden from the report field if it has focus, otherwise from
                    // the contact field.
                    RobotoEditText focusedEdit = null;
                    if(reportText != null && reportText.hasFocus())
                        focusedEdit = reportText;
                    else if(reporterContact != null)
                        focusedEdit = reporterContact;
                    ScreenUtil.hideKeyboard(focusedEdit);
                    // Hiding the report action leaves no way to send again from this screen.
                    if(sentSuccessView != null)
                        sentSuccessView.setVisibility(View.VISIBLE);
                    if(actionReport != null)
                        actionReport.setVisible(false);

                }
            });
    }

    private void openImageIntent() {
        // Before KitKat a GET_CONTENT chooser with a combined type string is used; from KitKat
        // OPEN_DOCUMENT takes image and video types through EXTRA_MIME_TYPES.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            galleryIntent.setType("image/* video/*");

            startActivityForResult(Intent.createChooser(galleryIntent, ""), REQUEST_IMPORT_PICTURE);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});

            startActivityForResult(intent, REQUEST_IMPORT_PICTURE_KITKAT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // A fresh list per result, so only the newly picked items are added.
        ArrayList<MediaItem> urlList = new ArrayList<>();

        // Runs only for the two picker request codes and only when the picker returned an intent.
        if ((requestCode == REQUEST_IMPORT_PICTURE || requestCode == REQUEST_IMPORT_PICTURE_KITKAT) && imageReturnedIntent != null) {
            boolean nodata = true;
            // Multi-selection arrives as ClipData: picking three files adds three MediaItems, and
            // getData is then ignored.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && imageReturnedIntent.getClipData() != null) {
                ClipData clipData = imageReturnedIntent.getClipData();
                for(int i = 0; i < clipData.getItemCount(); i++){
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    urlList.add(new MediaItem(uri));
                }
                nodata = false;
            }

            // A single pick with no ClipData falls back to getData.
            if(nodata && imageReturnedIntent.getData() != null) {
                urlList.add(new MediaItem(imageReturnedIntent.getData()));
            }

            // With nothing picked the list is empty and the adapter gets no new items.
            adapter.addItems(urlList);

            // Scrolls to the last index; with four items that is position 3.
            if(adapter.getItemCount() > 0)
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

}
