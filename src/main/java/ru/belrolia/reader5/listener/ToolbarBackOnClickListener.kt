package ru.belrolia.reader5.listener

import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity

/** The toolbar's back arrow: goes back as the system back button does. */
class ToolbarBackOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        var context = v?.context
        while (context is ContextWrapper && context !is FragmentActivity) context = context.baseContext
        (context as? FragmentActivity)?.onBackPressedDispatcher?.onBackPressed()
    }
}
