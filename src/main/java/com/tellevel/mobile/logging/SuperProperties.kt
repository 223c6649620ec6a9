/*
 * Holds a process-wide string map that is replaced as a whole. An Editor copies it, changes the
 * copy, and apply() swaps the copy in under the lock.
 */
package com.tellevel.mobile.logging

import java.util.concurrent.ConcurrentHashMap

public object SuperProperties {
    private val logData: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    public fun edit() = Editor()

    public class Editor {
        private val data = synchronized(logData) { logData.toMutableMap() }

        // The last apply wins, so changes from an editor applied in the meantime are dropped.
        public fun apply() {
            synchronized(logData) {
                logData.clear()
                logData.putAll(data)
            }
        }

        public fun clear() = data.clear()

        public fun put(
            key: String,
            value: String,
        ) {
            data[key] = value
        }

        public fun remove(key: String) {
            data.remove(key)
        }
    }

    public fun getAll(): Map<String, String> = synchronized(logData) { logData.toMap() }
}
