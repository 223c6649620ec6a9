package com.ixlevik.sdk.android;

import java.util.List;

/**
 * Typed access to a Bundle for values of one type: see {@link Bundleables#from} for the types that
 * are supported.
 */
public interface Bundleable<T> {
    void put(String key, T value);

    List<T> getList(String key);

    void putList(String key, List<T> value);
}
