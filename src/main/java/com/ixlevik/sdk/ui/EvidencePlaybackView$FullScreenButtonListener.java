/*
 * Listener interface that declares no methods of its own.
 */
package com.ixlevik.sdk.ui;

public interface EvidencePlaybackView$FullScreenButtonListener {
}
