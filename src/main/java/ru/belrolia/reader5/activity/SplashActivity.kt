/*
 * Runs the launch screen: onCreate reads the optional feed id and Breaking extras, measures the
 * tag glyph, and prepares the progress and retry views, and onResume then either hands off to
 * EditionActivity or starts the primary load once. The load runs in LoadStateTask and is answered
 * through EventBus with a DoFinish event, which onEventMainThread turns into an update dialog, a
 * hand-off to MainActivity, or the retry view. The activity must stay registered on EventBus from
 * onCreate to onDestroy, or that answer is lost. AppState flags link it to other screens:
 * inPrimaryLoadingProcess marks the load, and isExit makes onResume close the screen.
 */
package ru.belrolia.reader5.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.os.Bundle
import android.text.TextPaint
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.ActivitySplashBinding
import com.CheckUpdateTask
import com.AuthChecker
import com.DeviceLayoutHelper
import com.dordeza.sputnik.R
import de.greenrobot.event.EventBus
import com.LoadStateTask
import com.RtlChecker
import com.UrlOpener
import ru.AppState
import ru.belrolia.radioSp21.views.AnimationOverriddenActivityBaseSp21
import ru.belrolia.sp21.ui.activity.EditionActivity
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.event.DoFinish
import ru.belrolia.reader5.dialog.VerticalButtonsDlg
import ru.belrolia.reader5.interfaces.IVerticalDlgActionListener
import ru.belrolia.reader5.ui.view.TryToReloadView
import ru.belrolia.riadata.core.utils.StarterActivity
import ru.belrolia.riadata.informer.Breaking
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

class SplashActivity : AnimationOverriddenActivityBaseSp21() {
    
    private var mTag: TextView? = null
    /**
     * Holds the feed id passed on to MainActivity; onCreate stores it only when non-empty, so it
     * stays null otherwise.
     */
    private var mFeedId: String? = null
    private var mBreaking: Breaking? = null
    private var tagTextSize = 0
    /**
     * Guards against starting a second load when the activity resumes again.
     */
    private var loadStarted = false
    private lateinit var repeatView : TryToReloadView
    private lateinit var binding: ActivitySplashBinding
    
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        if (!DeviceLayoutHelper.isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
        
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        
        val intent = intent
        if (intent != null) {
            val feedId = intent.getStringExtra("feed_id")
            val breaking = intent.getSerializableExtra("BreakingObject")
            if (feedId != null && feedId.isNotEmpty()) {
                mFeedId = feedId
            }
            if (breaking is Breaking) {
                mBreaking = breaking
            }
        }
        setContentView(binding.getRoot())
        mTag = binding.tagTextViewSymbol
        mTag!!.text = "\u4fc4"
        mTag!!.applyScaledFont(R.style.BestTagsTitleTextView)
        val p: Paint = TextPaint()
        p.textSize = mTag!!.textSize
        // measureText returns the rendered width in pixels of the tag text at the view's text
        // size, not a font size; that width is saved under "settings_tag" and committed at once.
        tagTextSize = p.measureText(mTag!!.getText() as String).toInt()
        ApiEngineHelper.getInstance().putIntValue("settings_tag", tagTextSize)
        ApiEngineHelper.getInstance().commitIntDutyValues()
        
        repeatView = binding.splashTryRepeat
        // Retry hides the retry view and runs the same startLoading path as the first attempt.
        val listener = View.OnClickListener {
            repeatView.visibility = View.INVISIBLE
            startLoading()
        }
        repeatView.visibility = View.INVISIBLE
        repeatView.setTryReloadClickListener(listener)
    }
    
