package ru.belrolia.reader5.listener

import android.view.View

/**
 * The captions above a row of reactions (one per reaction type): while a finger is on a reaction,
 * its caption shows and the others hide.
 */
class CaptionChangedImpl {
    private val captions = LinkedHashMap<Int, View?>()

    fun setCaptionViewLike(view: View?) = captions.put(5, view)
    fun setCaptionViewSmile(view: View?) = captions.put(10, view)
    fun setCaptionViewAmazing(view: View?) = captions.put(20, view)
    fun setCaptionViewSad(view: View?) = captions.put(30, view)
    fun setCaptionViewAngry(view: View?) = captions.put(40, view)
    fun setCaptionViewDislike(view: View?) = captions.put(50, view)

    /** The reaction type under the finger (0: none). */
    fun onCaptionChanged(type: Int) {
        captions.forEach { (captionType, view) -> view?.visibility = if (captionType == type) View.VISIBLE else View.INVISIBLE }
    }
}
