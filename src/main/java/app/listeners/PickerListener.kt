/*
 * Callback passing back the PickerView and the index of the chosen item.
 */
package app.listeners

import asp.lockmail.customs.PickerView

/**
 * Told which item the user chose in a [PickerView].
 */
interface PickerListener {
    fun onPickerItemSelected(view: PickerView, itemIndex: Int)
}
