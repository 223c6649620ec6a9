/*
 * Empty interface whose nested PlayerListener is also empty, so neither requires any method from
 * implementers.
 */
package com.ixlevik.sdk.control;

public interface VideoPlayer {
  public static interface PlayerListener {

  }
}
