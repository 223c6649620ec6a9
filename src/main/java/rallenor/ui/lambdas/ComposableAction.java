/*
 * Packs three composable restart calls into one Kotlin Function2 that takes a Composer and an
 * Integer. Two untyped objects, plus the changed and defaults values, are fixed at construction.
 * invoke casts the objects to the types the selected method takes and forwards everything with its
 * own two arguments.
 */
package rallenor.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.tellevel.rallenor.data.model.NetworkStatus;
import com.tellevel.rallenor.ui.appui.AppUiKt;
import com.tellevel.rallenor.ui.appui.AppViewModel;
import com.tellevel.rallenor.ui.core.components.banners.BannerKt;
import com.tellevel.rallenor.ui.core.components.banners.BannerState;
import com.tellevel.rallenor.ui.poolinglocation.PoolingLocationScreenKt;
import com.tellevel.rallenor.ui.poolinglocation.PoolingLocationViewModel;

import kotlin.jvm.functions.Function2;

public final class ComposableAction implements Function2 {
	/**
	 * Its type depends on selector: BannerState for 1 and NetworkStatus for 0 and the default
	 * case. A mismatch throws ClassCastException only when invoke runs, not at construction.
	 */
	public final Object primary;
	/**
	 * AppViewModel for 0, Modifier for 1, and PoolingLocationViewModel otherwise.
	 */
	public final Object secondary;
	public final int changed;
	public final int defaults;
	public final int selector;

	public ComposableAction(
			Object primary,
			Object secondary,
			int changed,
			int defaults,
			int selector
	) {
		this.selector = selector;
		this.primary = primary;
		this.secondary = secondary;
		this.changed = changed;
		this.defaults = defaults;
	}

	@Override
	public final Object invoke(Object composer, Object changed) {
		return switch (selector) {
			case 0 -> AppUiKt.recomposeAppUi(
					(NetworkStatus) primary,
					(AppViewModel) secondary,
					this.changed,
					defaults,
					(Composer) composer,
					(Integer) changed
			);
			case 1 -> BannerKt.recomposeBanner(
					(BannerState) primary,
					(Modifier) secondary,
					this.changed,
					defaults,
					(Composer) composer,
					(Integer) changed);
			default -> PoolingLocationScreenKt.recomposePoolingLocationScreen(
					(NetworkStatus) primary,
					(PoolingLocationViewModel) secondary,
					this.changed,
					defaults,
					(Composer) composer,
					(Integer) changed
			);
		};
	}
}
