/*
 * Makes a Material collapsing toolbar that styles itself in each of its three constructors. Each
 * one calls applyStyle, which sets the background to R.color.tint_primary and uses
 * SputnikTypefaces.regular() for the collapsed and expanded titles.
 */
package ru.belrolia.sp21.ui.views

import android.content.Context
import android.util.AttributeSet
import com.SputnikTypefaces
import com.google.android.material.appbar.CollapsingToolbarLayout
import ru.belrolia.reader.R

class Sp21CollapsingToolbarLayout : CollapsingToolbarLayout {

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        applyStyle(context)
    }

    /**
     * Public and repeatable, since every call sets the same fixed values again; the context
     * argument is not read.
     */
    fun applyStyle(context: Context) {
        setBackgroundResource(R.color.tint_primary)

        setCollapsedTitleTypeface(SputnikTypefaces.regular())
        setExpandedTitleTypeface(SputnikTypefaces.regular())
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyStyle(context)
    }

    constructor(context: Context) : super(context) {
        applyStyle(context)
    }
}
