/*
 * Account settings screen: it shows which social providers are bound, lets the user disconnect one
 * after a confirmation dialog, deletes or logs out the account, and opens the info-update and
 * password-change screens. The bound providers come from the "providers" string list in prefs(),
 * and button visibility follows from it. onViewCreated wires the click handlers and observes
 * profileLive. Each emission reruns setupUserSocialAccounts, which relies on requireView(), so it
 * is only valid while the view exists.
 */
package ru.belrolia.reader5.settings.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import kotlin.reflect.KFunction
import ru.belrolia.radioSp21.textview.SemiBoldTextView
import ru.belrolia.reader.R
import ru.belrolia.reader5.data.search.getStringList
import ru.belrolia.reader5.settings.prefs
import ru.belrolia.reader5.settings.set
import ru.belrolia.reader5.settings.setTypefaceInDialog
import ru.belrolia.reader5.settings.base.BaseSettingsFragment
import ru.belrolia.reader5.settings.passchange.FragmentSettingsPassChange
import ru.belrolia.reader5.settings.update.FragmentSettingsInfoUpdate
import ru.belrolia.reader5.ui.utils.addFragment
import ru.belrolia.reader5.ui.view.RoundedImageView
import ru.belrolia.reader5.util.getDlgBuilder
import ru.belrolia.reader5.util.isGoogleServicesAvailble
import ru.belrolia.reader5.util.showBestDlg
import ru.belrolia.utils.social.GoogleAuthSdkWrapper
import ru.belrolia.utils.social.ProviderId

class FragmentSettingsAccountDetails : BaseSettingsFragment() {

    /**
     * Matches the clicked view's id against the ids of the four provider buttons in the current
     * view to pick a ProviderId; any other view throws. Google alone is also signed out through
     * GoogleAuthSdkWrapper before the view model disconnects the provider.
     */
    private fun disconnectSocial(view: View) {
        val providerId = when (view.id) {
            requireView().findViewById<View>(R.id.googleButton).id -> ProviderId.google
            requireView().findViewById<View>(R.id.fbButton).id -> ProviderId.facebook
            requireView().findViewById<View>(R.id.clButton).id -> ProviderId.odnoklassniki
            requireView().findViewById<View>(R.id.vkButton).id -> ProviderId.vkontakte
            else -> throw Exception("Unknown provider!")
        }

        if (providerId == ProviderId.google) {
            GoogleAuthSdkWrapper.signOut(requireActivity())
        }

        userViewModel().disconnectProvider(providerId)
    }

    /**
     * Both this and doAccountExit clear the stored "user_email" preference before calling the view
     * model; the two differ only in which view model call follows.
     */
    private fun doAccountDelete() {
        prefs()["user_email"] = ""
        userViewModel().accountDelete()
    }

    private fun doAccountExit() {
        prefs()["user_email"] = ""
        userViewModel().accountExit()
    }

    /**
     * Uses the same id-to-button mapping as disconnectSocial but yields the provider's display
     * string; an unknown id throws.
     */
    private fun getSocialTitle(view: View) = getString(
        when (view.id) {
            requireView().findViewById<View>(R.id.fbButton).id -> R.string.settings_login_fb
            requireView().findViewById<View>(R.id.clButton).id -> R.string.settings_login_class
            requireView().findViewById<View>(R.id.vkButton).id -> R.string.settings_login_vk
            requireView().findViewById<View>(R.id.googleButton).id -> R.string.settings_login_google
            else -> throw Exception("What's the fuck? no social network for ${view.id}!!!")
        }
    )

