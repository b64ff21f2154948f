/*
 * Pairs a RegisterSec with a RegisterPub as a single data-class value.
 */
package com.ralvetro.opaque

data class InitUserResult(
    val sec: RegisterSec,
    val pub: RegisterPub,
)
