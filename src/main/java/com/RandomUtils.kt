package com

import kotlin.random.Random

object RandomUtils {
    /** A random int from from to until - 1. */
    @JvmStatic
    fun randomInt(from: Int, until: Int): Int = Random.nextInt(from, until)
}
