/*
 * Bundles the views of the fragment_browse_record layout: a RecyclerView inside a
 * SwipeRefreshLayout, two text views and an AutoResizeTextView, under a LinearLayout root. The
 * inflate overloads build the tree and delegate to bind, which looks up each child by id and
 * builds the instance only when all five are found.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;
import com.melvalor.app.framework.plugin.AutoResizeTextView;

public final class FragmentBrowseRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView fragmentRecyclerView;

  @NonNull
  public final SwipeRefreshLayout sl;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AutoResizeTextView tvUnreadNum;

  private FragmentBrowseRecordBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView fragmentRecyclerView, @NonNull SwipeRefreshLayout sl,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle,
      @NonNull AutoResizeTextView tvUnreadNum) {
    this.rootView = rootView;
    this.fragmentRecyclerView = fragmentRecyclerView;
    this.sl = sl;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.tvUnreadNum = tvUnreadNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowseRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowseRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned root is the layout's own LinearLayout; any
    // attaching happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_browse_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowseRecordBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first failure; id keeps the failing value for
      // the message after the block.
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

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUnreadNum;
      // The found view is assigned to an AutoResizeTextView variable, so the layout must declare
      // that exact class (or a subclass) at tvUnreadNum; a plain TextView there would fail with a
      // ClassCastException, not with the missing-view message.
      AutoResizeTextView tvUnreadNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadNum == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout for this cast to succeed.
      return new FragmentBrowseRecordBinding((LinearLayout) rootView, fragmentRecyclerView, sl,
          tvDesc, tvTitle, tvUnreadNum);
    }
    // If, say, tvDesc is absent, the exception message reads "Missing required view with ID: "
    // followed by a name ending in id/tvDesc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
