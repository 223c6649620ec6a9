package com.tellevel.mobile.auth.model

import kotlin.jvm.JvmStatic

/**
 * Keep-alive used to extend a session.
 */
class KeepAlive {

    /**
     * Simple factory.
     */
    companion object {

        /**
         * Static creator.
         *
         * @return a new instance.
         */
        @JvmStatic
        fun create(): KeepAlive {
            // Each call returns a new instance. The class holds no state.
            return KeepAlive()
        }
    }
}
