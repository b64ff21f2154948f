/*
 * Turns a JSON string into AddressBookItemResponse objects with Gson; parseAddressBookList just
 * calls the extension.
 */
package app.gateway

import asp.lockmail.core.domain.models.AddressBookItemResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object AddressBookParser {
    fun parseAddressBookList(source: String): List<AddressBookItemResponse> = source.parseAddressBook()

    fun String.parseAddressBook(): List<AddressBookItemResponse> {
        // The anonymous TypeToken subclass keeps the List element type, which Gson needs at
        // runtime.
        val type = object :
            TypeToken<List<AddressBookItemResponse>>() {}.type

        return Gson().fromJson(this, type)
    }
}
