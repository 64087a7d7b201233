/*
 * Wraps a plain function as a LiveData observer; equality and hashing go by the wrapped function,
 * so two wrappers around one function compare equal.
 */
package com.prisario.videoeditor.activity

import androidx.lifecycle.Observer

internal class FunctionObserver(
    private val function: Function1<Any?, Unit>,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean = other is FunctionObserver && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
