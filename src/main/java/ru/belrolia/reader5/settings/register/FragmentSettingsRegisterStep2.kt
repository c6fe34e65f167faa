/*
 * Second sign-up screen: it collects an email and a password, and enables the sign-up button only
 * while both pass validation. On click it stores both in preferences and passes them to the user
 * view model. The text-change streams of the two fields are combined into one validity flag. A
 * separate stream on the password field shows or hides the peek icon. Both subscriptions go into
 * the inherited compositeDisposable, and every view is looked up through requireView.
 */
package ru.belrolia.reader5.settings.register

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.AppConfig
import androidx.core.text.HtmlCompat
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.functions.BiFunction
import ru.belrolia.radioSp21.textview.RegularTextView
import ru.belrolia.radioSp21.textview.SemiBoldTextView
import ru.belrolia.reader.R
import ru.belrolia.reader5.settings.base.BaseSettingsFragment
import ru.belrolia.reader5.settings.isPassValid
import ru.belrolia.reader5.settings.isValidEmail
import ru.belrolia.reader5.settings.prefs
import ru.belrolia.reader5.settings.set
import ru.belrolia.reader5.ui.utils.changeVisibility
import ru.belrolia.reader5.util.IntentHelper
import ru.belrolia.reader5.ui.view.ReaderImageView
import ru.belrolia.reader5.ui.view.RegEditText
import ru.belrolia.reader5.util.ScreenUtils

class FragmentSettingsRegisterStep2 : BaseSettingsFragment() {
    /**
     * Each getter runs findViewById again on every access and goes through requireView, so it
     * throws if used before onCreateView or after onDestroyView.
     */
    private val agreementConfirmation get() = requireView().findViewById<RegularTextView>(R.id.agreementConfirmation)
    private val passVisibility get() = requireView().findViewById<ReaderImageView>(R.id.passVisibility)
    private val editEmail get() = requireView().findViewById<RegEditText>(R.id.editEmail)
    private val editPassword get() = requireView().findViewById<RegEditText>(R.id.editPassword)
    private val signUpButton get() = requireView().findViewById<SemiBoldTextView>(R.id.signUpButton)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once per view creation; the !! makes onViewCreated throw if AppConfig returns null,
        // and the string is later opened in a browser when the agreement text is tapped.
        val policy = AppConfig.getString(90)!!

        // FROM_HTML_MODE_LEGACY turns the resource's markup into styled text for the label.
        agreementConfirmation.text = HtmlCompat.fromHtml(getString(R.string.registration_privacy), HtmlCompat.FROM_HTML_MODE_LEGACY)
        agreementConfirmation.setOnClickListener { _ ->
            IntentHelper.startBrowserIntent(view.context, policy)
        }

        // Shows the password as plain text only while the icon is held down
        passVisibility.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    editPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                // CANCEL is handled too, so a gesture taken over by a parent still masks the
                // password again.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    editPassword.inputType =
                        (InputType.TYPE_CLASS_TEXT
                                or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                }
            }
            // Returning true consumes the DOWN, which is what makes the icon receive the matching
            // UP or CANCEL that re-masks the field.
            true
        }

        // combineLatest emits only after both streams have emitted, and skipInitialValue drops the
        // current text, so the button state is not set until the user has edited both fields;
        // typing a valid email alone emits nothing.
        val onTextChangeObservable = Observable.combineLatest(
            RxTextView.textChanges(editEmail)
                .skipInitialValue(),
            RxTextView.textChanges(editPassword)
                .skipInitialValue(),
            BiFunction<CharSequence, CharSequence, Boolean> { email, password -> isValidEmail(email) && isPassValid(password) })

        // distinctUntilChanged lets enableRegisterButton run only when the flag flips, for example
        // false to true once both fields become valid; an error disables the button; when
        // compositeDisposable is null the subscription is not added to it.
        onTextChangeObservable
            .distinctUntilChanged()
            .subscribe(
                { valid -> enableRegisterButton(valid) },
                { _ -> enableRegisterButton(false) })
            .apply { compositeDisposable?.add(this) }

        // Without skipInitialValue the current text emits at once, so an empty password hides the
        // icon from the start and the first typed character shows it.
        RxTextView.textChanges(editPassword)
            .subscribe(
                { password -> enablePassVisibilityButton(password.isNotEmpty()) },
                { _ -> enablePassVisibilityButton(false) })
            .apply { compositeDisposable?.add(this) }

        signUpButton.setOnClickListener { view ->
            ScreenUtils.hideKeyboard(view)
            val email = editEmail.text.toString()
            val password = editPassword.text.toString()
            // Both values are written to preferences before the sign-up request, and userSignUp's
            // outcome is not read here.
            prefs()["user_pass"] = password
            prefs()["user_email"] = email
            userViewModel().userSignUp(email, password)
        }
    }

    private fun enablePassVisibilityButton(enable: Boolean) {
        passVisibility.changeVisibility(enable)
    }

    private fun enableRegisterButton(valid: Boolean) {
        signUpButton.isEnabled = valid
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(
            R.layout.fragment_settings_scr_register_step_2, container, false
        )

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
