package ru.belrolia.reader5

/** An adapter whose rows can be removed by position (swipe to delete). */
interface IDeletableItemAdapter {
    fun deleteItem(position: Int)
}
