/*
 * Passes font unzipping and readiness checks straight to util.FontFileUtils.
 */
package vo

import util.FontFileUtils

/** Downloaded font files, through util.FontFileUtils. */
object FontFiles {
    @JvmStatic fun unzip(savePath: String?, unzipPath: String?): Boolean = FontFileUtils.unzipFont(savePath, unzipPath)
    /**
     * Also true when only the downloaded zip remains, not yet unzipped.
     */
    @JvmStatic fun isComplete(savePath: String?, unzipPath: String?): Boolean = FontFileUtils.isFontReady(savePath, unzipPath)
}
