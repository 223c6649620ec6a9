/*
 * Lets one AnalyticsDeferredProxy serve as a breadcrumb source, an analytics event logger and a
 * deferred-provider handler. Each callback passes the stored proxy and its own arguments to a
 * static AnalyticsDeferredProxy method and keeps no state of its own.
 */
package crashlytics.bridge;

import android.os.Bundle;

import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/** Forwards deferred-provider, analytics and breadcrumb callbacks to an {@link AnalyticsDeferredProxy}. */
public final class AnalyticsBridge implements BreadcrumbSource, AnalyticsEventLogger, Deferred.DeferredHandler {

  /**
   * Set once in the constructor, and all three callbacks share this proxy.
   */
  public final AnalyticsDeferredProxy proxy;

  public AnalyticsBridge(AnalyticsDeferredProxy proxy) {
    this.proxy = proxy;
  }

  @Override
  public void handle(Provider p) {
    AnalyticsDeferredProxy.a(proxy, p);
  }

  @Override
  public void logEvent(String name, Bundle params) {
    AnalyticsDeferredProxy.b(proxy, name, params);
  }

  @Override
  public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
    AnalyticsDeferredProxy.c(proxy, handler);
  }
}
