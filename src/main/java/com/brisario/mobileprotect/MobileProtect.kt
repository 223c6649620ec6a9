/*
 * Serves as the SDK's single entry point. It builds a MobileProtectConfig from either a
 * MobileProtectConfiguration object or an XML resource id, then stores the host application and
 * config in shared fields. It then loads the native library and starts telemetry and every
 * protection service in a fixed order. The callback setters write straight into shared state held
 * by CrashHelper and EventsCallback, and they work whether or not init has run. Any exception
 * raised inside init, including the invalid-config IllegalArgumentException, is caught and logged
 * rather than passed to the caller.
 */
package com.brisario.mobileprotect

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import com.brisario.mobileprotect.frauddetection.UserData
import com.brisario.mobileprotect.model.SdkEvent
import com.brisario.mobileprotect.network.TelemetryServerSynchronizer
import com.brisario.mobileprotect.protection.CheatingProtection
import com.brisario.mobileprotect.protection.CrashHelper
import com.brisario.mobileprotect.protection.DebuggerProtection
import com.brisario.mobileprotect.protection.DynamicObfuscation
import com.brisario.mobileprotect.protection.EMPTY_SUSPENDABLE_CALLBACK
import com.brisario.mobileprotect.protection.RootProtection
import com.brisario.mobileprotect.protection.TamperProtection
import com.brisario.mobileprotect.protection.VirtualPrivateNetwork
import com.brisario.mobileprotect.remediations.ClipboardExpirationService
import com.brisario.mobileprotect.remediations.activitylifecyclecallbackprotections.ActivityLifecycleCallbackManager
import com.brisario.mobileprotect.statuschecks.DeveloperOptions
import com.brisario.mobileprotect.statuschecks.IntegrityChecks

/**
 * The object keeps the host Application in a field for the life of the process, which is what this
 * static-field lint warning is about.
 */
@SuppressLint("StaticFieldLeak")
public object MobileProtect {

    /**
     * Stays null until an init call gets past parsing, and setUserIdentifier checks it to decide
     * whether an event can be logged yet.
     */
    @JvmField
    internal var _hostApplication: Application? = null

    /**
     * Replaced only after parsing succeeds, so a failed init leaves any earlier config in place.
     */
    @JvmField
    internal var _config: MobileProtectConfig? = null

    @JvmStatic
    @JvmOverloads
    public fun setProtectionCallback(callback: SuspendableCallback, dryRun: Boolean = false) {
        // Both values live in CrashHelper's shared state, so a later call overwrites them for the
        // whole process.
        CrashHelper.callback = callback
        CrashHelper.dryRun = dryRun
    }

    @JvmStatic
    public fun resetProtectionCallback() {
        // Only the callback is reset, and the dryRun value from the last setProtectionCallback
        // call stays as it was.
        CrashHelper.callback = EMPTY_SUSPENDABLE_CALLBACK
    }

    /**
     * Without JvmOverloads, Java callers must pass both arguments, and the default applies only to
     * Kotlin callers.
     */
    @JvmStatic
    public fun setEventsCallback(
        callback: SuspendableCallback,
        invokeCallbackOnMainThread: Boolean = true
    ) {
        EventsCallback.callback = callback
        EventsCallback.invokeCallbackOnMainThread = invokeCallbackOnMainThread
    }

    @JvmStatic
    public fun resetEventsCallback() {
        // The main-thread flag is left as last set.
        EventsCallback.callback = EMPTY_SUSPENDABLE_CALLBACK
    }

