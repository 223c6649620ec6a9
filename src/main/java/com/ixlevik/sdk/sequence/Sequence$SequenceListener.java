/*
 * Marker listener interface that declares no methods of its own.
 */
package com.ixlevik.sdk.sequence;

public interface Sequence$SequenceListener {
}
