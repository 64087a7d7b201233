/*
 * Stores a set of values at each word's node; wordsWithPrefix finds the prefix node and gathers
 * every set beneath it, depth-first.
 */
package app.util.trie

import app.util.ListUtils

class WordTrie : TrieNode() {
    /**
     * Child order follows the HashMap, so the result order is unspecified, and values repeated
     * across sets are kept.
     */
    private fun collectWords(words: MutableList<Any?>) {
        val value: Set<*>? = getValue() as Set<*>?
        if (value != null) {
            words.addAll(value)
        }
        for (trie in getChildren().values) {
            (trie as WordTrie).collectWords(words)
        }
    }

    override fun createChild(): TrieNode {
        return WordTrie()
    }

    fun wordsWithPrefix(prefix: String): List<*> {
        val words: MutableList<Any?> = ArrayList()
        // An unknown prefix returns the empty list.
        val trie: WordTrie = searchPrefix(prefix) as WordTrie? ?: return words
        trie.collectWords(words)
        return words
    }

    fun insertWords(word: String, data: List<*>, index: Int = 0) {
        insert(word, ListUtils.toSet(data), index)
    }
}
