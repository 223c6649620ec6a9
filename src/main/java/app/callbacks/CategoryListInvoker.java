package app.callbacks;

import com.ixlevik.sdk.activity.CategoryListActivity;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * A {@link Function1} wrapper around a {@link CategoryListActivity} lambda delegate,
 * selected by {@code mode}.
 *
 * <p>Calling {@link #invoke(Object)} unconditionally invokes the selected lambda helper
 * with the captured activity and the supplied parameter.
 */
public final class CategoryListInvoker implements Function1 {

    public final int mode;
    public final CategoryListActivity activity;

    /**
     * Mode 0 routes to onCategoriesLoaded; every other value routes to handleLoadingChanged.
     */
    public CategoryListInvoker(CategoryListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Invokes the selected {@link CategoryListActivity} lambda helper with
     * the captured activity and {@code parameter}.
     *
     * @param parameter the operand forwarded to the lambda helper
     *        ({@code List} or {@code Boolean} depending on the mode)
     * @return the result of the lambda helper
     */
    @Override
    public final Object invoke(Object parameter) {
        // The parameter is cast per mode. A List passed to a non-zero mode, or a Boolean passed to
        // mode 0, throws ClassCastException here.
        switch (mode) {
            case 0:
                return CategoryListActivity.onCategoriesLoaded(activity, (List) parameter);
            default:
                return CategoryListActivity.handleLoadingChanged(activity, (Boolean) parameter);
        }
    }
}
