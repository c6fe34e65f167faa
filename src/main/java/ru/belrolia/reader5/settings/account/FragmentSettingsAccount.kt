/*
 * Settings screen that inflates its layout through view binding, installs the binding's toolbar as
 * the support action bar and wires up the menu rows. Most rows pass their own view id to
 * runSettingsActivity from the base class, which picks the destination. The edition row calls
 * changeEdition instead. Rows whose links return null from LinkRegistry are hidden, and base
 * helpers configure three switches. The binding field is assigned in onCreateView and must be set
 * before onViewCreated reads it.
 */
package ru.belrolia.reader5.settings.account

import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import android.widget.RelativeLayout
import com.FragmentSettingsAccountBinding
import com.LaunchActivityTask
import com.LinkRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import ru.belrolia.radioSp21.textview.RegularSputnikTextView
import ru.belrolia.reader.R
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader5.activity.Sp21ApkDownloadInstructionActivity
import ru.belrolia.reader5.settings.base.BaseSettingsFragment
import ru.belrolia.reader5.ui.utils.setupHomeButton

/**
 * Delegating to MainScope gives the fragment its own coroutine scope on the main dispatcher.
 */
class FragmentSettingsAccount : BaseSettingsFragment(), CoroutineScope by MainScope() {

    /**
     * The button id comes from the com.dordeza.sputnik R class, not from this app's R.
     */
    override fun onDetailsClicked() {
        runSettingsActivity(com.dordeza.sputnik.R.id.accountDetailsBtn)
    }

    /**
     * Builds a launch task with the NEW_TASK and CLEAR_TOP flags and posts it to the app's
     * handler. The activity therefore starts on a later message-loop pass, not during this call.
     */
    private fun openApkDownloadActivity() {
        LaunchActivityTask.Builder(Sp21ApkDownloadInstructionActivity::class.java)
            .addFlags(FLAG_ACTIVITY_NEW_TASK)
            .addFlags(FLAG_ACTIVITY_CLEAR_TOP)
            .build()
            .let { scheduledTask ->
                ReaderApp.getInstance().handler.post(scheduledTask)
            }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent. Its root becomes the fragment's view and the
        // binding is kept for later use.
        binding = FragmentSettingsAccountBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The profile is set up before the toolbar and rows are configured.
        setupProfile()
        // The fragment must be attached to an AppCompatActivity, or this cast throws.
        val activity = context as AppCompatActivity
        activity.setSupportActionBar(binding.toolbarLayout.toolbar)
        // The navigation icon is removed right after the toolbar becomes the action bar.
        binding.toolbarLayout.toolbar.navigationIcon = null

        val actionBar = activity.supportActionBar
        if (actionBar != null) {
            // The title and home button are set only when setSupportActionBar produced an action
            // bar.
            activity.title = activity.getString(R.string.more)
            actionBar.setupHomeButton(false)
        }
        // Each of these rows passes its own id, so the base class chooses the screen by view id.
        requireView().findViewById<RegularSputnikTextView>(R.id.fontChangeButton)
            .setOnClickListener { this.runSettingsActivity(it.id) }
        requireView().findViewById<RegularSputnikTextView>(R.id.settingsSupportMenuButton)
            .setOnClickListener { this.runSettingsActivity(it.id) }
        requireView().findViewById<RegularSputnikTextView>(R.id.notificationNewsButton)
            .setOnClickListener { this.runSettingsActivity(it.id) }
        requireView().findViewById<RegularSputnikTextView>(R.id.settingsAboutMenuButton)
            .setOnClickListener { this.runSettingsActivity(it.id) }
        requireView().findViewById<RegularSputnikTextView>(R.id.settingsAgreementMenuButton)
            .setOnClickListener { this.runSettingsActivity(it.id) }
        requireView().findViewById<RelativeLayout>(R.id.editionChange)
            .setOnClickListener { changeEdition() }
        // Fills in the edition row after its click listener is set.
        setEditionInfo()

        requireView().findViewById<RegularSputnikTextView>(R.id.settingsRulesMenuButton)
            .setOnClickListener { this.runSettingsActivity(it.id) }
        requireView().findViewById<RegularSputnikTextView>(R.id.settingsPrivacyButton)
            .setOnClickListener { this.runSettingsActivity(it.id) }
        requireView().findViewById<RegularSputnikTextView>(R.id.settingsCookieButton)
            .setOnClickListener { this.runSettingsActivity(it.id) }
        requireView().findViewById<RegularSputnikTextView>(R.id.settingsFeedbackButton)
            .setOnClickListener { this.runSettingsActivity(it.id) }
        // The rules row needs both link 370 and link 450. If either lookup returns null, the row
        // is hidden.
        if (LinkRegistry.lookup(370) == null || LinkRegistry.lookup(450) == null) {
            requireView().findViewById<RegularSputnikTextView>(R.id.settingsRulesMenuButton).visibility = View.GONE
        }
        // The privacy, cookie and feedback entries each depend on one link, and each hides its
        // whole container, not only the button.
        if (LinkRegistry.lookup(90) == null) {
            requireView().findViewById<RelativeLayout>(R.id.settingsPoliticContainer).visibility = View.GONE
        }
        if (LinkRegistry.lookup(430) == null) {
            requireView().findViewById<RelativeLayout>(R.id.settingsCookieContainer).visibility = View.GONE
        }
        if (LinkRegistry.lookup(440) == null) {
            requireView().findViewById<RelativeLayout>(R.id.settingsFeedbackContainer).visibility = View.GONE
        }

        // Each switch is found by id and handed to a setup helper from the base class.
        val switchDark = requireView().findViewById<SwitchCompat>(R.id.switchDarkTheme)
        setupDarkModeSwitch(switchDark)

        val switchNotificationNews =
            requireView().findViewById<SwitchCompat>(R.id.switchNotificationNewsMain)
        setupNotificationSwitch(switchNotificationNews)

        val switchLoadingImage = requireView().findViewById<SwitchCompat>(R.id.switchLoadingImage)
        setupLoadingImageSwitch(switchLoadingImage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    private lateinit var binding: FragmentSettingsAccountBinding
}
