/*
 * Empty interface that declares no methods, so implementing it adds no obligations.
 */
package com.ixlevik.sdk.control;

public interface MediaPlayer$MediaPlayerListener {

}
