/*
 * Pairs a version code with an interval time as a value type. Equality and hashing use both
 * fields, and toString labels them with m-prefixed names under a TestVersion tag.
 */
package com.prisario.videoeditor.entity

data class ConfigVersion(var versionCode: String, var intervalTime: Long) {
    override fun toString(): String {
        return "TestVersion{" +
                "mVersionCode='" + versionCode + '\'' +
                ", mIntervalTime=" + intervalTime +
                '}'
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ConfigVersion) return false
        return versionCode == o.versionCode && intervalTime == o.intervalTime
    }

    override fun hashCode(): Int {
        var result = versionCode.hashCode()
        result = 31 * result + intervalTime.hashCode()
        return result
    }
}
