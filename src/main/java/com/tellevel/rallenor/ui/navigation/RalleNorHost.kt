/*
 * Builds the navigation graph, mapping each type-safe route in Routes to the composable screen
 * shown for it. The caller supplies auth mode, network status and device availability, and the
 * host passes them, together with navGraph, into the screens unchanged, so a change in any of them
 * recomposes the current destination.
 */
package com.tellevel.rallenor.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.ui.assigndevice.assigndevice.AssignDeviceScreen
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.AssignDeviceResultScreen
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardScreen
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.ScanResultScreen
import com.tellevel.rallenor.ui.assignrfidcard.selectuser.SelectUserScreen
import com.tellevel.rallenor.ui.core.models.AuthMode
import com.tellevel.rallenor.ui.poolinglocation.PoolingLocationScreen
import com.tellevel.rallenor.ui.scancard.ScanCardScreen

@Composable
fun RalleNorHost(
    authMode: AuthMode,
    networkState: NetworkStatus,
    navController: NavHostController,
    navGraph: NavGraph,
    areDevicesAvailable: Boolean
) {
    // The user card-scan route is the start destination, so it is the first screen shown;
    // navController holds the back stack and the current route.
    NavHost(navController = navController, startDestination = Routes.ScanCardScreenUser) {
        // Only the network state is passed here; unlike the other screens, the pooling location
        // screen receives no navGraph.
        composable<Routes.SetPoolingLocation>() {
            PoolingLocationScreen(networkState)
        }
        composable<Routes.AssignRfidCard>() {
            SelectUserScreen(networkStatus = networkState, navGraph = navGraph)
        }
        composable<Routes.ScanCardScreenUser>() {
            ScanCardScreen(authMode = authMode, networkStatus = networkState, navGraph = navGraph, hasAvailableDevices = areDevicesAvailable)
        }
        // The admin route renders the same ScanCardScreen with the same arguments as the user
        // route, so both routes receive the identical authMode value.
        composable<Routes.ScanCardScreenAdmin>() {
            ScanCardScreen(authMode = authMode, networkStatus = networkState, navGraph = navGraph, hasAvailableDevices = areDevicesAvailable)
        }
        composable<Routes.AssignCardScreen>() {
            AssignCardScreen(networkStatus = networkState, navGraph = navGraph)
        }
        composable<Routes.ScanResultScreen>() {
            ScanResultScreen(networkState, navGraph)
        }
        // Both device-assignment screens take authMode as well, while the RFID card screens above
        // receive only network status and navGraph.
        composable<Routes.AssignDeviceScreen>() {
            AssignDeviceScreen(
                authMode = authMode,
                networkStatus = networkState,
                navGraph = navGraph
            )
        }
        composable<Routes.AssignDeviceResultScreen>() {
            AssignDeviceResultScreen(
                authMode = authMode,
                networkStatus = networkState,
                navGraph = navGraph
            )
        }
    }
}
