/*
 * Reuses one two-argument function class for two unrelated calls, chosen by variant. Variant 0
 * treats target as a SafeCollector and its arguments as an Integer and a CoroutineContext.Element.
 * Any other variant treats target as a NavController and both arguments as strings for
 * NavGraph.navigateToScanCardScreenAdmin.
 */
package app.navigation;

import androidx.navigation.NavController;

import com.tellevel.rallenor.ui.navigation.NavGraph;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.flow.internal.SafeCollector_commonKt;

public final class NavCollectorLambda implements Function2 {
    public final int variant;
    /**
     * Typed as Object because its real type depends on variant. A mismatched target and variant
     * pair only fails when invoke casts it.
     */
    public final Object target;

    public NavCollectorLambda(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.variant) {
            case 0:
                int intValue = ((Integer) first).intValue();
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                return SafeCollector_commonKt.a((SafeCollector) this.target, intValue, element);
            default:
                String firstText = (String) first;
                String secondText = (String) second;
                return NavGraph.navigateToScanCardScreenAdmin((NavController) this.target, firstText, secondText);
        }
    }
}
