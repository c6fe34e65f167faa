/*
 * Lets the user edit a first name, second name and email, starts each field with its stored value
 * from prefs(), and sends only the edited values to userViewModel().userUpdateInfo. In
 * onViewCreated the three fields' text streams are combined into one validity flag, which enables
 * the save button and shows or hides the email error. A scroll listener on the ScrollView shows
 * the toolbar shadow once content scrolls away from the top. The listener is saved in
 * scrollListener so that onDestroyView can remove it.
 */
package ru.belrolia.reader5.settings.update

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ScrollView
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView
import com.google.android.material.textfield.TextInputLayout
import ru.belrolia.radioSp21.textview.SemiBoldTextView
import ru.belrolia.reader.R
import ru.belrolia.reader5.settings.base.BaseSettingsFragment
import ru.belrolia.reader5.settings.hideError
import ru.belrolia.reader5.settings.isValidEmail
import ru.belrolia.reader5.settings.isValidName
import ru.belrolia.reader5.settings.prefs
import ru.belrolia.reader5.settings.showError
import ru.belrolia.reader5.ui.view.ReaderImageView
import ru.belrolia.reader5.ui.view.RegEditText
import ru.belrolia.reader5.util.ScreenUtils

class FragmentSettingsInfoUpdate : BaseSettingsFragment() {

    /**
     * Mirrors whether the shadow is currently shown, so that visibility is written only when the
     * state flips and not on every scroll event.
     */
    private var mNeedShowToolbarShadow = false

    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_settings_scr_info_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fields are filled before the text streams are made, so the first value each stream
        // emits on subscription is the stored text and the button state is correct before any
        // typing.
        requireView().findViewById<RegEditText>(R.id.editName).setText(
            prefs().getString(
                "first_user_name", ""
            ) as String
        )
        requireView().findViewById<RegEditText>(R.id.editEmail).setText(
            prefs().getString(
                "user_email", ""
            ) as String
        )
        requireView().findViewById<RegEditText>(R.id.editSecondName).setText(
            prefs().getString(
                "second_user_name", ""
            ) as String
        )
        val nameObservable =
            RxTextView.textChanges(requireView().findViewById<RegEditText>(R.id.editName))
        val secondNameObservable =
            RxTextView.textChanges(requireView().findViewById<RegEditText>(R.id.editSecondName))
        val emailObservable =
            RxTextView.textChanges(requireView().findViewById<RegEditText>(R.id.editEmail))

        // combineLatest emits only after all three fields have emitted, then again on each change.
        // Any one invalid field gives false, and a stream error also disables the button.
        val formValid: Disposable = Observable.combineLatest(
            nameObservable,
            secondNameObservable,
            emailObservable
        ) { name, secondName, email ->
            (isValidName(name) && isValidName(secondName) && isValidEmail(email))
        }.subscribe({ enableSaveButton(it) }, { enableSaveButton(false) })

        // Only tracked when compositeDisposable is non-null; otherwise the subscription is not
        // held anywhere here.
        compositeDisposable?.add(formValid)

        requireView().findViewById<SemiBoldTextView>(R.id.savePassButton)
            .setOnClickListener {
                ScreenUtils.hideKeyboard(it)
                // Only changed fields are sent, unchanged ones are passed as null
                val oldName =
                    prefs().getString(
                        "first_user_name", ""
                    ) as String
                // The field text is compared with the stored value: stored "Anna" and field "Anna"
                // gives null, while a field of "Ann" gives "Ann".
                val firstName =
                    if (oldName != requireView().findViewById<RegEditText>(R.id.editName).text.toString()) {
                        requireView().findViewById<RegEditText>(R.id.editName).text.toString()
                    } else null

                val oldSecondName =
                    prefs().getString(
                        "second_user_name", ""
                    ) as String
                val secondName =
                    if (oldSecondName != requireView().findViewById<RegEditText>(R.id.editSecondName).text.toString()) {
                        requireView().findViewById<RegEditText>(R.id.editSecondName).text.toString()
                    } else null


                val oldEmail =
                    prefs().getString(
                        "user_email", ""
                    ) as String
                val email =
                    if (oldEmail != requireView().findViewById<RegEditText>(R.id.editEmail).text.toString()) {
                        requireView().findViewById<RegEditText>(R.id.editEmail).text.toString()
                    } else null

                // Called even when all three values are null, because the button state comes from
                // validity and not from whether anything changed.
                userViewModel().userUpdateInfo(firstName, secondName, email)
            }
        val listener = ViewTreeObserver.OnScrollChangedListener {
                // Looks the ScrollView up through the nullable view, so a scroll callback that
                // arrives with no view present does nothing.
                this@FragmentSettingsInfoUpdate.view?.findViewById<ScrollView>(R.id.scrollView)?.let { scrollView ->
                    val top = scrollView.scrollY
                    // For example, scrollY going 0 → 15 shows the shadow once, going 15 → 40
                    // changes nothing, and returning to 0 hides it.
                    if (top > 0 && !mNeedShowToolbarShadow) {
                        mNeedShowToolbarShadow = true
                        requireView().findViewById<ReaderImageView>(R.id.toolbarShadow).visibility =
                            View.VISIBLE
                    } else if (top <= 0 && mNeedShowToolbarShadow) {
                        mNeedShowToolbarShadow = false
                        requireView().findViewById<ReaderImageView>(R.id.toolbarShadow).visibility =
                            View.GONE
                    }
                }
            }
        scrollListener = listener
        requireView().findViewById<ScrollView>(R.id.scrollView)
            .viewTreeObserver.addOnScrollChangedListener(listener)
    }

    override fun onDestroyView() {
        // The listener went to the window's observer when the view was attached, and the view is
        // already detached here, so it is removed through the activity's window.
        scrollListener?.let { listener ->
            activity?.window?.decorView?.viewTreeObserver
                ?.takeIf { it.isAlive }?.removeOnScrollChangedListener(listener)
        }
        // Cleared so that a later onDestroyView does not try to remove the same listener again.
        scrollListener = null
        super.onDestroyView()
    }

    /**
     * Runs on every validity emission. The email error is shown only when the email field is
     * non-empty and fails isValidEmail, so an empty field always has its error hidden. The current
     * validity flag is passed through to showError.
     */
    private fun enableSaveButton(isEnabled: Boolean) {
        requireView().findViewById<SemiBoldTextView>(R.id.savePassButton).isEnabled = isEnabled
        if (!TextUtils.isEmpty(requireView().findViewById<RegEditText>(R.id.editEmail).text) && !isValidEmail(
                requireView().findViewById<RegEditText>(R.id.editEmail).text
            )
        ) {
            requireView().findViewById<TextInputLayout>(R.id.emailInputLayout).showError(isEnabled,
                R.string.signin_error
            )
        } else {
            requireView().findViewById<TextInputLayout>(R.id.emailInputLayout).hideError()
        }
    }
}
