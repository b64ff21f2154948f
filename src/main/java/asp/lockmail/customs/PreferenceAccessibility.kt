/*
 * A settings preference that reads two accessibility descriptions from XML attributes when
 * constructed and applies them each time its row is bound: one to the whole row and one to the
 * row's title text.
 */
package asp.lockmail.customs

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import resources.ResourceIds

class PreferenceAccessibility
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : Preference(context, attrs) {
        private var itemDescription: String? = null
        private var titleDescription: String? = null

        init {
            loadAttributes(attrs)
        }

        fun loadAttributes(attributeSet: AttributeSet?) {
            attributeSet?.let {
                // Index 1 feeds the row description and index 0 the title description; absent
                // entries leave null.
                val attrs = context.obtainStyledAttributes(it, ResourceIds.PreferenceAccessibility)
                if (attrs.hasValue(1)) {
                    this.itemDescription = attrs.getString(1)
                }
                if (attrs.hasValue(0)) {
                    this.titleDescription = attrs.getString(0)
                }
                attrs.recycle()
            }
        }

        @Override
        override fun onBindViewHolder(holder: PreferenceViewHolder) {
            super.onBindViewHolder(holder)
            holder?.let {
                it.itemView.contentDescription = itemDescription
                // The bound layout must contain a view with android.R.id.title, otherwise the !!
                // throws while the row is bound.
                it.itemView.findViewById<TextView>(android.R.id.title)!!.contentDescription =
                    titleDescription
            }
        }
    }
