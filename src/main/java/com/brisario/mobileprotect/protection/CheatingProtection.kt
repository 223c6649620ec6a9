/*
 * Finds known cheat tools among installed apps by searching each app's APK for text signatures,
 * logs events for each tool found and may then crash through CrashHelper. protectFromCheating runs
 * lookForCheatEngines on an IO coroutine. That method filters the installed packages, opens each
 * APK as a zip and passes it to checkCheatsOnZip, which reads classes.dex line by line against
 * each engine's matcher. Each CheatEngines object builds its matcher from its signature strings as
 * one case-insensitive alternation.
 */
package com.brisario.mobileprotect.protection

import android.content.Context
import com.brisario.mobileprotect.MobileProtectConfig
import com.brisario.mobileprotect.model.EventContext
import com.brisario.mobileprotect.model.SdkEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.zip.ZipFile

internal object CheatingProtection : ProtectionItem() {

    override val protectionItem = MobileProtectConfig.CHEATING_DETECTION
    private val listOfCheatEnginesToCheck = listOf(
            CheatEngines.LuckyPatcher,
            CheatEngines.GameGuardian,
            CheatEngines.Hackerbot,
            CheatEngines.XModGames,
            CheatEngines.FreedomAPK
    )

    // Scans the classes.dex of the given APK line by line for known cheat engine signatures.
    private fun checkCheatsOnZip(file: ZipFile): CheatEngines? {
        // Returns null when classes.dex or its stream is absent. For each line the engines are
        // tried in list order, so at most one engine is reported per APK, even if it holds several
        // signatures.
        file.getEntry("classes.dex")?.let { classesDex ->
            file.getInputStream(classesDex)?.use { inputStream ->
                inputStream.bufferedReader().use { bufferedReader ->
                    bufferedReader.lineSequence().forEach { line ->
                        listOfCheatEnginesToCheck.forEach { cheatEngine ->
                            if (line.contains(cheatEngine.matcher)) {
                                // This return leaves checkCheatsOnZip from inside the lambdas, and
                                // the use blocks close the reader and the stream on the way out.
                                return cheatEngine
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    fun lookForCheatEngines(context: Context): MutableSet<CheatEngines> {
        // The prefix check also skips other packages that merely start with the app's name; for
        // app "com.game", "com.gamestudio.tool" is not scanned either.
        val packageList = context.packageManager.getInstalledPackages(0)
                // Google, Android and the app's own packages are not scanned
                .filter { packageInfo ->
                    !(packageInfo.packageName.startsWith("com.google")
                            || packageInfo.packageName.startsWith("com.android")
                            || packageInfo.packageName.startsWith(context.packageName))
                }

        // A set, so an engine found in several APKs is reported once; each engine is a singleton
        // object.
        val listOfCheatEngines = mutableSetOf<CheatEngines>()
        packageList.forEach { packageInfo ->
            try {
                // Packages without applicationInfo or sourceDir are skipped, and use closes the
                // ZipFile even when the scan throws.
                packageInfo.applicationInfo?.sourceDir?.let { ZipFile(it) }?.use { zipFile ->
                    checkCheatsOnZip(zipFile)?.let { listOfCheatEngines.add(it) }
                }
            } catch (t: Throwable) {
                // Skip packages whose APK cannot be read
            }
        }
        return listOfCheatEngines
    }

    /**
     * Scans the installed applications for cheat engine signatures in the background.
     * Logs an event for each cheat engine found and crashes if needed.
     */
    fun protectFromCheating(appContext: Context) {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            val cheatEngines = lookForCheatEngines(appContext)
            cheatEngines.forEach { engine ->
                SdkEvent.logNewEvent(
                        "CHEATING_ATTEMPT_DETECTED",
                        EventContext(mapOf("cheat_engine" to engine.name)),
                        appContext)
                // When shouldBlock is set, a BLOCKED event follows the DETECTED event for the same
                // engine.
                if (shouldBlock) {
                    SdkEvent.logNewEvent(
                            "CHEATING_ATTEMPT_BLOCKED",
                            EventContext(mapOf("cheat_engine" to engine.name)),
                            appContext)
                }
            }
            // The crash check runs once, after every event has been logged, and is skipped
            // entirely when nothing was found.
            if (cheatEngines.isNotEmpty()) {
                CrashHelper.crashIfNeeded(protectionItem, shouldBlock)
            }
        }
    }

    /**
     * name is the label written into each event's cheat_engine field.
     */
    sealed class CheatEngines(
        private val stringToMatch: List<String>,
        val name: String
    ) {

        /**
         * For example, GameGuardian yields "(?i)gameguardian|catch_.me_.if_.you_.can_". The
         * strings act as regex, so "." matches any character, and the regex is rebuilt on every
         * access.
         */
        val matcher: Regex
            get() = stringToMatch.joinToString(prefix = "(?i)", separator = "|")
                    .toRegex() // Ignore case for matching
        object GameGuardian : CheatEngines(
                listOf("gameguardian", "catch_.me_.if_.you_.can_"),
                "GameGuardian"
        )
        object LuckyPatcher : CheatEngines(
                listOf("luckyPatch", "lp.chelpus"),
                "LuckyPatcher"
        )
        object Hackerbot : CheatEngines(
                listOf("net.hackerbot.hbsiteapp"),
                "HackerBot"
        )
        object XModGames : CheatEngines(
                listOf("com.xmodgame", "api.xmodgames"),
                "XModGames"
        )
        object FreedomAPK : CheatEngines(
                listOf("madkite/freedom"),
                "FreedomAPK"
        )
    }


}
