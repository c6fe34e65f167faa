/*
 * Builds the support screen, where the user enters an e-mail and a message and sends feedback
 * through the hosting activity. onCreateView inflates the layout, then onViewCreated fills the
 * e-mail from preferences, makes taps on empty areas hide the keyboard, and watches both fields to
 * switch the send button and the e-mail error. The watch subscription goes into the base
 * fragment's compositeDisposable. Sending needs the activity to implement UserProfileApiProvider.
 */
package ru.belrolia.reader5.settings.support

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import com.jakewharton.rxbinding2.widget.RxTextView
import com.google.android.material.textfield.TextInputLayout
import ru.belrolia.radioSp21.textview.SemiBoldTextView
import ru.belrolia.reader.R
import ru.belrolia.reader5.settings.UserProfileApiProvider
import ru.belrolia.reader5.settings.base.BaseSettingsFragment
import ru.belrolia.reader5.settings.isValidEmail
import ru.belrolia.reader5.settings.prefs
import ru.belrolia.reader5.settings.showError
import ru.belrolia.reader5.ui.view.RegEditText
import ru.belrolia.reader5.util.ScreenUtils

class FragmentSettingsSupport : BaseSettingsFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One listener is shared by the container, the root view and the scroll view, so a tap on
        // any of them closes the keyboard.
        val hiderKey = View.OnClickListener { hideKeys() }

        requireView().findViewById<LinearLayout>(R.id.scrollContainer)
            .setOnClickListener(hiderKey);
        view.setOnClickListener(hiderKey)
        requireView().findViewById<ScrollView>(R.id.scrollView)
            .setOnClickListener(hiderKey)

        val editEmail = requireView().findViewById<RegEditText>(R.id.editEmail)
        // An empty string is used when no e-mail is stored, so the field starts blank.
        editEmail.setText(prefs().getString("user_email", "") as String)

        //для сендфидбака
        requireView().findViewById<SemiBoldTextView>(R.id.sendFeedbackButton).setOnClickListener {
            ScreenUtils.hideKeyboard(requireView().findViewById<RegEditText>(R.id.editEmail))

            (activity as UserProfileApiProvider).sendFeedback(
                requireView().findViewById<RegEditText>(R.id.editEmail).text.toString(),
                requireView().findViewById<RegEditText>(R.id.editMessage).text.toString()
            )
        }

        // The send button is enabled only for a valid e-mail and a non-empty message
        val charSequenceObservable: Observable<Boolean> = Observables.combineLatest(
            RxTextView.textChanges(requireView().findViewById<RegEditText>(R.id.editMessage)),
            RxTextView.textChanges(requireView().findViewById<RegEditText>(R.id.editEmail))
        ) { message, email ->
            isValidEmail(email) && message.length > 0
        }

        // On an error from the stream the button is disabled. RxBinding's textChanges emits the
        // current text at once, so the button state is set when this subscribes: a stored valid
        // e-mail with an empty message gives false.
        val flowableSubscription =
            charSequenceObservable.subscribe(
                { isEnabled -> enableSendButtonButton(isEnabled) },
                { enableSendButtonButton(false) }
            )
        compositeDisposable?.add(flowableSubscription)
    }

    private fun hideKeys() {
        // If the e-mail field lacks focus, editMessage is used, even when neither field is
        // focused.
        val activeEdit = if (requireView().findViewById<RegEditText>(R.id.editEmail).isFocused) {
            R.id.editEmail
        } else {
            R.id.editMessage
        }
        ScreenUtils.hideKeyboard(requireView().findViewById<RegEditText>(activeEdit))
    }

    private fun enableSendButtonButton(isEnable: Boolean) {
        requireView().findViewById<SemiBoldTextView>(R.id.sendFeedbackButton).isEnabled = isEnable
        // The first argument is true when the e-mail is empty or valid, so a blank field counts
        // like a valid one; "a@" gives false.
        requireView().findViewById<TextInputLayout>(R.id.emailInputLayout).showError(
            TextUtils.isEmpty(requireView().findViewById<RegEditText>(R.id.editEmail).text) || isValidEmail(requireView().findViewById<RegEditText>(R.id.editEmail).text.toString()),
            R.string.signin_error
        )
    }

    /**
     * attachToRoot is false because the fragment manager adds the view to the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_settings_scr_support, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
