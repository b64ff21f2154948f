package keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A spacer at the bottom of a screen: KeyboardAnimation sets its bottom margin while the keyboard
 * is open (before API 30, where insets are not animated).
 */
class KeyboardInsetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs)
