/*
 * Turns an EmailAddress's state flags into chip text and chip colours. Every branch checks the
 * flags in the same order: deleted comes first, then a missing licence, then addressability. An
 * address that is neither deleted nor unlicensed but not addressable gets the attention colours.
 * getDisplayText appends a status word to the name. applyChipStyle builds a two-entry background
 * ColorStateList through toColorStateList, adds a single text colour, and sets both on the chip.
 */
package app.contacts

import android.content.Context
import android.content.res.ColorStateList
import asp.lockmail.R
import asp.lockmail.core.domain.models.AddressBookItemFlag
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.isAddressable
import com.google.android.material.chip.Chip

object EmailChips {
    fun getDisplayText(context: Context, address: EmailAddress): String {
        val status = when {
            address.state.contains(AddressBookItemFlag.addressBookItemFlagDeleted) ->
                context.getString(R.string.group_details_deleted_member)
            !address.state.contains(AddressBookItemFlag.addressBookItemFlagHasLicense) ->
                context.getString(R.string.group_details_inactive_member)
            else -> null
        }
        // A status is appended after a space only when one applies. For example, a deleted member
        // gives the display name, a space, then the deleted-member string; with no status the
        // display name stands alone.
        return "${address.displayName}${status?.let { " $it" } ?: ""}"
    }

    fun applyChipStyle(chip: Chip, address: EmailAddress) {
        val context = chip.context

        // Entry order matters because ColorStateList uses the first state set that matches. A
        // selected chip is usually also enabled, so listing selected first gives it the selected
        // colour.
        val chipBackgroundColor = toColorStateList(
            intArrayOf(android.R.attr.state_selected) to context.getColor(
                when {
                    address.state.contains(AddressBookItemFlag.addressBookItemFlagDeleted)
                        -> R.color.ChipBackgroundColorAttentionSelected
                    !address.state.contains(AddressBookItemFlag.addressBookItemFlagHasLicense)
                        -> R.color.ChipBackgroundInactiveSelected
                    address.isAddressable -> R.color.ChipBackgroundColorNormalSelected
                    else -> R.color.ChipBackgroundColorAttentionSelected
                }
            ),
            intArrayOf(android.R.attr.state_enabled) to context.getColor(
                when {
                    address.state.contains(AddressBookItemFlag.addressBookItemFlagDeleted)
                        -> R.color.ChipBackgroundColorAttention
                    !address.state.contains(AddressBookItemFlag.addressBookItemFlagHasLicense)
                        -> R.color.ChipBackgroundInactive
                    address.isAddressable -> R.color.ChipBackgroundColorNormal
                    else -> R.color.ChipBackgroundColorAttention
                }
            )
        )

        val chipTextColor = ColorStateList.valueOf(context.getColor(
            when {
                address.state.contains(AddressBookItemFlag.addressBookItemFlagDeleted) -> R.color.ChipTextColorAttention
                // Unlicensed addresses keep the normal text colour even though their background
                // uses the inactive colour.
                !address.state.contains(AddressBookItemFlag.addressBookItemFlagHasLicense) -> R.color.ChipTextColorNormal
                address.isAddressable -> R.color.ChipTextColorNormal
                else -> R.color.ChipTextColorAttention
            }
        ))

        with(chip) {
            setChipBackgroundColor(chipBackgroundColor)
            setTextColor(chipTextColor)
        }
    }

    /**
     * Splits the pairs into parallel arrays, so the Nth state set maps to the Nth colour and the
     * order of the pairs becomes the matching order.
     */
    fun toColorStateList(vararg mapping: Pair<IntArray, Int>): ColorStateList {
        val (states, colors) = mapping.unzip()
        return ColorStateList(states.toTypedArray(), colors.toIntArray())
    }
}
