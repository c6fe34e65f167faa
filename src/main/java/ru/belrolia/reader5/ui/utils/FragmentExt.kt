package ru.belrolia.reader5.ui.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Insert the passed [fragment] to parent FrameLayout with given [containerId]
 */
inline fun FragmentActivity.addFragment(
    containerId: Int,
    fragment: Fragment,
    addToBackStack: Boolean = true
) {
    // commit() only schedules the transaction, so the fragment is not yet added when this returns.
    supportFragmentManager.beginTransaction().apply {
        add(containerId, fragment)
        // An unnamed back stack entry lets Back undo this add.
        if (addToBackStack) addToBackStack(null)
    }.commit()
}

/**
 * Find already added fragment by [tag]
 */
fun FragmentActivity.findFragment(tag: String): Fragment? =
    supportFragmentManager.findFragmentByTag(tag)

/**
 * Do some operation with [FragmentTransaction]
 */
fun FragmentManager.inTransaction(
    func: FragmentTransaction.() -> FragmentTransaction
) {
    // The lambda must return the transaction it built, because commit runs on its result.
    beginTransaction().func().commit()
}

/**
 * Return true if this fragment exists and added to his parent
 */
fun isAdded(fragment: Fragment?): Boolean = fragment != null && fragment.isAdded

/**
 * Remove already added fragment
 */
fun FragmentActivity.removeFragment(fragment: Fragment) {
    supportFragmentManager.inTransaction { remove(fragment) }
}

/**
 * Replace fragment in parent FrameLayout with given [containerId]
 */
fun FragmentActivity.replaceFragment(
    containerId: Int,
    fragment: Fragment
) {
    // Replace removes every fragment already in the container before adding this one.
    supportFragmentManager.inTransaction {
        replace(
            containerId,
            fragment
        )
    }
}
