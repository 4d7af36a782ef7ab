package com.alrolio.utilities

/**
 * Makes one instance from the first argument it is given and returns that one afterwards.
 */
open class SingleParamSingletonHolder<T, A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T = instance ?: synchronized(this) {
        instance ?: creator(arg).also { instance = it }
    }
}
