/*
 * Turns paths into PAGFile lists for a TransitionSource. It offers a batch loader driven by a
 * caller-given function and a default loader that picks one file by ratio.
 */
package app.music

import app.imagecache.AppConfig
import com.prisario.mediasdk.module.entity.RatioType
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.libpag.PAGFile

object PagFileLoader {

    // Starts the loader for every string at once and collects the results in input order.
    fun loadPagFiles(
        source: TransitionSource,
        loader: (String) -> PAGFile,
        vararg strings: String
    ): List<PAGFile> {
        // runBlocking holds the caller until every result is awaited. The async blocks share its
        // single thread, so loader calls run one after another in input order. No strings give an
        // empty list.
        return runBlocking {
            strings.map { path ->
                async { loader(path) }
            }.map { it.await() }
        }
    }

    // Does nothing by default.
    fun fillItems(source: TransitionSource, destination: MutableList<PAGFile>?) {
    }

    fun loadPags(source: TransitionSource): List<PAGFile> {
        val base = AppConfig.basePath
        // Reads only AppConfig.ratioType, ignoring musicInitData, with the same mapping as
        // DefaultPagTemplate.pagSuffix.
        val suffix = when (AppConfig.ratioType) {
            RatioType._3_4 -> "/34.pag"
            RatioType._9_16 -> "/916.pag"
            RatioType._16_9 -> "/169.pag"
            RatioType._4_3 -> "/43.pag"
            else -> "/11.pag"
        }
        return listOf(PAGFile.Load(base + suffix))
    }
}
