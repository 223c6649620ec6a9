/*
 * Immutable screen state whose defaults give an empty query and list, no selection, and network
 * assumed connected.
 */
package com.tellevel.rallenor.ui.assignrfidcard.selectuser.models

import com.tellevel.rallenor.data.model.User

data class SelectUserState(
    val dropdownValue: String = "",
    val userList: List<User> = emptyList(),
    val selectedUser: User? = null,
    val isNetworkConnected: Boolean = true,
)
