/*
 * Adds nothing to IOException, so a catch of IOException also catches it.
 */
package com.tellevel.android.security;

import java.io.IOException;

public class EncryptionFailedException extends IOException {
}
