/*
 * Serves as the shared base for settings screens: it tracks whether the fragment is resumed and
 * owns an Rx disposable container that lives from onCreate to onDestroy. It wires switches to
 * stored preferences and fills the edition and profile views. The profile is shown from cache
 * first, then refreshed from a view-model fetch whose live result is observed. Methods that call
 * requireView must run only after the view exists. userViewModel needs the host activity to
 * implement UserProfileApiProvider.
 */
package ru.belrolia.reader5.settings.base

import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import com.BaseFragment
import io.reactivex.disposables.CompositeDisposable
import com.EditionHelper
import com.FlagResolver
import com.IntentBuilder
import ru.belrolia.radioSp21.textview.RegularSputnikTextView
import ru.belrolia.radioSp21.textview.RegularTextView
import ru.belrolia.radioSp21.textview.SemiBoldTextView
import ru.belrolia.reader.R
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader5.data.language.Edition
import ru.belrolia.reader5.settings.BestSettingsActivity
import ru.belrolia.reader5.settings.UserProfileApiProvider
import ru.belrolia.reader5.settings.account.setupBaseUserInfoFromCache
import ru.belrolia.reader5.settings.account.setupBaseUserInfoFromServer
import ru.belrolia.reader5.settings.data.view.UserViewModel
import ru.belrolia.reader5.settings.isDarkMode
import ru.belrolia.reader5.settings.isLoadingImage
import ru.belrolia.reader5.settings.prefs
import ru.belrolia.reader5.settings.set
import ru.belrolia.reader5.ui.view.RoundedImageView
import ru.belrolia.sp21.ui.activity.EditionActivity
import ru.belrolia.utils.RiaProcessPhoenix

open class BaseSettingsFragment : BaseFragment() {

    /**
     * Null until onCreate creates it. It is disposed in onDestroy, after which RxJava disposes
     * anything added to it straight away.
     */
    var compositeDisposable: CompositeDisposable? = null

    /**
     * True only between onResume and onPause; subclasses and callers can read it but cannot set
     * it.
     */
    var isResumedState = false
        private set

    /**
     * Builds an EditionActivity intent with new-task and clear-top flags and the isRebooting
     * extra, then posts it to the application event bus instead of starting it here.
     */
    fun changeEdition() {
        val _i = IntentBuilder.Builder(EditionActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("isRebooting", true)
                .build()
        ReaderApp.getInstance().eventBus.post(_i)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        compositeDisposable = CompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.dispose()
    }

    override fun onPause() {
        // Cleared before super.onPause so the flag already reads false during the rest of the
        // pause.
        isResumedState = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        isResumedState = true
    }

    /**
     * When there is no current edition id, the name, language and flag views are left as they are.
     */
    fun setEditionInfo() {
        val editionId = EditionHelper.currentEditionId()

        if(editionId != null) {

            val edition_name: String = EditionHelper.editionName(editionId)
            val edition_lang: String = EditionHelper.editionLanguage(editionId)

            requireView().findViewById<RegularSputnikTextView>(R.id.editionChangeButton).text = edition_name
            requireView().findViewById<RegularTextView>(R.id.editionChangeLanguage).text = edition_lang

            // The flag image is set only when the id resolves to an Edition; otherwise the
            // previous image stays.
            Edition.getEditionById(editionId)?.let { edition ->
                requireView().findViewById<AppCompatImageView>(R.id.editionChangeFlagView).setImageResource(FlagResolver.flagResource(edition))
            }
        }
    }

    /**
     * The switch starts from the stored dark-mode value, and each toggle saves the new value and
     * restarts the process.
     */
    fun setupDarkModeSwitch(darkThemeSwitch: SwitchCompat) {
        darkThemeSwitch.isChecked = isDarkMode
        darkThemeSwitch.setOnCheckedChangeListener { _buttonView: CompoundButton?, isChecked: Boolean ->
            prefs().set("app_dark_theme", isChecked)
            // The theme change takes effect only after a process restart
            RiaProcessPhoenix.restart(darkThemeSwitch.context)
        }
    }

    /**
     * The switch mirrors the stored image-loading preference, and each toggle writes the new value
     * without a restart.
     */
    fun setupLoadingImageSwitch(switchCompat: SwitchCompat) {
        switchCompat.isChecked = isLoadingImage
        switchCompat.setOnCheckedChangeListener { _buttonView: CompoundButton?, isChecked: Boolean ->
            prefs().set("app_loading_image", isChecked)
        }
    }

    /**
     * The switch defaults to checked when the settings_notification key has no stored value.
     */
    fun setupNotificationSwitch(switchCompat: SwitchCompat) {
        switchCompat.isChecked = ApiEngineHelper.getInstance().getBooleanValue("settings_notification", true)
        switchCompat.setOnCheckedChangeListener { _buttonView: CompoundButton?, isChecked: Boolean ->
            ApiEngineHelper.getInstance().putBooleanValue("settings_notification", isChecked)
            // Each toggle first puts the value and then calls commitBooleanDutyValues on the same
            // helper.
            ApiEngineHelper.getInstance().commitBooleanDutyValues()
        }
    }

    /**
     * Empty by default; subclasses override it to react to the account details button.
     */
    open fun onDetailsClicked() {}

    /**
     * Fills the profile header in two phases: first from cached data, then from each server result
     * delivered by the view model.
     */
    fun setupProfile() {
        val initialTextView = requireView().findViewById<RegularTextView>(R.id.initialsTextView)
        val fioTextView = requireView().findViewById<SemiBoldTextView>(R.id.userFirstLastName)
        val emailTextView = requireView().findViewById<RegularTextView>(R.id.userEmail)
        val avatarImageView = requireView().findViewById<RoundedImageView>(R.id.avatarImageView)

        // The details click handler is attached here only when the cache setup reports success;
        // otherwise it waits for a server result.
        if (setupBaseUserInfoFromCache(initialTextView, fioTextView, emailTextView, avatarImageView)) {
            val details = requireView().findViewById<FrameLayout>(R.id.accountDetailsBtn)
            details?.setOnClickListener {
                onDetailsClicked()
            }
        }

        // The fetch is started before observing; LiveData still hands the latest value to the new
        // observer.
        userViewModel().fetchUserProfile()
        // Views are looked up again on every emission, and the details click handler is reattached
        // each time, whatever the cache outcome was.
        userViewModel().profileLive.observe(this) { result ->
            val initialTextView = requireView().findViewById<RegularTextView>(R.id.initialsTextView)
            val fioTextView = requireView().findViewById<SemiBoldTextView>(R.id.userFirstLastName)
            val emailTextView = requireView().findViewById<RegularTextView>(R.id.userEmail)
            val avatarImageView = requireView().findViewById<RoundedImageView>(R.id.avatarImageView)

            setupBaseUserInfoFromServer(result, initialTextView, fioTextView, emailTextView, avatarImageView)

            val details = requireView().findViewById<FrameLayout>(R.id.accountDetailsBtn)
            details?.setOnClickListener {
                onDetailsClicked()
            }
        }
    }

    /**
     * Opens BestSettingsActivity from the hosting activity, passing the item value through
     * unchanged.
     */
    fun runSettingsActivity(item: Int) {
        BestSettingsActivity.runBestSettingsActivity(requireActivity(), item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Throws a ClassCastException if the host activity does not implement UserProfileApiProvider,
     * and a NullPointerException if the fragment is detached.
     */
    fun userViewModel(): UserViewModel {
        return(activity as UserProfileApiProvider).userViewModel()
    }

}
