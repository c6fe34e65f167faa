package ru.belrolia.reader4.relap

import ru.belrolia.reader4.relap.model.RelapCacheItem

/** Hands an article's recommendations to the screens from a thread of its own. */
class ThreadRecommendationIncome(private val relapCacheItem: RelapCacheItem) : Thread() {
    override fun run() {
        RelapRecommendationIncomeEvent(relapCacheItem).post()
    }

    companion object {
        @JvmStatic
        fun send(relapCacheItem: RelapCacheItem) {
            ThreadRecommendationIncome(relapCacheItem).start()
        }
    }
}
