/*
 * Fixed presets for opening and ending credit PAG animations, each with a name, size, asset paths
 * and durations; CREDIT1 and CREDIT3 have no ending, shown by an empty path and zero duration.
 */
package com.prisario.mediasdk.module.opengl.theme

enum class OpenCreditsType(
    var typeName: String,
    var totalSize: Long,
    var openCredits: String?,
    var endCredits: String?,
    var openDuration: Long,
    var endDuration: Long
) {
    BD1("birthday1", 448252, "open_credits/bd1_open.pag", "open_credits/bd1_end.pag",
        5000, 5000),
    CREDIT1("credit1", 507976, "open_credits/open_credit1.pag", "",
        4000, 0),
    CREDIT2("credit2", 546972, "open_credits/open_credit2.pag", "open_credits/end_credit1.pag",
        2000, 3600),
    CREDIT3("credit3", 396995, "open_credits/open_credit3.pag", "",
        3700, 0),
    ;
    /**
     * These four paths start as null and, since they sit on enum singletons, are shared by every
     * user of the constant.
     */
    var openRequestPath: String? = null
    var endRequestPath: String? = null
    var openSavePath: String? = null
    var endSavePath: String? = null
}
