/*
 * Exposes the two required children of the fragment_chat_detail layout, a RecyclerView and a
 * SwipeRefreshLayout, under a LinearLayout root. inflate builds the tree and bind checks both ids
 * before constructing the object, so neither field is ever null.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class FragmentChatDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView fragmentRecyclerView;

  @NonNull
  public final SwipeRefreshLayout sl;

  private FragmentChatDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView fragmentRecyclerView, @NonNull SwipeRefreshLayout sl) {
    this.rootView = rootView;
    this.fragmentRecyclerView = fragmentRecyclerView;
    this.sl = sl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is attached by hand next, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatDetailBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fragment_recycler_view;
      RecyclerView fragmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.sl;
      SwipeRefreshLayout sl = ViewBindings.findChildViewById(rootView, id);
      if (sl == null) {
        break missingId;
      }

      // Building the object requires that both lookups succeeded and that the root really is a
      // LinearLayout; otherwise the cast throws.
      return new FragmentChatDetailBinding((LinearLayout) rootView, fragmentRecyclerView, sl);
    }
    // id still holds whichever lookup failed, so the message names fragment_recycler_view if both
    // children are absent, because that one is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
