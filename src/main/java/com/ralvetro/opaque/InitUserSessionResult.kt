/*
 * Pairs the secret and public halves returned by initUserSession.
 */
package com.ralvetro.opaque

data class InitUserSessionResult(val sec: UserSessionSecret, val pub: UserSession)
