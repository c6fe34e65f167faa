package ru.belrolia.reader5.interfaces

/** A screen with the bottom-bar tabs: one action per tab. */
interface IActionBottomBar {
    fun onSelectedMain()
    fun onSelectedPopular()
    fun onSelectedCatalog()
    fun onSelectedChats()
    fun onSelectedMore()
}
