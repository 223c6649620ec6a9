/*
 * Turns a Kotlin Result into Failure when it holds an exception, otherwise Success.
 */
@file:JvmName("FlowStateKt")

package com.tellevel.mobile.sdk

fun <T> Result<T>.toFlowState(): FlowState<T> = exceptionOrNull()?.let { FlowState.Failure(it) } ?: FlowState.Success<T>(getOrNull() as T)
