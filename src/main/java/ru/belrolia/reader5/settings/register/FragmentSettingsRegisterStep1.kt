/*
 * Collects the user's first and second names as the first registration step. Edits to both fields
 * are combined into one enabled state for the continue button. A click saves both names to prefs
 * and adds FragmentSettingsRegisterStep2 into the settings container.
 */
package ru.belrolia.reader5.settings.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import ru.belrolia.radioSp21.textview.SemiBoldTextView
import ru.belrolia.reader.R
import ru.belrolia.reader5.settings.base.BaseSettingsFragment
import ru.belrolia.reader5.settings.prefs
import ru.belrolia.reader5.settings.set
import ru.belrolia.reader5.ui.utils.addFragment
import ru.belrolia.reader5.ui.view.RegEditText
import ru.belrolia.reader5.util.ScreenUtils

class FragmentSettingsRegisterStep1 : BaseSettingsFragment() {

    private var mNeedShowToolbarShadow = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_settings_scr_register_step_1,
            container,
            false
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val firstName =
            requireView().findViewById<RegEditText>(R.id.editName)
        val secondName =
            requireView().findViewById<RegEditText>(R.id.editSecondName)

        // the proceed button is enabled only while both names are filled in
        val disposableName: Disposable = Observable.combineLatest(
            RxTextView.textChanges(firstName).skipInitialValue(),
            RxTextView.textChanges(secondName).skipInitialValue(),
            BiFunction<CharSequence, CharSequence, Boolean> { firstNameEntered, secondNameEntered ->
                firstNameEntered.isNotEmpty() && secondNameEntered.isNotEmpty()
            }
        ).distinctUntilChanged().subscribe(
            { isNameEntered ->
                enableProceedButton(isNameEntered)
            },
            {
                // A failed stream leaves the button disabled.
                enableProceedButton(false)
            }
        )
        compositeDisposable?.add(disposableName)

        requireView().findViewById<SemiBoldTextView>(R.id.continueButton)
            .setOnClickListener {
                ScreenUtils.hideKeyboard(it)
                // The names are stored as they stand at the click, before the next step is added.
                prefs()["first_user_name"] = firstName.text.toString()
                prefs()["second_user_name"] = secondName.text.toString()
                activity?.addFragment(R.id.settings, FragmentSettingsRegisterStep2(), true)
            }
    }

    /**
     * Receives only distinct combined results, so repeated equal states do not reach the view.
     */
    private fun enableProceedButton(isNameEntered: Boolean) {
        requireView().findViewById<SemiBoldTextView>(R.id.continueButton).isEnabled =
            isNameEntered
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
