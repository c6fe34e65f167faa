/*
 * Bottom-sheet settings dialog that lets the user attach another social network to the profile.
 * When the view is created, it hides the buttons for providers already saved under the "providers"
 * preference and wires the click listeners. A click sets a request flag in preferences, maps the
 * button to a ProviderId and starts that provider's login, with this dialog as the
 * SocialAuthListener. The callbacks either hand the token to the user view model or show the error
 * through the host activity, and both then close the dialog.
 */
package ru.belrolia.reader5.settings.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.ViewGroup
import com.ActivityUtils
import com.SocialAuthListener
import ru.belrolia.reader.R
import ru.belrolia.reader5.data.search.getStringList
import ru.belrolia.reader5.settings.UserProfileApiProvider
import ru.belrolia.reader5.settings.base.DialogSettingsBase
import ru.belrolia.reader5.settings.account.social.OkSdkWrapper
import ru.belrolia.reader5.settings.account.social.VkSdkWrapper
import ru.belrolia.reader5.settings.prefs
import ru.belrolia.reader5.settings.set
import ru.belrolia.utils.social.GoogleAuthSdkWrapper
import ru.belrolia.utils.social.ProviderId
import ru.belrolia.utils.social.ProviderId.facebook
import ru.belrolia.utils.social.ProviderId.google
import ru.belrolia.utils.social.ProviderId.odnoklassniki
import ru.belrolia.utils.social.ProviderId.vkontakte

class DialogConnectSocialNetwork : DialogSettingsBase(), SocialAuthListener {
    /**
     * The sheet's peek height comes from a dimension resource.
     */
    override fun getPeekHeight() =
        requireContext().resources.getDimensionPixelSize(R.dimen.bottom_dialog_connect_social_network_height)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class is called for its setup, but its returned view is ignored in favour of
        // this layout.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.fragment_settings_dialog_connect_social_network,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty list is passed as the default. Each stored name must match a ProviderId
        // constant exactly, because valueOf throws IllegalArgumentException for any other string.
        val providers = prefs().getStringList("providers", ArrayList<String>()) as ArrayList<String>
        for (stringProvider in providers)
            when (ProviderId.valueOf(stringProvider)) {
                facebook -> getView()!!.findViewById<View>(R.id.fbButton).visibility = GONE
                google -> getView()!!.findViewById<View>(R.id.googleButton).visibility = GONE
                vkontakte -> getView()!!.findViewById<View>(R.id.vkButton).visibility = GONE
                odnoklassniki -> getView()!!.findViewById<View>(R.id.clButton).visibility = GONE
            }

        // Listeners are attached even to buttons hidden above. A GONE view receives no clicks.
        getView()!!.findViewById<View>(R.id.clButton).setOnClickListener { this.connectSocial(it) }
        getView()!!.findViewById<View>(R.id.vkButton).setOnClickListener { this.connectSocial(it) }
        getView()!!.findViewById<View>(R.id.googleButton).setOnClickListener { this.connectSocial(it) }
    }

    private fun connectSocial(view: View) {
        // The flag is written before the provider is resolved, so it is set on every click that
        // reaches this method.
        prefs()["social_netw_attach_req_flag"] = true
        // The clicked view's id is compared with each button's id in turn. A view that matches
        // none of them throws.
        val providerId = when (view.id) {
            getView()!!.findViewById<View>(R.id.googleButton).id -> google
            getView()!!.findViewById<View>(R.id.fbButton).id -> facebook
            getView()!!.findViewById<View>(R.id.clButton).id -> odnoklassniki
            getView()!!.findViewById<View>(R.id.vkButton).id -> vkontakte
            else -> throw Exception("Unknown provider!")
        }

        // The activity may be null. The Google branch asserts that it is not null, while the VK
        // and OK wrappers receive it as it is.
        val activity = ActivityUtils.getAppCompatActivity(view.context)
        when (providerId) {
            google -> GoogleAuthSdkWrapper.signIn(activity!!, this)
            facebook -> {}
            vkontakte -> VkSdkWrapper.onLoginClicked(activity, this)
            odnoklassniki -> OkSdkWrapper.onLoginClicked(activity, this)
        }
    }

    companion object{
        val TAG: String = "DialogConnectSocialNetwork"
    }
    /**
     * On success the provider and token go to the user view model. The dialog then closes, even if
     * its state has already been saved.
     */
    override fun onAccessTokenReady(providerId: ProviderId, accessToken: String) {
        userViewModel().addProvider(providerId,accessToken)
        dismissAllowingStateLoss()
    }
    /**
     * The cast assumes the host activity implements UserProfileApiProvider. Any other host makes
     * it throw ClassCastException.
     */
    override fun onError(providerId: ProviderId, err: String) {
        (activity as UserProfileApiProvider).showErrMessage(err)
        dismissAllowingStateLoss()

    }
}
