/*
 * Turns a string into a no-argument Kotlin Function0. Selector 0 passes the string to
 * AppViewModel.navigationHandledMessage, any other value passes it to
 * AgencyDeclarationScreenKt.createUrlState, and invoke returns that method's result.
 */
package rallenor.ui.lambdas;

import com.tellevel.rallenor.ui.appui.AppViewModel;
import com.tellevel.mobile.auth.login.AgencyDeclarationScreenKt;

import kotlin.jvm.functions.Function0;

public final class StringAction implements Function0 {
	public final String text;
	public final int selector;

	public StringAction(String text, int selector) {
		this.selector = selector;
		this.text = text;
	}

	@Override
	public final Object invoke() {
		return switch (selector) {
			case 0 -> AppViewModel.navigationHandledMessage(text);
			default -> AgencyDeclarationScreenKt.createUrlState(text);
		};
	}
}
