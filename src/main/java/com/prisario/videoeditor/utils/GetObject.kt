package com.prisario.videoeditor.utils

/** Reads the JSON string stored under [key] and deserializes it with Gson. */
suspend inline fun <reified T> getObject(key: String): T? {
    // Only T's raw class reaches Gson, so any type arguments of T are lost.
    return SharedPreferencesUtil.gson.fromJson(SharedPreferencesUtil.getStringSuspend(key), T::class.java)
}
