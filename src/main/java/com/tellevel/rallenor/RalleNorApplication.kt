/*
 * Defines the Hilt application entry point, which supplies injected auth dependencies and a
 * WorkManager configuration built on the injected worker factory. On creation it registers the
 * MobileProtect violation callback and initialises protection, resets the logging super
 * properties, sets the user-agent system property, and then builds the log framework. The log
 * framework setup needs the injected uploader, so it runs after the superclass has performed
 * injection.
 */
package com.tellevel.rallenor

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.tellevel.mobile.auth.AuthExternalDependencies
import com.tellevel.mobile.auth.HasExternalAuthDependencies
import com.tellevel.mobile.auth.client.UserAgentInterceptor
import com.tellevel.mobile.logging.DefaultLogFrameworkV2
import com.tellevel.mobile.logging.LogFrameworkV2
import com.tellevel.mobile.logging.LogLevel
import com.tellevel.mobile.logging.SuperProperties
import com.tellevel.mobile.logging.edit
import com.brisario.mobileprotect.MobileProtect
import dagger.hilt.android.HiltAndroidApp
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.slf4j.toKLogger
import java.io.File
import javax.inject.Inject
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.seconds
import org.slf4j.LoggerFactory

/**
 * Key and value pair written into SuperProperties on every start, alongside the debug flag.
 */
const val LOG_KEY = "appName"
const val APP_NAME_DC = "dc"
const val IS_DEBUG = "debug"

@HiltAndroidApp
open class RalleNorApplication : Hilt_RalleNorApplication(), HasExternalAuthDependencies, Configuration.Provider {

    @Inject
    lateinit var logUploader: LogFrameworkV2.LogUploader

    @Inject
    lateinit var authExternalDependencies: AuthExternalDependencies

    override val externalAuthDependencies: AuthExternalDependencies
        get() = authExternalDependencies

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * Supplying the Hilt worker factory lets WorkManager build workers whose constructors receive
     * injected dependencies.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    lateinit var logFramework: LogFrameworkV2

    /**
     * Logs go under filesDir/logs. The upload cache rolls files daily, keeps 30, uses a zero
     * upload interval and deletes files once uploaded. Local file logging is turned off via
     * LogLevel.OFF.
     */
    private fun initializeLogFramework() {
        logFramework = DefaultLogFrameworkV2(
            config = LogFrameworkV2.Config(
                logDirPath = File(filesDir, "logs").absolutePath,
                versionCode = packageManager.getPackageInfo(packageName, 0).longVersionCode,
                logcatLevel = LogLevel.INFO,
                crashlyticsLevel = LogLevel.WARN,
                uploadCacheConfig = LogFrameworkV2.UploadCacheConfig(
                    uploadInterval = 0.seconds,
                    rolloverInterval = 1.days,
                    maxFileHistory = 30,
                    logLevel = LogLevel.INFO,
                    deleteAfterUpload = true,
                ),
                localLogConfig = LogFrameworkV2.LocalLogConfig(
                    rolloverInterval = 1.days,
                    maxFileHistory = 30,
                    logLevel = LogLevel.OFF,
                ),
            ),
            logUploader = logUploader,
        )
        logger.info { "LogFrameworkV2 initialized" }
    }

    private fun setupMobileProtect() {
        // Each reported violation is logged at error level with the violation string in the
        // payload.
        MobileProtect.setProtectionCallback({ violation: String ->
            logger.atError {
                this.message = "MobileProtect violation detected"
                this.payload = mapOf("violation" to violation)
            }
        })
        // The callback is registered before init, so it is in place when protection starts.
        MobileProtect.init(this, R.xml.mobileprotect)
    }

    override fun onCreate() {
        // The generated Hilt superclass injects the lateinit fields here, so none of them may be
        // read before this call.
        super.onCreate()

        setupMobileProtect()
        // Clearing first means only these two entries remain, whatever earlier code stored.
        SuperProperties.edit {
            clear()
            put(LOG_KEY, APP_NAME_DC)
            put(IS_DEBUG, "false")
        }
        UserAgentInterceptor.setUserAgentSystemProperty(this)
        // Must follow super.onCreate because it reads the injected logUploader.
        initializeLogFramework()
    }

    companion object {
        /**
         * Shared SLF4J logger wrapped as a KLogger, used by both the setup methods and the
         * protection callback.
         */
        private val logger: KLogger = LoggerFactory.getLogger("RalleNorApplication").toKLogger()
    }
}
