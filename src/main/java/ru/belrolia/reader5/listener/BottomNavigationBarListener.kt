/*
 * Each of the five menu item ids maps to one IActionBottomBar method.
 */
package ru.belrolia.reader5.listener

import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import ru.belrolia.reader.R
import ru.belrolia.reader5.interfaces.IActionBottomBar

/** Passes the chosen bottom-bar item on to its tab action; an unknown item is not selected. */
class BottomNavigationBarListener(private val action: IActionBottomBar) :
    BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Exactly one tab action runs per selection.
        when (item.itemId) {
            R.id.page_main -> action.onSelectedMain()
            R.id.page_popular -> action.onSelectedPopular()
            R.id.page_catalog -> action.onSelectedCatalog()
            R.id.page_chats -> action.onSelectedChats()
            R.id.page_more -> action.onSelectedMore()
            else -> return false
        }
        // Returning true tells BottomNavigationView to mark the item as selected. The else branch
        // returns false, which leaves the selection as it was.
        return true
    }
}
