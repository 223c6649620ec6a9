/*
 * Pairs a dock name with a bay number, both stored as strings.
 */
package com.tellevel.rallenor.data.model

data class DockAndBay(val dockName: String, val bayNumber: String)
