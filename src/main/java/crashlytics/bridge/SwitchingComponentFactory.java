package crashlytics.bridge;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

/**
 * Component factory whose behaviour is chosen by {@code selector}; {@code target} is handed to the
 * chosen factory method together with the container.
 */
public final class SwitchingComponentFactory implements ComponentFactory {

  /**
   * 0 selects the Crashlytics registrar path. Every other value, including negatives, selects the
   * heartbeat path.
   */
  public final int selector;
  public final Object target;

  /**
   * target must match the selector: a CrashlyticsRegistrar for 0 and a Qualified otherwise, or
   * create throws ClassCastException.
   */
  public SwitchingComponentFactory(Object target, int selector) {
    this.selector = selector;
    this.target = target;
  }

  @Override
  public final Object create(ComponentContainer container) {
    return switch (selector) {
      case 0 -> CrashlyticsRegistrar.a((CrashlyticsRegistrar) target, container);
      default -> DefaultHeartBeatController.c((Qualified) target, container);
    };
  }
}
