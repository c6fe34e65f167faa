/*
 * Runs a two-step password recovery screen. Step one takes an email and sends a recovery request.
 * Step two says where the message went and offers a retry or a way out. Each edit of the email
 * field goes to enableContinueButton, which sets both the error state and the continue button. The
 * first continue click for each view attaches one loading-state observer, guarded by
 * isObservingRecover, before it calls accountRecover. A SUCCESS status then reaches
 * showSuccessView, which swaps the two containers, and onDestroyView clears the flag so the next
 * view attaches its own observer.
 */
package ru.belrolia.reader5.settings.recover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import com.google.android.material.textfield.TextInputLayout
import ru.belrolia.radioSp21.textview.RegularTextView
import ru.belrolia.radioSp21.textview.SemiBoldTextView
import ru.belrolia.reader.R
import ru.belrolia.reader5.settings.base.BaseSettingsFragment
import ru.belrolia.reader5.settings.data.view.LoadingState
import ru.belrolia.reader5.settings.isValidEmail
import ru.belrolia.reader5.settings.showError
import ru.belrolia.reader5.ui.view.RegEditText
import ru.belrolia.reader5.util.ScreenUtils

class FragmentSettingsRecover : BaseSettingsFragment() {
    /**
     * True once the current view has an observer on loadingState, so repeated continue clicks do
     * not stack observers. It is reset in onDestroyView because the observer is tied to the view's
     * lifecycle and ends with it.
     */
    private var isObservingRecover = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_settings_scr_pass_recover,
            container,
            false
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //reset step 1 and hide step 2 layouts visibility
        requireView().findViewById<RelativeLayout>(R.id.containerStep2).visibility =
            View.GONE
        requireView().findViewById<RelativeLayout>(R.id.containerStep1).visibility =
            View.VISIBLE

        requireView().findViewById<RegEditText>(R.id.editEmail).requestFocus()
        // Focus goes to the email field first, so the keyboard shown next types into it.
        ScreenUtils.showKeyboard(requireView().findViewById<RegEditText>(R.id.editEmail))

        // text changes after the initial value toggle the continue button
        val disposableEmail =
            RxTextView.textChanges(requireView().findViewById<RegEditText>(R.id.editEmail)).skipInitialValue()
                .subscribe(
                    { s ->
                        enableContinueButton(isValidEmail(s))
                    },
                    {
                        // An error in the text stream disables the button.
                        enableContinueButton(false)
                    }
                )
        compositeDisposable?.add(disposableEmail)

        requireView().findViewById<SemiBoldTextView>(R.id.continueButton)
            .setOnClickListener {
                ScreenUtils.hideKeyboard(it)
                // The observer is bound to this fragment's view lifecycle and registered once per
                // view. It can still fire while this screen is not resumed. showSuccessView checks
                // for that. It is registered before the request starts, so the status change that
                // request causes reaches it.
                if (!isObservingRecover) {
                    isObservingRecover = true
                    userViewModel().loadingState.observe(viewLifecycleOwner) {
                        if (it.status == LoadingState.Status.SUCCESS)
                            showSuccessView()
                    }
                }
                // The request is sent on every click, and a second click reuses the observer
                // attached by the first.
                userViewModel().accountRecover(
                    requireView().findViewById<RegEditText>(R.id.editEmail).text.toString()
                )
            }
    }

    private fun showSuccessView() {
        // Steps switch only while resumed. Otherwise a late SUCCESS from the observer would touch
        // this view at the wrong time.
        if (isResumedState) {
            requireView().findViewById<RelativeLayout>(R.id.containerStep1).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.containerStep2).visibility =
                View.VISIBLE

            val content =
                requireView().findViewById<RegularTextView>(R.id.settingsRecoverCheckEmailContent)

            // The field's current text fills the placeholder in confirm_email_text. Step one is
            // hidden by now, so the message names the address that was submitted.
            content.text = String.format(
                getString(R.string.confirm_email_text),
                requireView().findViewById<RegEditText>(R.id.editEmail).text
            )

            // Try again resends the request for the same address. The observer from the continue
            // click is still attached, so no new one is needed.
            requireView().findViewById<SemiBoldTextView>(R.id.tryAgainButton)
                .setOnClickListener {
                    userViewModel().accountRecover(
                        requireView().findViewById<RegEditText>(R.id.editEmail)
                            .text.toString()
                    )
                }

            requireView().findViewById<SemiBoldTextView>(R.id.okButton).setOnClickListener {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * One flag drives both the field's error display with signin_error and whether continue can be
     * pressed.
     */
    private fun enableContinueButton(iSValid: Boolean) {
        requireView().findViewById<TextInputLayout>(R.id.emailInputLayout).showError(iSValid,
            R.string.signin_error
        )
        requireView().findViewById<SemiBoldTextView>(R.id.continueButton).isEnabled =
            iSValid
    }

    override fun onDestroyView() {
        isObservingRecover = false
        super.onDestroyView()
    }
}
