package update

import n6.a_2

/**
 * True when e() returns 2.
 */
fun a_2.isPendingInstall(): Boolean {
    return this.e() == 2
}

/**
 * Status checks below compare f() with fixed codes.
 */
fun a_2.isInstalled(): Boolean {
    return this.f() == 3
}

fun a_2.isPending(): Boolean {
    return this.f() == 1
}

fun a_2.isDownloading(): Boolean {
    return this.f() == 2
}
