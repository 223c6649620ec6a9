package com.tellevel.rallenor

import androidx.work.impl.WorkManagerImpl
import com.brisario.mobileprotect.model.MobileProtectDbHandler
import com.google.firebase.FirebaseApp
import com.tellevel.mobile.auth.AuthTestApp
import com.tellevel.rallenor.util.RfidScannerReaderImpl
import org.robolectric.shadows.ShadowApplication

/**
 * RalleNorApplication as it starts on this machine: the device's parts first (AuthTestApp.startDevice: the
 * stand-in server, the AndroidKeyStore, paced frames), Firebase started as its provider would, the backend
 * setting pointed at the stand-in, and the process singletons of the libraries cleared, since Robolectric
 * keeps statics from one test to the next.
 */
class RalleNorTestApp : RalleNorApplication() {
    override fun onCreate() {
        AuthTestApp.startDevice()
        System.setProperty("rallenor.overrideUrl", AuthTestApp.server.baseUrl)
        for ((declaring, field) in listOf(MobileProtectDbHandler::class.java to "mpDbHandlerInstance",
            WorkManagerImpl::class.java to "sDefaultInstance", WorkManagerImpl::class.java to "sDelegatedInstance",
            RfidScannerReaderImpl::class.java to "instance")) {
            AuthTestApp.resetStatic(declaring, field, declaring)
        }
        FirebaseApp.initializeApp(this)
        // the app runs in its own default process, where WorkManager's in-process scheduler works
        ShadowApplication.setProcessName(packageName)
        applicationInfo.processName = packageName
        super.onCreate()
    }
}
