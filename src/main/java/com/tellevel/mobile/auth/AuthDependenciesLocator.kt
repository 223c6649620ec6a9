/*
 * Resolves the auth module's dependencies from the Application. The external set is read from an
 * Application that implements HasExternalAuthDependencies and is cached in this object. The
 * internal graph is then built from that cached set.
 */
package com.tellevel.mobile.auth

import android.app.Application

object AuthDependenciesLocator {

    private var externalAuthDependencies: AuthExternalDependencies? = null

    fun getExternalAuthDependencies(application: Application): AuthExternalDependencies {
        // Once a set is cached, the application argument is ignored, so every later call returns
        // the first set found.
        if (externalAuthDependencies != null) return externalAuthDependencies!!
        if (application is HasExternalAuthDependencies) {
            externalAuthDependencies = application.externalAuthDependencies
            return externalAuthDependencies!!
        }

        // Reached only when nothing is cached and the application does not implement the
        // interface.
        throw IllegalArgumentException(
            "Application class must implement HasExternalAuthDependencies " +
                "or auth component should be set with " +
                "AuthDependenciesLocator" +
                ".setExternalAuthDependencies"
        )
    }

    fun getInternalDependencies(application: Application): AuthInternalDependencies {
        return AuthInternalDependencies.getInstance(getExternalAuthDependencies(application))
    }
}
