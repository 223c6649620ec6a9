/*
 * Holds TextGravity, a source-retained annotation type that declares no elements.
 */
package com.tellevel.mobile.sdk.ui_components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TextFieldGravity {

    @Retention(RetentionPolicy.SOURCE)
    @interface TextGravity {

    }
}
