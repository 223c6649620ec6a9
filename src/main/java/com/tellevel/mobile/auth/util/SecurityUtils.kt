/*
 * Loads the bundled DER root certificate for an environment from the app assets into a byte array.
 */
package com.tellevel.mobile.auth.util

import android.content.res.AssetManager

import com.tellevel.mobile.auth.model.AxonKeyEnv

import java.io.ByteArrayOutputStream
import java.util.Locale

fun getRootCertForEnv(assetManager: AssetManager, env: AxonKeyEnv): ByteArray {
    // Locale.US keeps upper-casing independent of the device locale, so an env named staging opens
    // certs/STAGING.der.
    val assetInputStream = assetManager.open("certs/${env.name.uppercase(Locale.US)}.der")
    val output = ByteArrayOutputStream()
    val buffer = ByteArray(1024)
    var length: Int
    assetInputStream.use {
        // Copies in 1024-byte chunks until read returns -1; use closes the asset stream even if a
        // read throws.
        while ((assetInputStream.read(buffer, 0, 1024).also { length = it }) != -1) {
            output.write(buffer, 0, length)
        }
    }
    output.flush()
    return output.toByteArray()
}
