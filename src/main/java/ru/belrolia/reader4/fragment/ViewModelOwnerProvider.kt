package ru.belrolia.reader4.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.internal.Lambda

/**
 * Each call gives the fragment itself as the owner of its view models.
 */
class ViewModelOwnerProvider(private val fragment: Fragment) : Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment
}
