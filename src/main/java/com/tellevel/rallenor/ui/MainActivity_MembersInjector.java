/*
 * Sets MainActivity's four injected fields: keyboard listener, network status, shared preferences
 * and WorkManager. Each field has its own static setter that writes the value directly, which
 * needs the fields to be non-private and visible from this package. The annotation on each setter
 * records which field it targets.
 */
package com.tellevel.rallenor.ui;

import android.content.SharedPreferences;

import androidx.work.WorkManager;

import com.tellevel.rallenor.data.NetworkConnectionStatus;
import com.tellevel.rallenor.util.HardKeyboardEventListener;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public abstract class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  @InjectedFieldSignature("com.tellevel.rallenor.ui.MainActivity.hardKeyboardEventListener")
  public static void injectHardKeyboardEventListener(MainActivity instance,
      HardKeyboardEventListener hardKeyboardEventListener) {
    // Each setter stores whatever it receives, null included; nothing here validates the value.
    instance.hardKeyboardEventListener = hardKeyboardEventListener;
  }

  @InjectedFieldSignature("com.tellevel.rallenor.ui.MainActivity.networkConnectionStatus")
  public static void injectNetworkConnectionStatus(MainActivity instance,
      NetworkConnectionStatus networkConnectionStatus) {
    instance.networkConnectionStatus = networkConnectionStatus;
  }

  @InjectedFieldSignature("com.tellevel.rallenor.ui.MainActivity.sharedPreferences")
  public static void injectSharedPreferences(MainActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  @InjectedFieldSignature("com.tellevel.rallenor.ui.MainActivity.workManager")
  public static void injectWorkManager(MainActivity instance, WorkManager workManager) {
    instance.workManager = workManager;
  }
}
