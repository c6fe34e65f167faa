package com

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dordeza.sputnik.R

/** The catalog's search-and-favourites row: its favourites entry runs the catalog's menu item, whose bar is hidden. */
class CatalogSearchAndFavoritesHolder(itemView: View) : BaseNewsViewHolder(itemView) {
    fun onBind() {
        itemView.setOnClickListener {
            FragmentManager.findFragment<Fragment>(itemView).requireView().findViewById<Toolbar>(R.id.toolbar)
                .menu.performIdentifierAction(R.id.action_open_favorites, 0)
        }
    }
}
