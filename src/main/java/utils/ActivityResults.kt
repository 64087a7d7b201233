package utils

/** Results handed back from screens started for a result. */
object ActivityResults {
    /** Receives one result. */
    fun interface Callback<T> {
        fun onResult(result: T)
    }
}
