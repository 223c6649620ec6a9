/*
 * The admin picks Hansen, Per (2004) for card assignment, scans a new card and confirms the
 * replace dialog. The server then maps the new card to his id and no longer holds his old card
 * 0004212004.
 */
package com.tellevel.rallenor.jobs

import com.tellevel.rallenor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TheAdminGivesAUserWhoHasACardANewOneAndReplacesTheOld : AppJobTest() {
    @Test
    fun job() {
        admin()
        device.tap(text(R.string.assign_rfid_card))
        device.type(text(R.string.label_user_name_dropdown), "Hansen")
        // The list entry shows name and badge number in this form.
        device.tap("Hansen, Per (2004)")
        assertTrue(device.screen(), showsSoon(text(R.string.scan_rfid_card)))
        device.scan("0004219999")
        // per holds card 0004212004: the server refuses until the admin confirms the replacement
        device.tap(text(R.string.btn_dialog_confirm_replace_card))
        assertTrue(device.screen(), showsSoon(text(R.string.success_content)))
        assertEquals("6b7c8d9e-0f1a-4b2c-9d3e-5f6a7b8c9d0e", server.ecom.cards["0004219999"])
        assertFalse(server.ecom.cards.containsKey("0004212004"))
    }
}
