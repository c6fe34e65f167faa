/*
 * Serves as a base for settings screens that show one page in a web view. Subclasses supply an
 * integer key through typeUrlSource, and the page URL is that key's LinkRegistry entry.
 * onViewCreated starts a main-thread coroutine that sets up the web view, installs a client that
 * hides the progress view when the page finishes, and loads the URL. onStop cancels that job, and
 * onStart starts a new one only if the previous job was cancelled. onDestroyView detaches and
 * destroys the web view.
 */
package ru.belrolia.reader5.settings.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import com.LinkRegistry

import ru.belrolia.reader.R
import ru.belrolia.reader5.settings.base.BaseSettingsFragment
import ru.belrolia.reader5.ui.LollipopFixedWebView
import ru.belrolia.reader5.ui.view.ProgressViewBest
import ru.belrolia.reader5.util.setupWebViewSettings

abstract class FragmentSettingsWebViewBase : BaseSettingsFragment(),
    CoroutineScope by MainScope() {

    /**
     * This key goes to LinkRegistry.lookup. If it has no entry, nothing loads and the progress
     * view stays visible.
     */
    abstract fun typeUrlSource(): Int
    private var mNeedShowToolbarShadow = false
    /**
     * Holds the most recent load coroutine, and onStart checks its cancelled state to decide
     * whether to reload.
     */
    private var loadJob: Job? = null

    private fun loadWebView() {
        view?.findViewById<ProgressViewBest>(R.id.loadingProgressView)?.visibility = View.VISIBLE
        // launch on MainScope dispatches the block rather than running it inline. A cancel in
        // onStop before the block begins therefore prevents the load.
        loadJob = launch {
            val url = LinkRegistry.lookup(typeUrlSource())
            url?.let {
                // The !! throws NullPointerException if, when the coroutine runs, the fragment has
                // no view or the view has no R.id.webView.
                with(view?.findViewById<LollipopFixedWebView>(R.id.webView)!!) {
                    settings.setupWebViewSettings()
                    webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            // The qualified view is the fragment's root, not the shadowing WebView
                            // parameter.
                            this@FragmentSettingsWebViewBase.view
                                ?.findViewById<ProgressViewBest>(R.id.loadingProgressView)?.visibility =
                                View.GONE
                        }
                    }

                    loadUrl(url)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val webLL: LollipopFixedWebView? = view?.findViewById(R.id.webView)
        if (webLL != null) {
            (webLL.parent as ViewGroup).removeView(webLL)
            webLL.clearHistory()
            webLL.clearFormData()
            webLL.removeAllViews()
            webLL.destroy()
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_settings_scr_policy, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Cancelling a job that already completed leaves isCancelled false. So after a finished
        // load, a stop and start do not reload; after a stop while the load was still pending,
        // onStart launches it again.
        if (loadJob?.isCancelled == true) loadWebView()
    }

    override fun onStop() {
        super.onStop()
        // Cancels a load coroutine that has not run yet; onStart starts it again.
        loadJob?.cancel()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadWebView()
    }
}
