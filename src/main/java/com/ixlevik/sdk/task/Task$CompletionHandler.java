/*
 * Generic handler interface that declares no methods of its own.
 */
package com.ixlevik.sdk.task;

public interface Task$CompletionHandler<T> {
}
