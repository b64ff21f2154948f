/*
 * Declares a source that supplies a KeyboardAnimationInfo configuration on request.
 */
package app.core

import app.keyboard.KeyboardAnimationInfo

interface ConfigProvider {
    fun getConfig(): KeyboardAnimationInfo
}
