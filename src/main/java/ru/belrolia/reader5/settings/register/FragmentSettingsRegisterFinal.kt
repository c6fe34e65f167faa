/*
 * Shows the last registration screen, which tells the user that an invite was sent to their stored
 * email. The first time it is shown, it sends a single Registration/Success analytics event. The
 * try-again button calls accountConfirm on the view model. The OK button reports a true result to
 * the hosting BestSettingsActivity and finishes it.
 */
package ru.belrolia.reader5.settings.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.AnalyticsEvent
import com.Analytics
import ru.belrolia.radioSp21.textview.RegularTextView
import ru.belrolia.radioSp21.textview.SemiBoldTextView
import ru.belrolia.reader.R
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader5.settings.BestSettingsActivity
import ru.belrolia.reader5.settings.base.BaseSettingsFragment
import ru.belrolia.reader5.settings.prefs

class FragmentSettingsRegisterFinal : BaseSettingsFragment() {

    /**
     * Kept on the fragment instance, so a second view for the same instance does not send the
     * event again, even when savedInstanceState is null.
     */
    private var successEventSent = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_settings_scr_register_final,
            container,
            false
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The success event is sent once, when the screen is first shown.
        if (savedInstanceState == null && !successEventSent) {
            successEventSent = true
            sendAnalyticsEventRegistrationSuccess()
        }

        val content =
            requireView().findViewById<RegularTextView>(R.id.settingsRecoverCheckEmailContent)
        content.text = String.format(
            getString(R.string.registration_sent_invite),
            prefs().getString("user_email", "") as String
        )

        requireView().findViewById<SemiBoldTextView>(R.id.tryAgainButton).setOnClickListener {
            userViewModel().accountConfirm()
        }

        // The cast requires the host to be BestSettingsActivity, and any other host throws here.
        requireView().findViewById<SemiBoldTextView>(R.id.okButton).setOnClickListener {
            (activity as BestSettingsActivity).setRequestResultAndFinish(true)
        }
    }

    private fun sendAnalyticsEventRegistrationSuccess() {
        var bilder = AnalyticsEvent.Builder()
        bilder = bilder.setEvent("Registration", "Success")
        Analytics.getInstance().track(
            ReaderApp.getInstance(),
            "SettingsScreen",
            bilder.build()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
