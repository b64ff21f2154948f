/*
 * Gson conversion for Profile: toJSON serialises directly, while fromJSON turns any parsing
 * exception into null.
 */
@file:JvmName("KeysKt")

package asp.lockmail.core.common.models

import com.google.gson.Gson

fun Profile.Companion.fromJSON(json: String): Profile? {
    return try {
        Gson().fromJson(json, Profile::class.java)
    } catch (ex: Exception) {
        null
    }
}

fun Profile.toJSON(): String = Gson().toJson(this)
