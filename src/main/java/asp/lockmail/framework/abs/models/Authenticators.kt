/*
 * Turns each kind of authentication message into a single-line Base64 string of JSON and turns
 * such a string back into the message. Each nested data class holds one message's fields and a
 * fixed type tag. Its toJSON goes object, then Gson JSON, then UTF-8 bytes, then Base64 with
 * NO_WRAP. Its companion fromJSON runs those steps in reverse. Every method builds a new Gson by
 * calling GsonFactory's setup, configure and build in that order, so no state is shared between
 * calls. The generic toBase64JSON and fromBase64JSON use the same pipeline for whatever class the
 * caller names as T.
 */
package asp.lockmail.framework.abs.models

import android.util.Base64
import serialization.GsonFactory

/**
 * Being sealed, a when over Authenticators can be exhaustive only by covering all eight nested
 * subclasses below. The base declares no fields of its own.
 */
sealed class Authenticators {

    data class PasswordAuthentication(
        val password: String,
    ) : Authenticators() {
        /**
         * The tag is a body property, not a constructor parameter, so the data class equals,
         * hashCode, copy and toString ignore it. Two messages with equal fields compare equal
         * whatever tag a decode left in this field. The same holds for every tag below.
         */
        val type = "password"

        fun toJSON(): String {
            // The factory is configured in this fixed order (setup, configure, build) in every
            // method of the file. Changing the order in one place could make that method's JSON
            // differ from the others.
            val factory = GsonFactory()
            factory.setup()
            factory.configure()
            val gson = factory.build()

            // The explicit class tells Gson to take its fields from PasswordAuthentication itself
            // rather than from a supertype.
            val stringJson = gson.toJson(this, PasswordAuthentication::class.java)
            // Base64 turns every 3 bytes into 4 characters, so a 30-byte JSON text becomes 40
            // characters. NO_WRAP leaves out the line breaks and the trailing newline, so the
            // result fits on one line.
            return Base64.encodeToString(stringJson.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        }

        companion object {
            fun fromJSON(json: String): PasswordAuthentication {
                val factory = GsonFactory()
                factory.setup()
                factory.configure()
                val gson = factory.build()

                // Input that is not valid Base64 makes Base64.decode throw
                // IllegalArgumentException before any JSON parsing starts.
                val jsonDecoded = Base64.decode(json, Base64.NO_WRAP)
                val stringJSON = jsonDecoded.toString(Charsets.UTF_8)
                // Gson sets fields from matching JSON keys. The type field is read back from the
                // JSON like any other field, so this call does not check it against the tag.
                return gson.fromJson(stringJSON, PasswordAuthentication::class.java)
            }
        }
    }

    data class OpaqueRegisterClientParameters(
        val alpha: String,
    ) : Authenticators() {
        /**
         * The same single-line Base64 JSON scheme as the password message, tagged with its own
         * constant.
         */
        val type = "clientparams"

        fun toJSON(): String {
            val factory = GsonFactory()
            factory.setup()
            factory.configure()
            val gson = factory.build()

            val stringJson = gson.toJson(this, OpaqueRegisterClientParameters::class.java)
            return Base64.encodeToString(stringJson.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        }

        companion object {
            fun fromJSON(json: String): OpaqueRegisterClientParameters {
                val factory = GsonFactory()
                factory.setup()
                factory.configure()
                val gson = factory.build()

                val jsonDecoded = Base64.decode(json, Base64.NO_WRAP)
                val stringJSON = jsonDecoded.toString(Charsets.UTF_8)
                return gson.fromJson(stringJSON, OpaqueRegisterClientParameters::class.java)
            }
        }
    }

    /**
     * A two-field message. toJSON and fromJSON are exact mirrors, so encoding and then decoding
     * gives an equal object.
     */
    data class OpaqueRegisterServerParameters(
        val beta: String,
        val pubS: String,
    ) : Authenticators() {
        val type = "serverparams"

        fun toJSON(): String {
            val factory = GsonFactory()
            factory.setup()
            factory.configure()
            val gson = factory.build()

            val stringJson = gson.toJson(this, OpaqueRegisterServerParameters::class.java)
            return Base64.encodeToString(stringJson.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        }

        companion object {
            fun fromJSON(json: String): OpaqueRegisterServerParameters {
                val factory = GsonFactory()
                factory.setup()
                factory.configure()
                val gson = factory.build()

                val jsonDecoded = Base64.decode(json, Base64.NO_WRAP)
                val stringJSON = jsonDecoded.toString(Charsets.UTF_8)
                return gson.fromJson(stringJSON, OpaqueRegisterServerParameters::class.java)
            }
        }
    }

    /**
     * The three constructor strings are carried as opaque text. Nothing here checks their format
     * or length.
     */
    data class OpaqueRegisterClientAuthentication(
        val pubU: String,
        val salt: String,
        val c: String,
    ) : Authenticators() {
        val type = "registerclientauthentication"

        fun toJSON(): String {
            val factory = GsonFactory()
            factory.setup()
            factory.configure()
            val gson = factory.build()

            val stringJson = gson.toJson(this, OpaqueRegisterClientAuthentication::class.java)
            return Base64.encodeToString(stringJson.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        }

        companion object {
            fun fromJSON(json: String): OpaqueRegisterClientAuthentication {
                val factory = GsonFactory()
                factory.setup()
                factory.configure()
                val gson = factory.build()

                val jsonDecoded = Base64.decode(json, Base64.NO_WRAP)
                val stringJSON = jsonDecoded.toString(Charsets.UTF_8)
                return gson.fromJson(stringJSON, OpaqueRegisterClientAuthentication::class.java)
            }
        }
    }
    /**
     * Only r may be null. Whether a null r is written as an explicit JSON null or left out depends
     * on how GsonFactory is configured.
     */
    data class OpaqueClientAuthentication (
        val alpha: String,
        val pubXU: String,
        val r: String?,
    ) : Authenticators() {
        val type = "clientauthentication"

        fun toJSON(): String {
            val factory = GsonFactory()
            factory.setup()
            factory.configure()
            val gson = factory.build()

            val stringJson = gson.toJson(this, OpaqueClientAuthentication::class.java)
            return Base64.encodeToString(stringJson.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        }

        companion object {
            fun fromJSON(json: String): OpaqueClientAuthentication {
                val factory = GsonFactory()
                factory.setup()
                factory.configure()
                val gson = factory.build()

                val jsonDecoded = Base64.decode(json, Base64.NO_WRAP)
                val stringJSON = jsonDecoded.toString(Charsets.UTF_8)
                return gson.fromJson(stringJSON, OpaqueClientAuthentication::class.java)
            }
        }
    }

    /**
     * The type name is spelled Challange, but its tag constant spells the word "serverchallenge".
     * Code that reads the tag must use the constant's spelling.
     */
    data class OpaqueServerChallange (
        val beta: String,
        val pubXS: String,
        val salt: String,
        val fSK: String,
        val c: String
    ) : Authenticators() {
        val type = "serverchallenge"

        fun toJSON(): String {
            val factory = GsonFactory()
            factory.setup()
            factory.configure()
            val gson = factory.build()

            val stringJson = gson.toJson(this, OpaqueServerChallange::class.java)
            return Base64.encodeToString(stringJson.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        }

        companion object {
            fun fromJSON(json: String): OpaqueServerChallange {
                val factory = GsonFactory()
                factory.setup()
                factory.configure()
                val gson = factory.build()

                val jsonDecoded = Base64.decode(json, Base64.NO_WRAP)
                val stringJSON = jsonDecoded.toString(Charsets.UTF_8)
                return gson.fromJson(stringJSON, OpaqueServerChallange::class.java)
            }
        }
    }

    /**
     * A single-field message. The same four-step build, serialize, encode and reverse pipeline
     * applies.
     */
    data class OpaqueClientChallangeResponse(
        val fPK: String,
    ) : Authenticators() {
        val type = "challengeresponse"

        fun toJSON(): String {
            val factory = GsonFactory()
            factory.setup()
            factory.configure()
            val gson = factory.build()

            val stringJson = gson.toJson(this, OpaqueClientChallangeResponse::class.java)
            return Base64.encodeToString(stringJson.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        }

        companion object {
            fun fromJSON(json: String): OpaqueClientChallangeResponse {
                val factory = GsonFactory()
                factory.setup()
                factory.configure()
                val gson = factory.build()

                val jsonDecoded = Base64.decode(json, Base64.NO_WRAP)
                val stringJSON = jsonDecoded.toString(Charsets.UTF_8)
                return gson.fromJson(stringJSON, OpaqueClientChallangeResponse::class.java)
            }
        }
    }

    /**
     * otpCounter is an Int, so it is written as a JSON number rather than a string. A counter of 5
     * goes out as 5 and comes back as the Int 5.
     */
    data class HOTPParameters (
        val otpKey: String,
        val otpCounter: Int
    ) : Authenticators() {
        val type = "hotpparams"

        fun toJSON(): String {
            val factory = GsonFactory()
            factory.setup()
            factory.configure()
            val gson = factory.build()

            val stringJson = gson.toJson(this, HOTPParameters::class.java)
            return Base64.encodeToString(stringJson.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        }

        companion object {
            fun fromJSON(json: String): HOTPParameters {
                val factory = GsonFactory()
                factory.setup()
                factory.configure()
                val gson = factory.build()

                val jsonDecoded = Base64.decode(json, Base64.NO_WRAP)
                val stringJSON = jsonDecoded.toString(Charsets.UTF_8)
                // A counter in the JSON that is not a whole number within the Int range makes Gson
                // throw instead of returning an object.
                return gson.fromJson(stringJSON, HOTPParameters::class.java)
            }
        }
    }

    // Serializes this object as type T and encodes the JSON as single-line Base64.
    inline fun <reified T> toBase64JSON(): String {
        val factory = GsonFactory()
        factory.setup()
        factory.configure()
        val gson = factory.build()

        // Gson picks the fields to write from T's class, not the runtime class. T must therefore
        // name the concrete subclass; naming the field-less base Authenticators would write none
        // of the subclass fields.
        val stringJson = gson.toJson(this, T::class.java)
        return Base64.encodeToString(stringJson.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    companion object {
        // Decodes single-line Base64 JSON into an instance of T.
        inline fun <reified T> fromBase64JSON(json: String): T {
            val factory = GsonFactory()
            factory.setup()
            factory.configure()
            val gson = factory.build()

            // This decode mirrors the encoding of toBase64JSON. Output from any subclass's toJSON
            // can also be read here, given the matching T.
            val jsonDecoded = Base64.decode(json, Base64.NO_WRAP)
            val stringJSON = jsonDecoded.toString(Charsets.UTF_8)
            return gson.fromJson(stringJSON, T::class.java)
        }
    }
}
