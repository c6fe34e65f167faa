package com

/** A row that asks for data once; resetRequestFlag lets its next bind ask again (after a failure). */
interface RequestFlagHolder {
    fun resetRequestFlag()
}
