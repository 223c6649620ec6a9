/*
 * Holds each protection's IndividualConfig in a map keyed by name, together with the API key,
 * filled either from a configuration object or from an XML resource. Both paths finish by
 * initializing TrustKit with the API key, so the key must be set before that step. The companion
 * object fills a shared registry of default IndividualConfig entries, one for each known name,
 * when the class loads. XML parsing recognizes only those names and writes its results back into
 * that same registry.
 */
package com.brisario.mobileprotect

import android.content.Context
import android.content.res.XmlResourceParser
import com.brisario.android.trustkit.TrustKit

/**
 * Global configuration for all components in MobileProtect SDK.
 */
internal class MobileProtectConfig (private val context: Context) {

    /**
     * Map of [IndividualConfig] for each possible protection.
     */
    public var individualConfigMap: HashMap<String, IndividualConfig> = hashMapOf()
    /**
     * External code can read the map but not replace it, and initFromXml swaps it for the
     * companion's shared map.
     */
    private set

    /**
     * Authentication token of the app.
     */
    public var mobileProtectApiKey: String = ""
    /**
     * Empty until one of the init methods runs, and then passed to TrustKit and to the telemetry
     * synchronizer.
     */
    private set

    /**
     * Reads mobileProtectApiKey, so it must run after the key is assigned, and it skips TrustKit
     * entirely when the id is -1.
     */
    private fun initNetworkSecurityConfigForTrustKit(trustKitXmlConfigResId: Int) {
        if (trustKitXmlConfigResId != -1) {
            TrustKit.initializeWithNetworkSecurityConfiguration(
                context, mobileProtectApiKey, trustKitXmlConfigResId)
        }
    }

    private fun readApiKey(authenticationToken: String) : String {
        var authToken = authenticationToken
        if (authToken.contains("@string")) {
            val resourceName = authToken.split("/")[1]
            authToken = context.getString(context.resources.getIdentifier(resourceName, "string", context.packageName))
        }
        return authToken
    }

    // Sanitise a string by removing all ".
    private fun sanitise(string: String) : String = string.replace(Regex("\""), "")

    fun initFromConfiguration(mobileProtectConfiguration: MobileProtectConfiguration, trustKitXmlConfigResId: Int) {
        // Initialize MobileProtectConfig
        individualConfigMap = mobileProtectConfiguration.getIndividualConfigMap()
        mobileProtectApiKey = mobileProtectConfiguration.getAuthenticationToken()

        // Init TrustKit
        initNetworkSecurityConfigForTrustKit(trustKitXmlConfigResId)
    }


    /**
     * Walks the parser events once from start to END_DOCUMENT, keeping at most one open config at
     * a time.
     */
    fun initFromXml(mobileProtectXmlConfigResId: Int, trustKitXmlConfigResId: Int) {
        /* Parse the configuration xml as follows:
               <AUTH_TOKEN>token</AUTH_TOKEN>
               <ConfigName>
                   <Enabled>TRUE</Enabled>
                   <Exceptions>
                       <Exception>host1.example</Exception>
                       <Exception>host2</Exception>
                       <Exception>github.io</Exception>
                   </Exceptions>
               </ConfigName>

          Valid config names are the keys created in the companion object.
        */


        with(context.resources.getXml(mobileProtectXmlConfigResId)) {
            var event = eventType
            var individualConfig: IndividualConfig? = null
            // This is the same HashMap object as the companion's configMap, not a copy, so parsed
            // entries replace the defaults in the registry that every instance shares.
            individualConfigMap = configMap
            // A live view of the registry keys, so only names made by createKey are recognized,
            // and other tags are ignored.
            val configSet = individualConfigMap.keys
            while (event != XmlResourceParser.END_DOCUMENT) {
                when (event) {
                    XmlResourceParser.START_TAG -> {
                        val fieldName = name
                        when (fieldName) {
                            "AUTH_TOKEN" -> {
                                // nextText reads the element's text and moves the parser to its
                                // end tag.
                                val sanitisedToken = sanitise(nextText())
                                mobileProtectApiKey = readApiKey(sanitisedToken)
                            }
                            in configSet -> {
                                // Opening a known name starts a new entry, and the Enabled and
                                // Exception tags after it apply to that entry until its closing
                                // tag.
                                individualConfig = IndividualConfig(name)
                            }
                            "Enabled" -> {
                                // An Enabled tag outside a known config is ignored because no
                                // entry is open, and toBoolean gives true for "TRUE" or "true" and
                                // false for anything else.
                                individualConfig?.let {
                                    it.isEnabled = sanitise(nextText()).toBoolean()
                                }
                            }
                            "Exception" -> {
                                // Nothing is added if the entry's exceptionList is null.
                                individualConfig?.let { config ->
                                    config.exceptionList?.add(sanitise(nextText()))
                                }
                            }
                        }
                    }

                    // A config is added to the map when its closing tag is reached
                    XmlResourceParser.END_TAG -> { if (configSet.contains(name)) {
                        // For example, closing RootDetection stores the parsed entry under
                        // "RootDetection", replacing the default, and clearing the open entry
                        // means any stray Enabled tag after it is ignored.
                        if (!individualConfig?.configName.isNullOrBlank()) {
                            individualConfig?.let { individualConfigMap[it.configName] = it }
                            individualConfig = null
                        }
                    }}
                    else -> {
                    }
                }
                // Every event, handled or not, must advance the parser, or the loop would never
                // reach END_DOCUMENT.
                event = next()
            }
        }

        // Now that we're done reading, init TrustKit
        initNetworkSecurityConfigForTrustKit(trustKitXmlConfigResId)
    }

