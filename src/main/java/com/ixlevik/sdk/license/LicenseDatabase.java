/*
 * Holds the state for license data read through an AssetManager: a five-entry LRU cache of texts
 * keyed by string, a list for entries, a single-thread executor and a Handler bound to the main
 * looper. Both callback interfaces declare no methods.
 */
package com.ixlevik.sdk.license;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.LruCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseDatabase {

  private final Logger logger = LoggerFactory.getLogger("LicenseDatabase");

  /**
   * Caches license texts.
   */
  private final LruCache<String, String> licenseTextCache = new LruCache<>(5);
  private final List<Object> licenseList = new ArrayList<>();
  private final AssetManager mAssetManager;
  private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
  /**
   * Bound to the main thread's looper no matter which thread constructs the object.
   */
  private final Handler mMainHandler = new Handler(Looper.getMainLooper());

  public LicenseDatabase(AssetManager assets) {
    mAssetManager = assets;
  }


  public interface LicenseListLoaderCallback {

  }

  public interface LicenseTextLoaderCallback {

  }

}
