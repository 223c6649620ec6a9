/*
 * Picks a typed wrapper around a Bundle from a Class and maps put, getList and putList to the
 * matching Bundle methods. The adapters use it to save and restore selections and to read initial
 * values without knowing the element type. Each wrapper keeps the Bundle it was built with and
 * writes straight into it.
 */
package com.ixlevik.sdk.android;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Bundleables {

    @SuppressWarnings("unchecked")
    public static <T> Bundleable<T> from(Bundle bundle, Class<T> klass) {
        // Order matters: String and Integer are also Serializable, so they are tested first to get
        // the typed list methods. A class that is both Parcelable and Serializable gets the
        // Parcelable wrapper. int.class matches only the primitive int itself.
        if (String.class.isAssignableFrom(klass)) {
            return (Bundleable<T>) new StringBundle(bundle);
        } else if (Integer.class.isAssignableFrom(klass) || int.class.isAssignableFrom(klass)) {
            return (Bundleable<T>) new IntegerBundle(bundle);
        } else if (Parcelable.class.isAssignableFrom(klass)) {
            return (Bundleable<T>) new ParcelableBundle(bundle);
        } else if (Serializable.class.isAssignableFrom(klass)) {
            return (Bundleable<T>) new SerializableBundle(bundle);
        } else {
            // Any other type, such as a class that implements neither interface, is rejected here.
            throw new IllegalArgumentException("Object of type " + klass.getName() + " not supported");
        }
    }

    public static abstract class AbstractBundleable<T> implements Bundleable<T> {
        protected final Bundle mBundle;

        public AbstractBundleable(Bundle bundle) {
            this.mBundle = bundle;
        }
    }

    public static class StringBundle extends AbstractBundleable<String> {

        public StringBundle(Bundle bundle) {
            super(bundle);
        }

        @Override
        public void put(String key, String value) {
            mBundle.putString(key, value);
        }

        @Override
        public List<String> getList(String key) {
            // Bundle returns null when the key holds no list, which is why callers check
            // containsKey first.
            return mBundle.getStringArrayList(key);
        }

        @Override
        public void putList(String key, List<String> value) {
            // Bundle list methods require an ArrayList, so an ArrayList is stored as the same
            // instance and any other List is copied first.
            final ArrayList<String> a = (value instanceof ArrayList) ? (ArrayList<String>) value : new ArrayList<String>(value);
            mBundle.putStringArrayList(key, a);
        }
    }

    public final static class IntegerBundle extends AbstractBundleable<Integer> {

        public IntegerBundle(Bundle bundle) {
            super(bundle);
        }

        @Override
        public void put(String key, Integer value) {
            // The value is unboxed, so a null Integer throws NullPointerException.
            mBundle.putInt(key, value);
        }

        @Override
        public List<Integer> getList(String key) {
            return mBundle.getIntegerArrayList(key);
        }

        @Override
        public void putList(String key, List<Integer> value) {
            final ArrayList<Integer> a = (value instanceof ArrayList) ? (ArrayList<Integer>) value : new ArrayList<Integer>(value);
            mBundle.putIntegerArrayList(key, a);
        }
    }

    public final static class ParcelableBundle extends AbstractBundleable<Parcelable> {

        public ParcelableBundle(Bundle bundle) {
            super(bundle);
        }

        @Override
        public void put(String key, Parcelable value) {
            mBundle.putParcelable(key, value);
        }

        @Override
        public List<Parcelable> getList(String key) {
            return mBundle.getParcelableArrayList(key);
        }

        @Override
        public void putList(String key, List<Parcelable> value) {
            final ArrayList<Parcelable> a = (value instanceof ArrayList) ? (ArrayList<Parcelable>) value : new ArrayList<Parcelable>(value);
            mBundle.putParcelableArrayList(key, a);
        }
    }

    public final static class SerializableBundle extends AbstractBundleable<Serializable> {

        public SerializableBundle(Bundle bundle) {
            super(bundle);
        }

        @Override
        public void put(String key, Serializable value) {
            mBundle.putSerializable(key, value);
        }

        @Override
        public List<Serializable> getList(String key) {
            // Unlike the other wrappers, a missing key gives an empty list instead of null; a
            // stored value that is not an ArrayList throws ClassCastException.
            return mBundle.containsKey(key) ? (ArrayList<Serializable>) mBundle.getSerializable(key) : new ArrayList<Serializable>();
        }

        @Override
        public void putList(String key, List<Serializable> value) {
            final ArrayList<Serializable> a = (value instanceof ArrayList) ? (ArrayList<Serializable>) value : new ArrayList<Serializable>(value);
            // Stored as a single Serializable object, which lets getList above cast it back to
            // ArrayList.
            mBundle.putSerializable(key, a);
        }
    }
}
