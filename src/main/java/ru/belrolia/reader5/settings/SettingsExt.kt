/*
 * Extension helpers for finding fragments, running fragment transactions and setting the action
 * bar title from a fragment.
 */
package ru.belrolia.reader5.settings

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

fun AppCompatActivity.findFragment(id: Int) = supportFragmentManager.findFragmentById(id)

fun AppCompatActivity.findFragment(tag: String) = supportFragmentManager.findFragmentByTag(tag)

/**
 * The lambda adds operations to a new transaction, which is then committed; commit() schedules it
 * rather than running it at once.
 */
fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
    beginTransaction()
        .func()
        .commit()
}

/**
 * Because the receiver is nullable, a null fragment counts as not added.
 */
fun Fragment?.isAdded() = this != null && isAdded

fun AppCompatActivity.replaceFragment(fragmentContainer: Int, fragment: Fragment?) {
    // A null fragment leaves the container unchanged.
    fragment?.let {
        supportFragmentManager
            .inTransaction { replace(fragmentContainer, fragment) }
    }
}

fun Fragment.setTitle(@StringRes titleRes: Int) {
    (activity as AppCompatActivity?)?.supportActionBar?.title = getString(titleRes)
}
