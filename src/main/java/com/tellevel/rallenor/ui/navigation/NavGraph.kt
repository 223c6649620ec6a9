/*
 * Exposes each navigation action as a lambda property built once from the given NavController, so
 * screens can receive plain callbacks instead of the controller. Each lambda passes a typed route
 * object from Routes to navigate. Entry screens clear the whole back stack, admin and device steps
 * push onto it, and result screens drop the screen that opened them.
 */
package com.tellevel.rallenor.ui.navigation

import androidx.navigation.NavController

/** Wraps each navigate action. */
class NavGraph(navController: NavController) {

  //
  // RFID screens
  val navigateToAssignRfidCardScreen: () -> Unit = {
    navController.navigate(Routes.AssignRfidCard) {
      // Pops every entry up to and including the graph itself, so this screen becomes the only
      // entry and Back leaves the graph.
      popUpTo(navController.graph.id) { inclusive = true }
      launchSingleTop = true
    }
  }

  //
  // Pooling
  val navigateToSetPoolingLocationScreen: () -> Unit = {
    navController.navigate(Routes.SetPoolingLocation) {
      popUpTo(navController.graph.id) { inclusive = true }
      launchSingleTop = true
    }
  }

  val navigateToScanCardScreenUser: () -> Unit = {
    navController.navigate(Routes.ScanCardScreenUser) {
      popUpTo(navController.graph.id) { inclusive = true }
      launchSingleTop = true
    }
  }

  /**
   * No options are given, so the screen is pushed and Back returns to the caller.
   */
  val navigateToScanCardScreenAdmin: (String, String) -> Unit = { fullName, badgeNumber ->
    navController.navigate(Routes.ScanCardScreenAdmin(fullName, badgeNumber))
  }

  val navigateToAssignCardScreen: (String, String, String) -> Unit = { fullName, badgeNumber, cardId ->
    navController.navigate(Routes.AssignCardScreen(fullName, badgeNumber, cardId))
  }

  val navigateToScanResultScreen: (Boolean, String, String, String, Int) -> Unit =
    { success, fullName, badgeNumber, cardId, errorId ->
      navController.navigate(Routes.ScanResultScreen(success, fullName, badgeNumber, cardId, errorId)) {
        // Runs while the options are built, before the result screen is pushed, so the current
        // screen is removed and Back skips it.
        navController.popBackStack()
      }
    }

  //
  // Device screens
  val navigateToCheckoutDeviceScreen: (String, String, String) -> Unit = { fullName, badgeNumber, cardId ->
    navController.navigate(Routes.AssignDeviceScreen(fullName, badgeNumber, cardId))
  }

  /**
   * Several String arguments sit side by side, so callers that swap two of them still compile and
   * send the values to the wrong fields.
   */
  val navigateToCheckoutDeviceResultScreen:
    (Boolean, String, String, String, String, Int, Boolean, String, String) -> Unit =
    {
      success,
      fullName,
      badgeNumber,
      cardId,
      serial,
      errorId,
      isUserMode,
      dockName,
      bayNumber ->
        navController.navigate(
          Routes.AssignDeviceResultScreen(success, fullName, badgeNumber, cardId, serial, errorId, isUserMode, dockName, bayNumber)
        ) {
          navController.popBackStack()
        }
    }

  //
  // Main navigation
  val popBackStack: () -> Unit = { navController.popBackStack() }
}
