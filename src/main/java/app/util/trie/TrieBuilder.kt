package app.util.trie

import app.util.ListUtils

fun Map<*, *>.buildTrie(): WordTrie {
    val trie = WordTrie()
    for ((key, value) in this) {
        // Keys must be Strings and values Lists, or the casts throw ClassCastException.
        trie.insert(key as String, ListUtils.toSet(value as List<*>))
    }
    return trie
}

/** Builds word tries for callers that name the builder class. */
object TrieBuilder {
    @JvmStatic
    fun buildTrie(map: Map<*, *>): WordTrie = map.buildTrie()
}
