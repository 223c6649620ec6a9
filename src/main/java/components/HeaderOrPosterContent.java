/*
 * Stores the title, subtitle, caption, nested content lambda and two int masks of a header-like
 * composable. When invoked as a Kotlin Function2 with a Composer and an Integer, it passes them to
 * either the screen header or the poster recompose function, selected by type.
 */
package components;

import androidx.compose.runtime.Composer;

import com.tellevel.rallenor.ui.core.components.ScreenHeaderKt;
import com.tellevel.rallenor.ui.core.components.posters.PosterKt;

import kotlin.jvm.functions.Function2;

public final class HeaderOrPosterContent implements Function2 {

    public final int type;
    public final String title;
    public final String subtitle;
    public final String caption;
    public final Function2 content;
    public final int changed;
    public final int changedDefaults;

    /**
     * The first constructor argument t is the title, not the type; the type comes from the last
     * argument t2.
     */
    public HeaderOrPosterContent(String t, String text, String c, Function2 f, int i, int d, int t2) {
        this.type = t2;
        this.title = t;
        this.subtitle = text;
        this.caption = c;
        this.content = f;
        this.changed = i;
        this.changedDefaults = d;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        switch (type) {
            case 0:
                return ScreenHeaderKt.recomposeScreenHeader(
                        this.title,
                        this.subtitle,
                        this.caption,
                        this.content,
                        this.changed,
                        this.changedDefaults,
                        (Composer) composer,
                        ((Integer) i)
                );
            // Any type other than 0 takes the poster path with exactly the same arguments.
            default:
                return PosterKt.recomposePoster(
                        this.title,
                        this.subtitle,
                        this.caption,
                        this.content,
                        this.changed,
                        this.changedDefaults,
                        (Composer) composer,
                        ((Integer) i)
                );
        }
    }
}