    /**
     * init with xml configuration file.
     * @param hostApplication
     * @param mobileProtectXmlConfigResId MobileProtect Configuration XML file resource ID.
     * @param trustKitXmlConfigResId TrustKit Configuration XML file resource ID.
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    public fun init(
        hostApplication: Application,
        mobileProtectXmlConfigResId: Int,
        trustKitXmlConfigResId: Int = -1
    ) {
        // A trustKit id of -1 means TrustKit is skipped, because MobileProtectConfig only
        // initializes it when the id is not -1.
        init(
            hostApplication,
            InitConfig(mobileProtectXmlConfigResId, trustKitXmlConfigResId)
        )
    }

    /**
     * init with `MobileProtectConfiguration` object.
     * @param hostApplication
     * @param mobileProtectConfiguration `MobileProtectConfiguration` instance.
     * @param trustKitXmlConfigResId TrustKit Configuration XML file resource ID.
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    public fun init(
        hostApplication: Application,
        mobileProtectConfiguration: MobileProtectConfiguration,
        trustKitXmlConfigResId: Int = -1
    ) {
        // Passing -1 as the XML id makes the configuration object the only source, so the
        // precedence warning below is not logged.
        init(hostApplication, InitConfig(-1, trustKitXmlConfigResId, mobileProtectConfiguration))
    }

    /**
     * Initialize MobileProtect and TrustKit.
     * @param hostApplication
     * @param initConfig InitConfig instance, either containing a Non Null MobileProtectConfiguration or a non - 1 value for mobileProtectXmlConfigResId.
     * If InitConfig contains a Non Null MobileProtectConfiguration, the mobileProtectXmlConfigResId argument is disregarded.
     * If trustKitXmlConfigResId is left untouched (= -1), TrustKit will not be initialized.
     */
    @JvmStatic
    @Synchronized
    public fun init(
        hostApplication: Application,
        initConfig: InitConfig
    ) {
        try {
            // A fresh config is built on every call, so a repeated init parses from scratch.
            val config = MobileProtectConfig(hostApplication)

            val mobileProtectConfiguration = initConfig.mobileProtectConfiguration
            if (mobileProtectConfiguration != null) {
                config.initFromConfiguration(
                    mobileProtectConfiguration,
                    initConfig.trustkitXmlConfigResId
                )
                // When both sources are given, the object wins and the XML id is ignored with a
                // warning.
                if (initConfig.mobileProtectXmlConfigResId != -1) {
                    Log.w(
                        "MP_ANDROID",
                        "MobileProtect.init(): MobileProtectConfiguration instance takes precedence over mobileProtectXmlConfigResId in InitConfig"
                    )
                }
            } else {
                // With neither source, this throw is caught by the outer catch, so init returns
                // without setting the fields or starting any service.
                if (initConfig.mobileProtectXmlConfigResId == -1) {
                    throw IllegalArgumentException("Invalid InitConfig: either mobileProtectXmlConfigResId must be different from -1 or mobileProtectConfiguration must be non-null")
                }
                config.initFromXml(
                    initConfig.mobileProtectXmlConfigResId,
                    initConfig.trustkitXmlConfigResId
                )
            }

            // These are assigned only after parsing returns, so a half-parsed config is never
            // exposed.
            _hostApplication = hostApplication
            _config = config

            CrashHelper.invokeCallbackOnMainThread = initConfig.invokeProtectionCallbackOnMainThread

            // An identifier set before init could not be logged then, because the application was
            // still null, so the event is logged here instead.
            if (userData.userIdentifier.isNotBlank()) {
                SdkEvent.logNewEvent("USER_IDENTIFIER_SET", null, hostApplication)
            }

            try {
                // A failure to load the native library is only logged, and the services below
                // still start.
                System.loadLibrary("MobileProtect")
            } catch (t: Throwable) {
                Log.e("MP_ANDROID", "Failed to initialize native MP library ${t.printStackTrace()}")
            }

            startAllServices(application = hostApplication, config = config)

        } catch (t: Throwable) {
            Log.e("MP_ANDROID", "Error initializing mobileprotect${t.printStackTrace()}")
        }
    }

    // ***********************************
    //              USER DATA
    // ***********************************

    public var isAntiFraudEnabled: Boolean = false

    /**
     * Before init the identifier is stored but no event is logged, and the init call at that point
     * logs it.
     */
    @JvmStatic
    public fun setUserIdentifier(userIdentifier: String) {
        userData.userIdentifier = userIdentifier
        if (_hostApplication != null) {
            SdkEvent.logNewEvent("USER_IDENTIFIER_SET", null, _hostApplication)
        }
    }

    public val userData: UserData = UserData()

    /**
     * Telemetry is scheduled first, then the protections, remediations and status checks, each
     * given the same application and parsed config.
     */
    private fun startAllServices(application: Application, config: MobileProtectConfig) {
        // Every init creates a new synchronizer and drops the reference to the previous one.
        telemetryServerSynchronizer = TelemetryServerSynchronizer(
            application,
            config.mobileProtectApiKey
        )
        startTelemetryServerSyncThread()

        DynamicObfuscation.initialize(application, config)
        RootProtection.protectFromRoot(application)
        DebuggerProtection.protectFromDebug(application)
        TamperProtection.protectFromTampering(application)
        CheatingProtection.protectFromCheating(application)

        VirtualPrivateNetwork.run(application)
        ActivityLifecycleCallbackManager.initialize(application, config)
        ClipboardExpirationService(application, config).init()

        IntegrityChecks.initialize(application)
        IntegrityChecks.checkUnlockedBootloader(application)
        DeveloperOptions.runChecks(application)

        DebuggerProtection.checkDebugEnabledApk(application)
        // The anti-fraud module is looked up by reflection, and if that class or method is absent
        // the failure is swallowed and startup simply ends.
        try {
            Class.forName("com.brisario.mobileprotect_antifraud.Antifraud")
                .getDeclaredMethod("initializeAntiFraud")
                .invoke(null)
        } catch (t: Throwable) {
            //no op
        }
    }

    // ***********************************
    //              TELEMETRY
    // ***********************************

    private var telemetryServerSynchronizer: TelemetryServerSynchronizer? = null

    /**
     * Synchronized so that scheduling cannot interleave with another call on this object, and it
     * does nothing if no synchronizer has been created yet.
     */
    @Synchronized
    private fun startTelemetryServerSyncThread() {
        try {
            telemetryServerSynchronizer?.run { scheduleExecution() }
        } catch (ex: Exception) {
            ex.message
        }
    }

    /**
     * This does nothing until init has created the synchronizer.
     */
    public fun forceSendTelemetryEvents() {
        telemetryServerSynchronizer?.sendEvents()
    }
}
