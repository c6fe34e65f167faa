package ru.belrolia.reader4.relap

import ru.belrolia.reader4.event.BaseEvent
import ru.belrolia.reader4.relap.model.RelapCacheItem

/** Recommendations for an article arrived (or came from the cache). */
class RelapRecommendationIncomeEvent(val relapCacheItem: RelapCacheItem) : BaseEvent()
