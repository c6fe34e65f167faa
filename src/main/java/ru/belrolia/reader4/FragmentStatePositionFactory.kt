/*
 * Singleton factory that returns a new, empty, insertion-ordered String-to-Int map on each call.
 */
package ru.belrolia.reader4

private object FragmentStatePositionFactory : () -> MutableMap<String, Int> {
    override fun invoke(): MutableMap<String, Int> = linkedMapOf()
}
