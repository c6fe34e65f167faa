/*
 * Shows a dialog offering registration or login, each of which closes the dialog and opens
 * BestSettingsActivity with its own request code. The layout is inflated in onCreateView, and the
 * button listeners are attached in onViewCreated once that view exists. The peek height comes from
 * a dimension resource.
 */
package ru.belrolia.reader5.settings.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import ru.belrolia.reader.R
import ru.belrolia.reader5.settings.BestSettingsActivity
import ru.belrolia.reader5.settings.base.DialogSettingsBase

class DialogSignInSignUp : DialogSettingsBase() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_settings_dialog_signin_signup, container, false)
    }

    /**
     * The dimension is converted to whole pixels for the current display. requireContext() means
     * this must only be called while the fragment is attached.
     */
    override fun getPeekHeight(): Int {
        val resources = requireContext().resources
        return resources.getDimensionPixelSize(R.dimen.bottom_dialog_signin_signup_height)
    }

    companion object {
        val TAG: String = "DialogSignInSignUp"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // this.view is the layout returned by onCreateView, so the non-null assertion holds here.
        // The dialog is dismissed before the activity starts, and the register button passes 1028.
        this.view!!.findViewById<LinearLayout>(R.id.registerButton)
            .setOnClickListener {
                this@DialogSignInSignUp.dismiss()
                BestSettingsActivity.runBestSettingsActivity(
                    requireActivity(),
                    1028
                )
            }
        // This is the same flow as the register button, but the login button passes 1027.
        this.view!!.findViewById<LinearLayout>(R.id.loginButton)
            .setOnClickListener {
                this@DialogSignInSignUp.dismiss()
                BestSettingsActivity.runBestSettingsActivity(
                    requireActivity(),
                    1027
                )
            }
    }

}
