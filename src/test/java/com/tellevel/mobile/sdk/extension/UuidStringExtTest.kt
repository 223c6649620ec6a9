/*
 * Checks the GUID string helpers: removing dashes, putting them back in the 8-4-4-4-12 layout, and
 * isProbablyGuid, which accepts both forms but rejects words, a 31-digit value and a non-hex
 * letter.
 */
package com.tellevel.mobile.sdk.extension

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UuidStringExtTest {

    @Test
    fun guidHelpers() {
        val dashed = "0f8fad5b-d9cb-469f-a165-70867728950e"
        val plain = "0f8fad5bd9cb469fa16570867728950e"

        assertEquals(plain, dashed.stripDashes())
        assertEquals(dashed, uuidStringWithDashes(plain))
        // A string that is not a plain 32-digit GUID comes back unchanged rather than failing.
        assertEquals("not-a-guid", uuidStringWithDashes("not-a-guid"))

        assertTrue(dashed.isProbablyGuid())
        assertTrue(plain.isProbablyGuid())
        assertFalse("pairing".isProbablyGuid())
        assertFalse("0f8fad5b-d9cb-469f-a165-70867728950".isProbablyGuid())
        assertFalse("zf8fad5bd9cb469fa16570867728950e".isProbablyGuid())
    }
}
