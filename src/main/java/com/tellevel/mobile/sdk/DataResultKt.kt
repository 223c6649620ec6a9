/*
 * Adds a cast that returns the Success case, or null for a Failure.
 */
@file:JvmName("DataResultKt")

package com.tellevel.mobile.sdk

fun <T> DataResult<T>.asSuccessOrNull(): DataResult.Success<T>? = this as? DataResult.Success<T>
