/*
 * Sign-in screen in settings that supports email and password or a social provider (OK, VK,
 * Google). Text changes from the email and password fields are combined into one validity flag;
 * that flag enables the login button and marks invalid fields. Password edits also show or hide
 * the reveal button. Social SDK wrappers report back through the SocialLoginListener callbacks,
 * which pass the token to the view model. Both reactive subscriptions go into the base class's
 * compositeDisposable.
 */
package ru.belrolia.reader5.settings.login

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import io.reactivex.functions.BiFunction
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView
import com.SocialLoginListener
import com.google.android.material.textfield.TextInputLayout
import ru.belrolia.radioSp21.textview.RegularTextView
import ru.belrolia.radioSp21.textview.SemiBoldTextView
import ru.belrolia.reader.R
import ru.belrolia.reader5.settings.UserProfileApiProvider
import ru.belrolia.reader5.settings.hideError
import ru.belrolia.reader5.settings.isPassValid
import ru.belrolia.reader5.settings.isValidEmail
import ru.belrolia.reader5.settings.prefs
import ru.belrolia.reader5.settings.set
import ru.belrolia.reader5.settings.showError
import ru.belrolia.reader5.settings.account.social.OkSdkWrapper
import ru.belrolia.reader5.settings.account.social.VkSdkWrapper
import ru.belrolia.reader5.settings.base.BaseSettingsFragment
import ru.belrolia.reader5.settings.recover.FragmentSettingsRecover
import ru.belrolia.reader5.ui.utils.addFragment
import ru.belrolia.reader5.ui.utils.changeVisibility
import ru.belrolia.reader5.ui.view.ReaderImageView
import ru.belrolia.reader5.ui.view.RegEditText
import ru.belrolia.reader5.util.ScreenUtils
import ru.belrolia.reader5.util.isGoogleServicesAvailble
import ru.belrolia.utils.social.GoogleAuthSdkWrapper
import ru.belrolia.utils.social.ProviderId

