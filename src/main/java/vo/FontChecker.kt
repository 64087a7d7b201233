package vo

import util.FontFileUtils

/** Whether an unzipped font folder holds its font file, through util.FontFileUtils. */
object FontChecker {
    @JvmStatic fun isValid(unzipPath: String?): Boolean = FontFileUtils.isValid(unzipPath)
}
