package ru.belrolia.reader5.data.informer

import ru.belrolia.riadata.informer.Breaking

/** The informer's answer: the breaking news, if any. */
data class AnswerInformer(var breaking: Breaking? = null)
