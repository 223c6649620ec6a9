/*
 * One ComponentFactory type serves many Firebase components. The selector fixed at construction
 * picks which static registrar method builds the object, and create passes the container straight
 * through. Selectors 0 to 13 map to transport, user-agent, sessions and executors methods, and any
 * other value, including negatives, falls to the installations method.
 */
package firebase.components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

/** Component factory that delegates to one of several Firebase registrar factory methods, chosen by {@code selector}. */
public final class RegistrarComponentFactory implements ComponentFactory {

  /**
   * Read on every create call and final, so one instance always builds the same kind of component.
   */
  public final int selector;

  public RegistrarComponentFactory(int selector) {
    this.selector = selector;
  }

  @Override
  public final Object create(ComponentContainer container) {
    return switch (selector) {
      case 0 -> TransportRegistrar.c(container);
      case 1 -> TransportRegistrar.b(container);
      case 2 -> TransportRegistrar.a(container);
      case 3 -> DefaultUserAgentPublisher.a(container);
      case 4 -> FirebaseSessionsRegistrar.f(container);
      case 5 -> FirebaseSessionsRegistrar.e(container);
      case 6 -> FirebaseSessionsRegistrar.d(container);
      case 7 -> FirebaseSessionsRegistrar.c(container);
      case 8 -> FirebaseSessionsRegistrar.a(container);
      case 9 -> FirebaseSessionsRegistrar.b(container);
      case 10 -> ExecutorsRegistrar.g(container);
      case 11 -> ExecutorsRegistrar.e(container);
      case 12 -> ExecutorsRegistrar.a(container);
      case 13 -> ExecutorsRegistrar.d(container);
      // Reached for 14 and for every value outside 0 to 13, for example selector 20 or -1.
      default -> FirebaseInstallationsRegistrar.a(container);
    };
  }
}
