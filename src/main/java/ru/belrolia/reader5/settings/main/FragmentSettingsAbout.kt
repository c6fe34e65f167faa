package ru.belrolia.reader5.settings.main

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.AboutInfo
import com.SettingsPrefetchTask
import ru.belrolia.reader.R
import ru.belrolia.reader4.util.network.AboutWebViewClient
import ru.belrolia.reader5.settings.isDarkMode
import ru.belrolia.reader5.settings.base.BaseSettingsFragment
import ru.belrolia.reader5.settings.data.retrieverSettingsContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FragmentSettingsAbout : BaseSettingsFragment(), CoroutineScope by MainScope() {

    private var mWebView: WebView? = null
    private var mAppVersionDesc: TextView? = null
    private var mAppVersion: TextView? = null
    private var mAppIdDesc: TextView? = null
    private var mAppId: TextView? = null
    private var mLogo: ImageView? = null
    private var mCopyright: TextView? = null
    private var mNeedShowToolbarShadow = false
    /**
     * Holds the most recent load. Its cancelled state is the only signal onStart uses to decide
     * whether to fetch again.
     */
    private var mLoadJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_settings_scr_about, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is removed from its parent and then destroyed. Setting the field to null
        // afterwards makes a coroutine that finishes later skip loadDataWithBaseURL.
        mWebView?.run {
            (parent as ViewGroup).removeView(mWebView)
            clearHistory()
            clearFormData()
            removeAllViews()
            destroy()
        }
        mWebView = null
    }

    override fun onResume() {
        super.onResume()
        if (mCopyright!!.text.isEmpty()) {
            val from = resources.getString(R.string.infotext)
            mCopyright!!.text = AboutInfo.formatHtml(from)
        }
    }

    override fun onStop() {
        super.onStop()
        mLoadJob?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // A job that finished before onStop ignores cancel and stays uncancelled, so no reload
        // happens. A fetch cut off mid-way is cancelled and is restarted here. On the very first
        // start the job is null, and the comparison with true fails.
        if (mLoadJob?.isCancelled == true) loadWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val id = AboutInfo.appId()
        mAppVersionDesc = view.findViewById(R.id.ui_about_app_version_desc)
        mAppVersion = view.findViewById(R.id.ui_about_app_version)
        mAppIdDesc = view.findViewById(R.id.ui_about_app_id_desc)
        mAppId = view.findViewById(R.id.ui_about_app_id)
        mCopyright = view.findViewById(R.id.ui_about_copyright)
        mLogo = view.findViewById(R.id.ui_about_logo)
        mWebView = view.findViewById(R.id.ui_about_webview)

        // Force dark exists only from API 29. Its setting follows isDarkMode as read when the view
        // is created.
        if (Build.VERSION.SDK_INT >= 29) {
            mWebView?.isForceDarkAllowed = true
            mWebView?.settings?.forceDark =
                if (isDarkMode) WebSettings.FORCE_DARK_ON else WebSettings.FORCE_DARK_OFF
        }
        mWebView?.webViewClient = AboutWebViewClient()

        SettingsPrefetchTask().execute(70)

        mWebView!!.settings.javaScriptEnabled = true

        mAppVersion!!.text = AboutInfo.appVersion(context)
        mAppId!!.text = id

        loadWebView()
    }

    // Fetches the page content in the background, then shows it in the web view.
    private fun loadWebView() {
        mLoadJob = launch {
            var htmlAppInfo: String? = null

            // The fetch runs on the IO dispatcher. The result is then used back on the main
            // thread, where WebView calls must happen.
            withContext(Dispatchers.IO) {
                htmlAppInfo = retrieverSettingsContent(70)
            }

            // A null result leaves the WebView unchanged. Otherwise the HTML is loaded as UTF-8
            // text with no base URL.
            htmlAppInfo?.let {
                mWebView?.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null)
            }
        }
    }

}
