/*
 * Builds the settings screen for signed-out users: onCreateView inflates the layout through a view
 * binding, and onViewCreated then wires each menu row and switch. Most rows pass the clicked
 * view's id to runSettingsActivity from the base fragment. The edition row calls changeEdition,
 * and the sign-in button opens DialogSignInSignUp. The sign-in button and several row containers
 * are shown or hidden depending on whether LinkRegistry returns a value for particular numeric
 * keys. The binding must be set in onCreateView before onViewCreated reads it.
 */
package ru.belrolia.reader5.settings.main

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout

import androidx.appcompat.widget.SwitchCompat

import com.ActivityStartEvent
import com.RtlChecker
import com.SettingsUserLoggedOutBinding
import com.LinkRegistry

import ru.belrolia.radioSp21.textview.RegularSputnikTextView
import ru.belrolia.reader.R
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader5.activity.Sp21ApkDownloadInstructionActivity
import ru.belrolia.reader5.dialog.VerticalButtonsDlg
import ru.belrolia.reader5.settings.base.BaseSettingsFragment
import ru.belrolia.sp21.ui.views.decoration.TopTriangleDecor

class FragmentSettingsUserLoggedOut : BaseSettingsFragment() {

    /**
     * This is lateinit and assigned only in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException; onViewCreated relies on the fragment calling
     * onCreateView first.
     */
    private lateinit var binding: SettingsUserLoggedOutBinding

    private fun openApkDownloadActivity() {
        val intent =
            ActivityStartEvent.Builder(Sp21ApkDownloadInstructionActivity::class.java)
                .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .build()

        ReaderApp.getInstance().eventBus.post(intent)
    }

    private fun openApkDownloadDlg() {
        val noStatApkDlg = VerticalButtonsDlg(requireContext())
        noStatApkDlg.window?.setDimAmount(0.8f)
        noStatApkDlg.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        noStatApkDlg.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SettingsUserLoggedOutBinding.inflate(inflater).apply {
            binding = this
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.signInButton.apply {
            // The sign-in button is visible only when LinkRegistry.lookup(450) is non-null; the
            // same key also gates the rules container further down.
            visibility = if (LinkRegistry.lookup(450) != null)
                View.VISIBLE else View.GONE
            setOnClickListener {
                // The dialog is shown through the parent fragment manager and tagged with
                // DialogSignInSignUp.TAG.
                DialogSignInSignUp()
                    .show(parentFragmentManager, DialogSignInSignUp.TAG)
            }
        }

        val toolBar = binding.toolbarLayout.toolbar
        toolBar.title = getString(R.string.more)
        toolBar.navigationIcon = null
        // In right-to-left layouts, the triangle uses its RTL drawable and the edition text aligns
        // to END. The triangle lookup is nullable and skipped if absent, while editionChangeButton
        // is read without a null check, so the layout must contain it.
        if (RtlChecker.isRtl()) {
            val topTriangleDecor: TopTriangleDecor? =
                view.findViewById(R.id.triangleImg)
            topTriangleDecor?.setImageResource(R.drawable.ic_triangle_small_for_navbar_rtl)
            view.findViewById<RegularSputnikTextView>(R.id.editionChangeButton).gravity =
                Gravity.END
        }
        view.findViewById<RegularSputnikTextView>(R.id.fontChangeButton).setOnClickListener {
            // Every row listener below passes only its own view id, so runSettingsActivity has to
            // tell the rows apart by id alone.
            runSettingsActivity(it.id)
        }
        val btnSupport = view.findViewById<RegularSputnikTextView>(R.id.settingsSupportMenuButton)
        btnSupport.setOnClickListener { runSettingsActivity(it.id) }
        val notificationNewsButton = view.findViewById<RegularSputnikTextView>(R.id.notificationNewsButton)
        notificationNewsButton.setOnClickListener { runSettingsActivity(it.id) }
        val btnAbout = view.findViewById<RegularSputnikTextView>(R.id.settingsAboutMenuButton)
        btnAbout.setOnClickListener { runSettingsActivity(it.id) }
        val btnAgreement =
            view.findViewById<RegularSputnikTextView>(R.id.settingsAgreementMenuButton)
        btnAgreement.setOnClickListener { runSettingsActivity(it.id) }
        val layoutEditionChange = view.findViewById<RelativeLayout>(R.id.editionChange)
        layoutEditionChange.setOnClickListener { changeEdition() }
        setEditionInfo()
        view.findViewById<RegularSputnikTextView>(R.id.settingsPrivacyButton)
            .setOnClickListener { runSettingsActivity(it.id) }
        val btnCookie =
            view.findViewById<RegularSputnikTextView>(R.id.settingsCookieButton)
        btnCookie.setOnClickListener { runSettingsActivity(it.id) }
        val btnFeedback =
            view.findViewById<RegularSputnikTextView>(R.id.settingsFeedbackButton)
        btnFeedback.setOnClickListener { runSettingsActivity(it.id) }
        val btnRules =
            view.findViewById<RegularSputnikTextView>(R.id.settingsRulesMenuButton)
        btnRules.setOnClickListener { runSettingsActivity(it.id) }

        // Hide sections whose URL is not configured
        if (LinkRegistry.lookup(370) == null || LinkRegistry.lookup(450) == null) {
            // Both keys are required: if only 370 resolves and 450 does not, the whole
            // rulesContainer is GONE, even though its button already has a listener.
            view.findViewById<RelativeLayout>(R.id.rulesContainer).visibility =
                View.GONE
        }
        // Each of these checks hides the whole container rather than just the button, so a row
        // with no link takes no space in the list.
        if (LinkRegistry.lookup(90) == null) {
            view.findViewById<RelativeLayout>(R.id.settingsPoliticContainer).visibility =
                View.GONE
        }
        if (LinkRegistry.lookup(430) == null) {
            view.findViewById<RelativeLayout>(R.id.settingsCookieContainer).visibility =
                View.GONE
        }
        if (LinkRegistry.lookup(440) == null) {
            view.findViewById<RelativeLayout>(R.id.settingsFeedbackContainer).visibility =
                View.GONE
        }

        // The three switches are handed to setup helpers from the base fragment. findViewById is
        // used with a non-null type here, so each switch id must exist in this layout.
        val swNotify = view.findViewById<SwitchCompat>(R.id.switchNotificationNewsMain)
        setupNotificationSwitch(swNotify)

        val swDarkTheme = view.findViewById<SwitchCompat>(R.id.switchDarkTheme)
        setupDarkModeSwitch(swDarkTheme)

        val swLoadImage = view.findViewById<SwitchCompat>(R.id.switchLoadingImage)
        setupLoadingImageSwitch(swLoadImage)

    }

}