    public override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The progress view has its own destroy call, made before the activity itself is torn
        // down.
        binding.progress.destroy()
        super.onDestroy()
    }
    
    /**
     * Called only after a successful DoFinish: either directly or from the dialog's "later"
     * action.
     */
    private fun continueLoading() {
        hideProgress()
        val builder = StarterActivity.StarterActivityBuilder(MainActivity::class.java)
        // NEW_TASK with CLEAR_TOP starts MainActivity as a fresh top; the feed id may be null, and
        // the Breaking extra is added only when one was received.
        builder.addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mBreaking?.let { builder.addSerializableExtra("BreakingObject", it) }
        // The built starter is posted on the app's main handler with a 100 ms delay, so the
        // progress view is hidden before the next screen opens.
        ReaderApp.getInstance().mainHandler.postDelayed(
                builder.addStringExtra("feed_id", mFeedId).build(),
                100)
    }
    
    private fun hideProgress() {
        binding.progress.stopLoadingAnimation()
        binding.progress.visibility = View.GONE
    }
    
    private fun showError() {
        hideProgress()
        repeatView.visibility = View.VISIBLE
    }
    
    private fun showProgress() {
        binding.progress.visibility = View.VISIBLE
        binding.progress.startLoadingAnimation()
    }
    
    private fun startLoading() {
        showProgress()
        if (IS_SHOW_ERROR && (System.currentTimeMillis() % 5 == 0L || System.currentTimeMillis() % 2 == 0L)) {
            ReaderApp.getInstance().mainHandler.postDelayed({ showError() }, 500)
        } else {
            // Set before the task starts; onEventMainThread clears it when any DoFinish arrives,
            // whether it reports success or failure.
            AppState.inPrimaryLoadingProcess = true
            val task = LoadStateTask()
            task.setPrimaryLoading(true)
            task.executeOnThreadCustomExecutor(LoadStateTask::class.java.simpleName, null)
        }
    }
    
    /**
     * Only status code 2 leads on: it starts CheckUpdateTask and then checks the self-update info;
     * any other code shows the retry view, and a null event closes the screen.
     */
    fun onEventMainThread(event: DoFinish?) {
        AppState.inPrimaryLoadingProcess = false
        if (event != null) {
            if (event.getStatusCode() == 2) {
                CheckUpdateTask().executeOnThreadCustomExecutor(CheckUpdateTask::class.java.simpleName, null)
                val soInf = AuthChecker.getSelfUpdateInfo()
                // The dialog appears only for valid update info whose version number is above 167;
                // otherwise loading continues straight away.
                if ((null != soInf) && soInf.isValid && 167 < soInf.versionNumber()) {
                    val dlg = VerticalButtonsDlg(this@SplashActivity)
                    dlg.setActionLater(object : IVerticalDlgActionListener {
                        override fun onAction() {
                            continueLoading()
                        }
                    })
                    // Download opens the URL but does not continue loading, so the dialog's later
                    // action is the only way forward from it.
                    dlg.setActionDownload(object : IVerticalDlgActionListener {
                        override fun onAction() {
                            val url = soInf.getUrl()
                            if (url != null) {
                                UrlOpener.open(ReaderApp.getInstance(), url)
                            }
                        }
                    })
                    // Touching outside cannot dismiss the dialog, and the window behind it is
                    // dimmed to 0.8.
                    dlg.setCanceledOnTouchOutside(false)
                    val wnd = dlg.window
                    wnd?.setDimAmount(0.8f)
                    dlg.getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    dlg.show()
                } else {
                    continueLoading()
                }
            } else {
                showError()
            }
        } else if (!isFinishing) {
            finish()
        }
    }
    
    public override fun onResume() {
        super.onResume()
        // An exit request closes the splash at once; finish clears the flag again.
        if (AppState.isExit) {
            finish()
        } else {
            // With no session the user is sent to EditionActivity and no load is started here.
            if (RtlChecker.getSession() == null) {
                ReaderApp.getInstance().mainHandler.post(
                        StarterActivity.StarterActivityBuilder(EditionActivity::class.java).addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).build())
            } else {
                // Runs on the first resume only; later returns rely on the retry view.
                if (!loadStarted) {
                    loadStarted = true
                    startLoading()
                }
            }
        }
    }
    
    override fun onPause() {
        super.onPause()
    }
    
    override fun finish() {
        super.finish()
        // Reset after finishing so that a later launch of this screen is not closed at once by
        // onResume.
        AppState.isExit = false
    }
    
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val feedId = intent.getStringExtra("feed_id")
        val breaking = intent.getSerializableExtra("BreakingObject")
        // Unlike onCreate, a reused activity overwrites both fields: a missing or empty feed id
        // and a missing Breaking clear the earlier values.
        mFeedId = if (feedId != null && feedId.isEmpty()) null else feedId
        mBreaking = if (breaking is Breaking) breaking else null
    }
    
    companion object {
        private const val IS_SHOW_ERROR = false
    }
}
