/*
 * View binding for the universal login layout: it inflates or wraps a CoordinatorLayout root and
 * finds the loading container, description text, OK button and waiting spinner by id. Both inflate
 * overloads end in bind, which throws if any required child is missing. A returned binding
 * therefore has all five public views non-null.
 */
package com.tellevel.mobile.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevel.mobile.auth.R;

public final class ActivityUniversalLoginBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final TextView loadingDescription;

  @NonNull
  public final Button okButton;

  @NonNull
  public final ProgressBar waitingSpinner;

  private ActivityUniversalLoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull LinearLayout loadingContainer,
      @NonNull TextView loadingDescription, @NonNull Button okButton,
      @NonNull ProgressBar waitingSpinner) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.loadingContainer = loadingContainer;
    this.loadingDescription = loadingDescription;
    this.okButton = okButton;
    this.waitingSpinner = waitingSpinner;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUniversalLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUniversalLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and then adds the view by hand when asked, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_universal_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUniversalLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching. A break out of this block therefore leaves
    // id naming the first missing view, and the exception below reports it by resource name.
    missingId: {
      id = R.id.loading_container;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.loading_description;
      TextView loadingDescription = ViewBindings.findChildViewById(rootView, id);
      if (loadingDescription == null) {
        break missingId;
      }

      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.waiting_spinner;
      ProgressBar waitingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (waitingSpinner == null) {
        break missingId;
      }

      // The root itself is cast, so a root of any other view type throws ClassCastException
      // instead of the missing-view error.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      return new ActivityUniversalLoginBinding((CoordinatorLayout) rootView, coordinator,
          loadingContainer, loadingDescription, okButton, waitingSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
