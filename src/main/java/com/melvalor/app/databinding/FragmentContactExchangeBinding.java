/*
 * Wraps the fragment_contact_exchange layout under a RelativeLayout root, exposing its list,
 * SwipeRefreshLayout, retry button, progress block, tips container and empty-state views. inflate
 * always inflates detached, attaches by hand if asked, then calls bind. bind checks nine ids in a
 * fixed order and builds the instance only when all are present.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class FragmentContactExchangeBinding implements ViewBinding {
  /**
   * Unlike the public fields, the root is private and reached through getRoot, which returns it as
   * a RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSearchAgain;

  @NonNull
  public final RecyclerView fragmentRecyclerView;

  @NonNull
  public final ImageView ivTipsIcon;

  @NonNull
  public final LinearLayout progressSubmitting;

  @NonNull
  public final SwipeRefreshLayout sl;

  @NonNull
  public final RelativeLayout tipsContainer;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvTipsContent;

  @NonNull
  public final LinearLayout viewEmpty;

  private FragmentContactExchangeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSearchAgain, @NonNull RecyclerView fragmentRecyclerView,
      @NonNull ImageView ivTipsIcon, @NonNull LinearLayout progressSubmitting,
      @NonNull SwipeRefreshLayout sl, @NonNull RelativeLayout tipsContainer,
      @NonNull TextView tvEmptyDesc, @NonNull TextView tvTipsContent,
      @NonNull LinearLayout viewEmpty) {
    this.rootView = rootView;
    this.btnSearchAgain = btnSearchAgain;
    this.fragmentRecyclerView = fragmentRecyclerView;
    this.ivTipsIcon = ivTipsIcon;
    this.progressSubmitting = progressSubmitting;
    this.sl = sl;
    this.tipsContainer = tipsContainer;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvTipsContent = tvTipsContent;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here, regardless of attachToParent, makes the inflater return the layout root
    // itself, which bind then casts to RelativeLayout.
    View root = inflater.inflate(R.layout.fragment_contact_exchange, parent, false);
    // The manual addView requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactExchangeBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // id is updated before every lookup so that, after any break, it names the first absent
      // view; if btnSearchAgain and viewEmpty are both missing, only btnSearchAgain appears in the
      // message.
      id = R.id.btnSearchAgain;
      Button btnSearchAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchAgain == null) {
        break missingId;
      }

      id = R.id.fragment_recycler_view;
      RecyclerView fragmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.ivTipsIcon;
      ImageView ivTipsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTipsIcon == null) {
        break missingId;
      }

      // The progress_submitting id must resolve to a LinearLayout; a different widget type at that
      // id fails with a ClassCastException rather than the missing-view message.
      id = R.id.progress_submitting;
      LinearLayout progressSubmitting = ViewBindings.findChildViewById(rootView, id);
      if (progressSubmitting == null) {
        break missingId;
      }

      id = R.id.sl;
      SwipeRefreshLayout sl = ViewBindings.findChildViewById(rootView, id);
      if (sl == null) {
        break missingId;
      }

      id = R.id.tipsContainer;
      RelativeLayout tipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipsContainer == null) {
        break missingId;
      }

      id = R.id.tvEmptyDesc;
      TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tvTipsContent;
      TextView tvTipsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsContent == null) {
        break missingId;
      }

      id = R.id.viewEmpty;
      LinearLayout viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      // All nine lookups have succeeded at this point; the root must be a RelativeLayout for the
      // cast to pass.
      return new FragmentContactExchangeBinding((RelativeLayout) rootView, btnSearchAgain,
          fragmentRecyclerView, ivTipsIcon, progressSubmitting, sl, tipsContainer, tvEmptyDesc,
          tvTipsContent, viewEmpty);
    }
    // This is reached only when a lookup returned null. The message carries the full resource
    // name, for example one ending in id/viewEmpty, and is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
