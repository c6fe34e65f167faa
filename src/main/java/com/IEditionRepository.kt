package com

/** Gives the list of editions to choose from. */
interface IEditionRepository {
    fun getEditionsModel(callback: EditionsCallback)
}
