/*
 * Binds the activity_type_selection layout: a CoordinatorLayout root with an ImageView, a toolbar
 * title, a Toolbar and a RecyclerView. inflate creates the tree, optionally attaches it, then
 * passes it to bind. bind resolves the four children by id in order and returns a binding only
 * when all are present. The first missing id is reported by name through a NullPointerException.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ActivityTypeSelectionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView bgView;

  @NonNull
  public final TextView myToolbarTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView typeRecyclerView;

  /**
   * Private, so every instance comes through bind with non-null views already verified.
   */
  private ActivityTypeSelectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView bgView, @NonNull TextView myToolbarTitle, @NonNull Toolbar toolbar,
      @NonNull RecyclerView typeRecyclerView) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.myToolbarTitle = myToolbarTitle;
    this.toolbar = toolbar;
    this.typeRecyclerView = typeRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTypeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTypeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. A parent only shapes layout params unless attachToParent
    // triggers addView, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_type_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTypeSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Checks run bgView, my_toolbar_title, toolbar, type_recycler_view. If several are missing,
    // the first in that order is named.
    missingId: {
      id = R.id.bgView;
      ImageView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.my_toolbar_title;
      TextView myToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (myToolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.type_recycler_view;
      RecyclerView typeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (typeRecyclerView == null) {
        break missingId;
      }

      // All four lookups succeeded by this point. A root that is not a CoordinatorLayout still
      // fails the cast with a ClassCastException.
      return new ActivityTypeSelectionBinding((CoordinatorLayout) rootView, bgView, myToolbarTitle,
          toolbar, typeRecyclerView);
    }
    // Converts the id left by the failed branch into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
