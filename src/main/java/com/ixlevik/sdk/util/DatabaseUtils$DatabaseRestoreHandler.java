/*
 * Restore handler interface that declares no methods of its own.
 */
package com.ixlevik.sdk.util;

public interface DatabaseUtils$DatabaseRestoreHandler {
}
