package com.tellevel.mobile.auth

/**
 * Provides the external dependencies used by the authentication framework.
 */
interface HasExternalAuthDependencies {
    /**
     * Declared as a property, so implementers choose whether each read returns the same instance.
     */
    val externalAuthDependencies: AuthExternalDependencies
}
