package app.callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.tellevel.mobile.sdk.ui_components.NavBar;
import com.ixlevik.sdk.activity.CategoryListActivity;

/**
 * {@link NavBar.NavBarSearchCallback} and {@link ActivityResultCallback} that delegates
 * directly to the lambda helpers in {@link CategoryListActivity} with the captured
 * activity: {@code onTextChanged(String)} and
 * {@code onActivityResult(ActivityResult)} respectively.
 */
public final class CategoryListSearchCallback implements NavBar.NavBarSearchCallback,
        ActivityResultCallback {

    /**
     * One instance serves both interfaces, so search text and activity results reach the same
     * activity.
     */
    public final CategoryListActivity activity;

    /**
     * @param activity the activity whose lambda handlers will be invoked
     */
    public CategoryListSearchCallback(CategoryListActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the updated search text to
     * {@link CategoryListActivity#applySearchFilter(CategoryListActivity, String)}.
     */
    @Override
    public void onTextChanged(String text) {
        CategoryListActivity.applySearchFilter(activity, text);
    }

    /**
     * Forwards the activity result to
     * {@link CategoryListActivity#onAgencyResult(CategoryListActivity, ActivityResult)}.
     */
    @Override
    public void onActivityResult(Object result) {
        // The callback interface is used raw, so the result arrives as Object. Anything other than
        // an ActivityResult or null throws ClassCastException here.
        CategoryListActivity.onAgencyResult(activity, (ActivityResult) result);
    }
}