class FragmentSettingsLogin : BaseSettingsFragment(), SocialLoginListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_scr_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stores the provider in the companion field, which is shared by all instances, and then
     * authenticates with the token. The email login path never resets this field, so it keeps the
     * last social provider used.
     */
    override fun onAccessTokenReady(providerId: ProviderId, accessToken: String) {
        FragmentSettingsLogin.providerId = providerId
        userViewModel().userAuth(providerId, accessToken)
    }

    /**
     * The host activity must implement UserProfileApiProvider. The cast throws if it does not, or
     * if the fragment is detached.
     */
    override fun onError(providerId: ProviderId, err: String) {
        (activity as UserProfileApiProvider).showErrMessage(err)
    }

    /**
     * A true flag clears both field errors. A false flag marks only fields that are non-empty and
     * invalid, so an empty field shows no error. For example, email "a@" with an empty password
     * marks the email field, clears the password error and disables the button.
     */
    private fun enableLoginButton(enable: Boolean) {
        if (enable) {
            requireView().findViewById<TextInputLayout>(R.id.passInputLayout).hideError()
            requireView().findViewById<TextInputLayout>(R.id.emailInputLayout).hideError()
        } else {
            //show or hide email error
            if (!TextUtils.isEmpty(requireView().findViewById<RegEditText>(R.id.editEmail).text) && !isValidEmail(requireView().findViewById<RegEditText>(R.id.editEmail).text)) {
                requireView().findViewById<TextInputLayout>(R.id.emailInputLayout).showError(
                    enable, R.string.signin_error
                )
            } else {
                requireView().findViewById<TextInputLayout>(R.id.emailInputLayout).hideError()
            }

            //show or hide pwd error
            if (!TextUtils.isEmpty(requireView().findViewById<RegEditText>(R.id.editPassword).text) && !isPassValid(requireView().findViewById<RegEditText>(R.id.editPassword).text)) {
                requireView().findViewById<TextInputLayout>(R.id.passInputLayout).showError(
                    enable, R.string.signin_error
                )
            } else {
                requireView().findViewById<TextInputLayout>(R.id.passInputLayout).hideError()
            }
        }
        // Runs in both branches, so the button state always follows the latest validity flag.
        requireView().findViewById<SemiBoldTextView>(R.id.loginButton).isEnabled = enable
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RegularTextView>(R.id.passRecoverBtn).setOnClickListener {
            activity?.addFragment(R.id.settings, FragmentSettingsRecover(), true)
        }

        // Holding the icon shows the password and releasing it hides it again. Handling
        // ACTION_CANCEL keeps the text from staying visible when a parent takes over the gesture.
        // Returning true consumes every touch event on the icon.
        requireView().findViewById<ReaderImageView>(R.id.passVisibility).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> requireView().findViewById<RegEditText>(R.id.editPassword).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> requireView().findViewById<RegEditText>(R.id.editPassword).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            true
        }

        /**
         * social logins
         */
        requireView().findViewById<RegularTextView>(R.id.clButton).setOnClickListener {
            OkSdkWrapper.onLoginClicked(it.context as Activity, this@FragmentSettingsLogin)
        }
        requireView().findViewById<RegularTextView>(R.id.vkButton).setOnClickListener {
            VkSdkWrapper.onLoginClicked(it.context, this@FragmentSettingsLogin)
        }

        // Google sign-in is offered only when Play services are present; otherwise its whole
        // container is removed from the layout.
        if (isGoogleServicesAvailble()) {
            requireView().findViewById<RegularTextView>(R.id.googleButton).setOnClickListener {
                GoogleAuthSdkWrapper.signIn(requireActivity(), this@FragmentSettingsLogin)
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.googleButtonContainer).visibility = View.GONE
        }

        // combineLatest emits only after both fields have emitted. RxTextView.textChanges emits
        // the current text on subscribe, so the button state is evaluated immediately, and for
        // empty fields it starts disabled. Each later keystroke in either field re-runs both
        // checks.
        Observable.combineLatest(
            RxTextView.textChanges(requireView().findViewById<RegEditText>(R.id.editEmail)),
            (RxTextView.textChanges(requireView().findViewById<RegEditText>(R.id.editPassword))),
            BiFunction<CharSequence, CharSequence, Boolean> { t1, t2 -> isValidEmail(t1) && isPassValid(t2) }
        )
            .subscribe(
                { t -> enableLoginButton(t) },
                { enableLoginButton(false) }).apply {
                compositeDisposable?.add(this)
            }

        //enable visibility button
        RxTextView.textChanges(requireView().findViewById<RegEditText>(R.id.editPassword)).subscribe(
            { enablePassVisibilityButton(it.isNotEmpty()) },
            { enablePassVisibilityButton(false) }).apply {
            compositeDisposable?.add(this)
        }

        // Hides the keyboard first. The entered email and password are saved to prefs under the
        // "user_email" and "user_pass" keys before the view model's email/password userAuth
        // overload is called.
        requireView().findViewById<SemiBoldTextView>(R.id.loginButton).setOnClickListener {
            ScreenUtils.hideKeyboard(it)

            val email = requireView().findViewById<RegEditText>(R.id.editEmail).text.toString()
            val password = requireView().findViewById<RegEditText>(R.id.editPassword).text.toString()

            prefs().set("user_pass", password)
            prefs().set("user_email", email)

            userViewModel().userAuth(email, password)
        }
    }

    private fun enablePassVisibilityButton(enable: Boolean) {
        requireView().findViewById<ReaderImageView>(R.id.passVisibility).changeVisibility(enable)
    }

    companion object {
        /**
         * A companion-level value that outlives any single fragment instance. It holds the
         * provider of the most recent social token, or null if no social login has happened.
         */
        var providerId: ProviderId? = null
    }
}
