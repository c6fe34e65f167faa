package ru.belrolia.reader.activity

import ru.belrolia.reader5.activity.BaseBestActivity

/** Base of the edition picker: the app's activity base (edition, colour scheme, orientation). */
open class BaseActivity : BaseBestActivity()
