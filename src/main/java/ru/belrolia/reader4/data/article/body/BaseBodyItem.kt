package ru.belrolia.reader4.data.article.body

import ru.belrolia.reader4.data.article.IBodyItem
import java.io.Serializable

/** Base of the body items: the backend sends each with an int "type". */
abstract class BaseBodyItem(var type: Int = 0) : IBodyItem, Serializable {
    override fun getIntType(): Int = type
}
