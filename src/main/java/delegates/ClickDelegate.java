/*
 * Forwards a view click to one of three handlers chosen by kind, passing the stored target and the
 * clicked view.
 */
package delegates;

import android.view.View;

import com.tellevel.mobile.sdk.ui_components.ItemListDisplay;
import com.ixlevik.sdk.activity.CategoryListActivity;
import com.google.android.material.datepicker.MaterialDatePicker;

public final class ClickDelegate implements View.OnClickListener {

    // Selects which target handler onClick dispatches to.
    public final int kind;

    public final Object target;

    public ClickDelegate(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        // 0 and 1 choose ItemListDisplay and CategoryListActivity; every other value casts target
        // to MaterialDatePicker, so a wrong target throws ClassCastException.
        switch (kind) {
            case 0:
            { ItemListDisplay.onViewClicked((ItemListDisplay) target, view); return; }
            case 1:
            { CategoryListActivity.onViewClicked((CategoryListActivity) target, view); return; }
            default:
            { MaterialDatePicker.b((MaterialDatePicker) target, view); return; }
    }}

}
