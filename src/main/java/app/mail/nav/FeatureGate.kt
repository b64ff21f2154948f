package app.mail.nav

interface FeatureGate {
    val isEnabled: Boolean
    /**
     * Only isSupported has a default, which is true; implementers must supply the other two.
     */
    val isVisible: Boolean
    val isSupported: Boolean
        get() = true
}
