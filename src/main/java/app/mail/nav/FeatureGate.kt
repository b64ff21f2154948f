package app.mail.nav

interface FeatureGate {
    val isEnabled: Boolean
    /**
     * Only isSupported has a default, which is true; implementers must supply the other two.
     */
    val isDisplayed: Boolean
    val isSupported: Boolean
        get() = true

    // The back rule of the hosting activity reads the gate through these.
    fun shouldHandleBack(): Boolean = isEnabled
    fun handleBack(): Boolean = isDisplayed
    fun canNavigateBack(): Boolean = isSupported
}
