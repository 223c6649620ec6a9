/*
 * Declares shared top-level values: a no-op suspend callback and a coroutine Mutex.
 */
@file:JvmName("CrashHelperKt")

package com.brisario.mobileprotect.protection

import kotlinx.coroutines.sync.Mutex

val EMPTY_SUSPENDABLE_CALLBACK: suspend (String) -> Unit = {}

val m = Mutex()
