package com

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dordeza.sputnik.R

/** The decor row above a list: tinted like the toolbar (the breaking colour while there is breaking news). */
class TriangleDecorHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(hasBreaking: Boolean) {
        itemView.setBackgroundResource(if (hasBreaking) R.color.tint_tertiary else R.color.tint_primary)
    }
}
