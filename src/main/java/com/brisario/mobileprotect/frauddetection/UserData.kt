package com.brisario.mobileprotect.frauddetection

/**
 * Data class holding information about the user.
 *
 * @property userIdentifier An identifier that uniquely identifies the user **inside the application**.
 *
 * This identifier SHOULD NOT be the username or the e-mail address of the user.
 */
data class UserData(
    var userIdentifier: String = ""
)