    /**
     * Each createKey call below runs when the class loads, so the registry is full before any
     * instance parses XML.
     */
    companion object {
        /**
         * Shared by every MobileProtectConfig instance and changed in place by initFromXml.
         */
        val configMap: HashMap<String, IndividualConfig> = hashMapOf()

        /**
         * Registers a default entry and returns the name unchanged, so each constant is also its
         * own map key.
         */
        private fun createKey(configName: String, showUsageEvents: Boolean = false) : String {
            val config = IndividualConfig(configName, showUsageEvents)
            configMap[config.configName] = config
            return configName
        }

        @JvmField val CLIPBOARD = createKey("Pasteboard")
        @JvmField val CAMERA = createKey("Camera")
        @JvmField val DATA_AT_REST_CHECK = createKey("DataAtRestCheck")
        @JvmField val DEBUGGER_PROTECTION = createKey("DebuggerDetection")
        @JvmField val DEVICE_IDENTIFIERS = createKey("DeviceIdentifiers")
        @JvmField val DEVICE_LOCATION = createKey("DeviceLocation")
        @JvmField val EXIF_LOCATION = createKey("ExifLocation")
        @JvmField val ROOT_DETECTION = createKey("RootDetection")
        @JvmField val TAPJACKING_PROTECTION = createKey("TapJackingProtection")
        @JvmField val SCREENCAST_PROTECTION = createKey("ScreenCastingProtection")
        @JvmField val VERIFY_APPS = createKey("VerifyApps")
        @JvmField val PHOTO_ACCESS = createKey("PhotoAccess")
        @JvmField val VIDEO_ACCESS = createKey("VideoAccess")
        @JvmField val DOWNLOAD_ACCESS = createKey("DownloadAccess")
        @JvmField val CALENDAR_ACCESS = createKey("CalendarAccess")
        @JvmField val CONTACTS = createKey("Contacts")
        @JvmField val WEBVIEWS = createKey("Webviews")
        @JvmField val TLS_PROVIDER_SECURITY = createKey("TLSProviderSecurity")
        @JvmField val TAMPER_DETECTION = createKey("TamperDetection")
        @JvmField val CHEATING_DETECTION = createKey("CheatingDetection")
        @JvmField val HEALTH_ACCESS = createKey("HealthAccess")
        @JvmField val MICROPHONE_ACCESS = createKey("MicrophoneAccess")
        /**
         * Only this key and the one below pass true for showUsageEvents, and every other key uses
         * the default false.
         */
        @JvmField val COVERAGE_METRICS = createKey("CoverageMetrics", true)
        @JvmField val ACTIVITY_COVERAGE_METRICS = createKey("ActivityCoverageMetrics", true)
        @JvmField val EMULATOR_PROTECTION = createKey("EmulatorProtection")
        @JvmField val DYNAMIC_OBFUSCATION = createKey("DynamicObfuscation")
        @JvmField val VIRTUAL_PRIVATE_NETWORK = createKey("VirtualPrivateNetwork")
    }
}
