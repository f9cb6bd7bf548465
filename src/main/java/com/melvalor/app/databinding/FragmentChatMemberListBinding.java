/*
 * Holds the views of the fragment_chat_member_list layout, which has two separate lists:
 * fragmentRecyclerView and chatMemberEmptyRecyclerView. It also holds an empty-state block of a
 * logo and two texts, a tips row of an icon and text, a send button and a SwipeRefreshLayout.
 * inflate creates the tree and passes its root to bind. bind resolves all eleven ids and calls the
 * private constructor only when every one is present. Because the fields are final and set once,
 * the object is a fixed set of references into one view tree.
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

public final class FragmentChatMemberListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSendMsg;

  /**
   * This is a second RecyclerView with its own id, distinct from fragmentRecyclerView; the two
   * fields never refer to the same view unless the layout gives both ids to one element.
   */
  @NonNull
  public final RecyclerView chatMemberEmptyRecyclerView;

  @NonNull
  public final RecyclerView fragmentRecyclerView;

  @NonNull
  public final ImageView ivEmptyLogo;

  @NonNull
  public final ImageView ivTipsIcon;

  /**
   * The empty-state container is a RelativeLayout, while tipsLayout is a LinearLayout; the layout
   * must use these exact types or the lookups in bind throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout rlEmptyView;

  @NonNull
  public final SwipeRefreshLayout sl;

  @NonNull
  public final LinearLayout tipsLayout;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final TextView tvTipsContent;

  private FragmentChatMemberListBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSendMsg, @NonNull RecyclerView chatMemberEmptyRecyclerView,
      @NonNull RecyclerView fragmentRecyclerView, @NonNull ImageView ivEmptyLogo,
      @NonNull ImageView ivTipsIcon, @NonNull RelativeLayout rlEmptyView,
      @NonNull SwipeRefreshLayout sl, @NonNull LinearLayout tipsLayout,
      @NonNull TextView tvEmptyDesc, @NonNull TextView tvEmptyTitle,
      @NonNull TextView tvTipsContent) {
    this.rootView = rootView;
    this.btnSendMsg = btnSendMsg;
    this.chatMemberEmptyRecyclerView = chatMemberEmptyRecyclerView;
    this.fragmentRecyclerView = fragmentRecyclerView;
    this.ivEmptyLogo = ivEmptyLogo;
    this.ivTipsIcon = ivTipsIcon;
    this.rlEmptyView = rlEmptyView;
    this.sl = sl;
    this.tipsLayout = tipsLayout;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvTipsContent = tvTipsContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached, so the LinearLayout returned here is the layout's own root
    // rather than the parent passed in.
    View root = inflater.inflate(R.layout.fragment_chat_member_list, parent, false);
    // Attaching manually means parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatMemberListBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Each step first stores the id, then looks it up, and leaves the labeled block on null. The
      // id left in place after a break therefore identifies the missing view. With btnSendMsg
      // present but tvTipsContent absent, all ten earlier checks pass and the message names
      // tvTipsContent.
      id = R.id.btnSendMsg;
      Button btnSendMsg = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMsg == null) {
        break missingId;
      }

      // A missing chatMemberEmptyRecyclerView stops the search here, before fragmentRecyclerView
      // is even looked up.
      id = R.id.chatMemberEmptyRecyclerView;
      RecyclerView chatMemberEmptyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chatMemberEmptyRecyclerView == null) {
        break missingId;
      }

      id = R.id.fragment_recycler_view;
      RecyclerView fragmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.ivEmptyLogo;
      ImageView ivEmptyLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyLogo == null) {
        break missingId;
      }

      id = R.id.ivTipsIcon;
      ImageView ivTipsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTipsIcon == null) {
        break missingId;
      }

      id = R.id.rlEmptyView;
      RelativeLayout rlEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyView == null) {
        break missingId;
      }

      id = R.id.sl;
      SwipeRefreshLayout sl = ViewBindings.findChildViewById(rootView, id);
      if (sl == null) {
        break missingId;
      }

      id = R.id.tips_layout;
      LinearLayout tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.tvEmptyDesc;
      TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tvEmptyTitle;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      id = R.id.tvTipsContent;
      TextView tvTipsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsContent == null) {
        break missingId;
      }

      // All eleven children are non-null by this point; only the cast of the root to LinearLayout
      // can still fail.
      return new FragmentChatMemberListBinding((LinearLayout) rootView, btnSendMsg,
          chatMemberEmptyRecyclerView, fragmentRecyclerView, ivEmptyLogo, ivTipsIcon, rlEmptyView,
          sl, tipsLayout, tvEmptyDesc, tvEmptyTitle, tvTipsContent);
    }
    // getResourceName gives the package:id/entry form, so the message points straight at the entry
    // name missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
