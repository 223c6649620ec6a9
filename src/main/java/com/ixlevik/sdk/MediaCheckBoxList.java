/*
 * Empty marker interface; implementing it adds no members or behavior.
 */
package com.ixlevik.sdk;

public interface MediaCheckBoxList {
}
