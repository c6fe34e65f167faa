package com

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Stand-in for the ad page between articles of the pager (ads are not served here): an empty page. */
class StubAdFragments : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(inflater.context)

    companion object {
        @JvmStatic
        fun newInstance(adWrapperHashCode: Int, position: Int): StubAdFragments {
            val fragment = StubAdFragments()
            fragment.arguments = Bundle().apply {
                putInt("adWrapperHashCode", adWrapperHashCode)
                putInt("position", position)
            }
            return fragment
        }
    }
}
