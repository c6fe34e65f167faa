package ru.belrolia.reader4.fragment

import androidx.fragment.app.Fragment

import com.ViewModelOwner

import kotlin.jvm.internal.Lambda

/**
 * Each call asks ViewModelOwner.from for an owner, passing the fragment as both arguments.
 */
class ViewModelOwnerProvider(private val fragment: Fragment) : Lambda<ViewModelOwner>(0), () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(fragment, fragment)
}
