/*
 * A preference category header that reads row and title accessibility descriptions from XML
 * attributes at construction and applies them on every bind, the same way the plain preference
 * variant does. On each bind it also recolours the title text with PreferenceCategoryColor.
 */
package asp.lockmail.customs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import asp.lockmail.R
import resources.ResourceIds

class PreferenceCategoryAccessibility
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.preferenceCategoryStyle,
        defStyleRes: Int = android.R.attr.preferenceCategoryStyle,
    ) : PreferenceCategory(context, attrs, defStyleAttr, defStyleRes) {
        private var itemDescription: String? = null
        private var titleDescription: String? = null

        init {
            loadAttributes(attrs)
        }

        // Index 1 of the ResourceIds.PreferenceCategoryAccessibility array becomes the row
        // description and index 0 the title description; a null attribute set leaves both null.
        fun loadAttributes(attributeSet: AttributeSet?) {
            attributeSet?.let {
                val attrs =
                    context.obtainStyledAttributes(it, ResourceIds.PreferenceCategoryAccessibility)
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
                (it.itemView.findViewById<View>(android.R.id.title) as TextView).let { view ->
                    view.contentDescription = titleDescription
                    view.setTextColor(it.itemView.context.getColor(R.color.PreferenceCategoryColor))
                }
            }
        }
    }
