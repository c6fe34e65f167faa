package com

import android.view.View

/** The catalog's search-and-favourites row (its actions are in the catalog's menu). */
class CatalogSearchAndFavoritesHolder(itemView: View) : BaseNewsViewHolder(itemView) {
    fun onBind() {}
}
