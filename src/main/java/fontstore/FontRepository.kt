package fontstore

import com.prisario.photoeditor.entity.FontEntity

/**
 * The fonts the text tools offer: the system "NORMAL" font first, then the bundled fonts
 * font/local_1 .. font/local_27 (assets), in the order the text panel lists them.
 */
class FontRepository private constructor() {

    fun queryLocalFont(): List<FontEntity> {
        val list = ArrayList<FontEntity>()
        list.add(entity("NORMAL", "NORMAL", 0))
        LOCAL_IDS.forEachIndexed { i, id -> list.add(entity("local_$id", "font/local_$id", i + 1)) }
        return list
    }

    private fun entity(name: String, path: String, sort: Int) = FontEntity().apply {
        fontName = name
        fontPath = path
        language = "Local"
        this.sort = sort
    }

    companion object {
        private val LOCAL_IDS = intArrayOf(1, 2, 3, 6, 8, 9, 10, 11, 12, 13, 16, 17, 18, 19, 20, 25, 26, 27)
        private val instance = FontRepository()

        @JvmStatic
        fun getInstance(): FontRepository = instance
    }
}