    /**
     * bindedProviders starts with all four providers, and each stored id is removed from it, so
     * what is left is the unbound set, whose buttons are hidden below. For example, providers
     * ["vkontakte"] shows accAddButton and vkButton and hides the fb, cl and google buttons.
     */
    private fun setupUserSocialAccounts() {
        val providersIds = prefs().getStringList("providers", ArrayList<String>())
        val bindedProviders = mutableListOf<ProviderId>(
            ProviderId.facebook, ProviderId.vkontakte, ProviderId.odnoklassniki, ProviderId.google
        )

        requireView().apply {

            // check limit
            if ( providersIds.size == 4 ) {
                findViewById<View>(R.id.accAddButton).visibility = View.GONE
            }
            else {
                findViewById<View>(R.id.accAddButton).visibility = View.VISIBLE
                findViewById<View>(R.id.accAddButton).setOnClickListener {
                    DialogConnectSocialNetwork().show(parentFragmentManager, DialogConnectSocialNetwork.TAG)
                }
            }

            providersIds.forEach { prId ->
                val pId = ProviderId.valueOf(prId)
                // A duplicate id in the list is harmless, because remove on a missing element is a
                // no-op.
                bindedProviders.remove(pId)
                // The vk and odnoklassniki buttons are made visible here, and the google button only
                // when Google services are available. The facebook button keeps whatever visibility
                // the layout gives it.
                when (pId) {
                    ProviderId.vkontakte -> findViewById<View>(R.id.vkButton).visibility = View.VISIBLE
                    ProviderId.odnoklassniki -> findViewById<View>(R.id.clButton).visibility = View.VISIBLE
                    ProviderId.google -> findViewById<View>(R.id.googleButton).visibility =
                        if (isGoogleServicesAvailble()) View.VISIBLE else View.GONE
                    else -> {}
                }
            }

            bindedProviders.forEach {
                when (it) {
                    ProviderId.facebook -> findViewById<View>(R.id.fbButton).visibility = View.GONE
                    ProviderId.vkontakte -> findViewById<View>(R.id.vkButton).visibility = View.GONE
                    ProviderId.odnoklassniki -> findViewById<View>(R.id.clButton).visibility = View.GONE
                    ProviderId.google -> findViewById<View>(R.id.googleButton).visibility = View.GONE
                    else -> {}
                }
            }
        }
    }

    /**
     * The message is the disconnect text, a space, the provider title and "?". The disconnect
     * action is attached to the negative button, and the cast callback is invoked with the clicked
     * view. The only callers pass disconnectSocial, which takes a View.
     */
    @Suppress("UNCHECKED_CAST")
    private fun showAccountDisconnectDlg(onDisconnect: KFunction<Unit>, view: View) {
        val dlgMsg =
            getString(R.string.settings_social_account_dlg_disconnect_content) + " " + getSocialTitle(
                view
            ) + "?"

        val dlg = getDlgBuilder(
            requireActivity(),
            R.string.settings_social_account_dlg_disconnect_title,
            dlgMsg,
            R.string.cancel
        ).setNegativeButton(R.string.settings_social_account_dlg_disconnect) { _, _ ->
            (onDisconnect as (View) -> Unit)(view)
        }.create()

        // The dialog typeface is applied in the show listener, so it runs once the dialog is
        // displayed rather than at creation.
        dlg.setOnShowListener {
            dlg.setTypefaceInDialog()
        }
        dlg.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed and
        // setupUserSocialAccounts never runs without a view.
        userViewModel().profileLive.observe(viewLifecycleOwner) {
            setupUserSocialAccounts()
        }

        requireView().apply {
            findViewById<RoundedImageView>(R.id.avatarImageView).setImageResource(R.drawable.ic_photo_profile_placeholder)

            setupProfile()

            findViewById<View>(R.id.clButton).setOnClickListener { showAccountDisconnectDlg(this@FragmentSettingsAccountDetails::disconnectSocial, it) }
            findViewById<View>(R.id.vkButton).setOnClickListener { showAccountDisconnectDlg(this@FragmentSettingsAccountDetails::disconnectSocial, it) }
            // Without Google services the Google button gets no click handler, matching
            // setupUserSocialAccounts, which hides it in that case.
            if (isGoogleServicesAvailble()) {
                findViewById<View>(R.id.googleButton).setOnClickListener { showAccountDisconnectDlg(this@FragmentSettingsAccountDetails::disconnectSocial, it) }
            }

            findViewById<SemiBoldTextView>(R.id.deleteAccountButton)
                .setOnClickListener {
                    // The lambda given to showBestDlg calls doAccountDelete; the same pattern
                    // below calls doAccountExit for logout.
                    showBestDlg(requireActivity(), R.string.remove_profile, R.string.remove_profile_description, R.string.ok, R.string.cancel) {
                        doAccountDelete()
                    }
                }

            findViewById<View>(R.id.userInfoUpdateButton).setOnClickListener {
                // activity is null-checked, so a click while detached adds no fragment; both
                // screens are added into the R.id.settings container.
                activity?.addFragment(R.id.settings, FragmentSettingsInfoUpdate())
            }

            findViewById<View>(R.id.passChangeButton).setOnClickListener {
                activity?.addFragment(R.id.settings, FragmentSettingsPassChange())
            }

            findViewById<SemiBoldTextView>(R.id.exitAccountButton)
                .setOnClickListener {
                    showBestDlg(requireActivity(), R.string.logout_account, R.string.logout_account_description, R.string.ok, R.string.cancel) {
                        doAccountExit()
                    }
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings_scr_account_details, container, false)
    }

    override fun onDetailsClicked() {
        // nothing
    }

    /**
     * This override and onResume only delegate to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }
}
