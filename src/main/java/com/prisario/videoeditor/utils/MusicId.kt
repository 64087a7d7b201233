/*
 * Pairs a music kind with an id. getOnlineType returns "online", and toString labels the fields a
 * and b.
 */
package com.prisario.videoeditor.utils

data class MusicId(val kind: String, val value: String) {

    override fun toString(): String {
        return "MusicId(a=$kind, b=$value)"
    }

    companion object {
        private val LOCAL_TYPE = "local"
        private val ONLINE_TYPE = "online"

        fun getOnlineType(): String {
            return ONLINE_TYPE
        }
    }
}
