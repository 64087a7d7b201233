/*
 * A character trie: each node maps the next character to a child and may hold a value. insert
 * creates missing children through the subclass's createChild, and find follows searchPrefix.
 */
package app.util.trie

abstract class TrieNode {
    private val children = HashMap<Char, TrieNode>()
    private var value: Any? = null

    operator fun get(word: String): Any? {
        return find(word)
    }

    protected fun getChildren(): HashMap<Char, TrieNode> {
        return children
    }

    fun getValue(): Any? {
        return value
    }

    abstract fun createChild(): TrieNode

    /**
     * Recurses one character per level. An empty word stores its value on this node, and inserting
     * the same word again overwrites the value.
     */
    fun insert(word: String, value: Any?, index: Int = 0) {
        if (index == word.length) {
            this.value = value
            return
        }
        val c = word[index]
        var child = children[c]
        if (child == null) {
            child = createChild()
            children[c] = child
        }
        child.insert(word, value, index + 1)
    }

    fun find(word: String): Any? {
        return searchPrefix(word)?.value
    }

    /**
     * Returns null at the first missing character; an empty prefix returns this node.
     */
    protected fun searchPrefix(prefix: String, index: Int = 0): TrieNode? {
        if (index == prefix.length) {
            return this
        }
        val child = children[prefix[index]]
        return child?.searchPrefix(prefix, index + 1)
    }

    override fun toString(): String {
        return "Trie{char:[" + children.keys + "], data:" + value + "}"
    }
}
