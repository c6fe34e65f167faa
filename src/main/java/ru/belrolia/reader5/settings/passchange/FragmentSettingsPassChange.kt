/*
 * Lets the user change a password by typing the old one and the new one. onCreateView inflates the
 * layout, and onViewCreated wires everything on that view. Eye icons reveal a field only while
 * held. Three RxBinding text streams drive the save button, the inline errors and the icons'
 * visibility, and a save click passes both texts to the user view model. The subscriptions go into
 * compositeDisposable from the base class. Every helper looks views up through requireView, so
 * they may run only while the fragment's view exists.
 */
package ru.belrolia.reader5.settings.passchange

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import io.reactivex.BackpressureStrategy
import io.reactivex.functions.BiFunction
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView
import com.google.android.material.textfield.TextInputLayout
import ru.belrolia.radioSp21.textview.SemiBoldTextView
import ru.belrolia.reader.R
import ru.belrolia.reader5.settings.base.BaseSettingsFragment
import ru.belrolia.reader5.settings.hideError
import ru.belrolia.reader5.settings.isPassValid
import ru.belrolia.reader5.settings.showError
import ru.belrolia.reader5.ui.utils.changeVisibility
import ru.belrolia.reader5.ui.view.ReaderImageView
import ru.belrolia.reader5.ui.view.RegEditText
import ru.belrolia.reader5.util.ScreenUtils

class FragmentSettingsPassChange : BaseSettingsFragment() {

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Press-and-hold reveal: DOWN switches the old-password field to visible text, and UP or
        // CANCEL masks it again, so lifting the finger or sliding off the icon hides it. Returning
        // true consumes the gesture, which keeps the later UP and CANCEL events coming to this
        // listener.
        requireView().findViewById<ReaderImageView>(R.id.passOldVisibility).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    requireView().findViewById<RegEditText>(R.id.editPassOld).inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> requireView().findViewById<RegEditText>(R.id.editPassOld).inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
            true
        }

        // Same hold-to-reveal behaviour, for the new-password field.
        requireView().findViewById<ReaderImageView>(R.id.passNewVisibility).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    requireView().findViewById<RegEditText>(R.id.editPassNew).inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> requireView().findViewById<RegEditText>(R.id.editPassNew).inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
            true
        }

        val userViewModel = userViewModel()
        val strategy = BackpressureStrategy.BUFFER

        // Saving is enabled only when both passwords are valid
        val validPass = Observable.combineLatest(
            RxTextView.textChanges(requireView().findViewById<RegEditText>(R.id.editPassNew)),
            RxTextView.textChanges(requireView().findViewById<RegEditText>(R.id.editPassOld)),
            BiFunction { childPass: CharSequence, adultPass: CharSequence ->
                isPassValid(childPass) && isPassValid(adultPass) })
            .subscribe(
                { enableSaveButton(it as Boolean) }, // onNext
                { enableSaveButton(false) }  //onError
            )
        // validPass emits only once both fields have produced text. Since textChanges emits the
        // current text on subscribe, the save button gets its state straight away. childPass is
        // the new field and adultPass is the old one.
        compositeDisposable?.add(validPass)

        // Each eye icon is shown only while its field is non-empty, and an error on the stream
        // hides it.
        val subscribe1 =  RxTextView.textChanges(requireView().findViewById<RegEditText>(R.id.editPassNew))
            .subscribe(
                { enablePassNewVisibilityButton(it.isNotEmpty()) }, // onNext
                { enablePassNewVisibilityButton(false) }  // onError
            )
        compositeDisposable?.add(subscribe1)

        val subscribe2 = RxTextView.textChanges(requireView().findViewById<RegEditText>(R.id.editPassOld))
            .subscribe(
                { enablePassOldVisibilityButton(it.isNotEmpty()) }, // onNext
                { enablePassOldVisibilityButton(false) }  // onError
            )
        compositeDisposable?.add(subscribe2)

        // Hides the keyboard, then sends the old text first and the new text second. The listener
        // itself does not validate, because it relies on the button being enabled only when both
        // fields pass isPassValid.
        requireView().findViewById<SemiBoldTextView>(R.id.savePassButton).setOnClickListener {
            ScreenUtils.hideKeyboard(it)
            userViewModel.userUpdatePass(
                requireView().findViewById<RegEditText>(R.id.editPassOld).text.toString(),
                requireView().findViewById<RegEditText>(R.id.editPassNew).text.toString()
            )
        }

    }


    /**
     * Sets the save button from the combined validity and refreshes both inline errors. A field
     * shows the error only when it has text that fails isPassValid, and an empty field always has
     * its error hidden, so nothing is flagged before typing. Example: if the new field holds "abc"
     * and fails the check while the old field is empty, the button is disabled and only the new
     * field shows the error.
     */
    private fun enableSaveButton(enabled: Boolean) {
        requireView().findViewById<SemiBoldTextView>(R.id.savePassButton).isEnabled = enabled

        if (!TextUtils.isEmpty(requireView().findViewById<RegEditText>(R.id.editPassNew).text) &&
            !isPassValid(requireView().findViewById<RegEditText>(R.id.editPassNew).text))
            requireView().findViewById<TextInputLayout>(R.id.passNewInputLayout).showError(enabled, R.string.signin_error)
        else
            requireView().findViewById<TextInputLayout>(R.id.passNewInputLayout).hideError()

        if (!TextUtils.isEmpty(requireView().findViewById<RegEditText>(R.id.editPassOld).text) &&
            !isPassValid(requireView().findViewById<RegEditText>(R.id.editPassOld).text))
            requireView().findViewById<TextInputLayout>(R.id.passOldInputLayout).showError(enabled, R.string.signin_error)
        else
            requireView().findViewById<TextInputLayout>(R.id.passOldInputLayout).hideError()
    }

    /**
     * Called with whether the new field is non-empty, and the old-field helper below does the same
     * for its own icon.
     */
    private fun enablePassNewVisibilityButton(enabled: Boolean) {
        requireView().findViewById<ReaderImageView>(R.id.passNewVisibility).changeVisibility(enabled)
    }

    private fun enablePassOldVisibilityButton(enabled: Boolean) {
        requireView().findViewById<ReaderImageView>(R.id.passOldVisibility).changeVisibility(enabled)
    }




    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings_scr_pass_change, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
