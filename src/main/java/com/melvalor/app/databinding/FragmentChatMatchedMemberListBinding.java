/*
 * Wraps the fragment_chat_matched_member_list layout, giving typed access to its RecyclerView,
 * SwipeRefreshLayout, logo image and two text views. Both inflate overloads end in bind, which
 * resolves the five ids in a fixed order and either returns a fully populated instance or throws,
 * naming the first id it could not find.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class FragmentChatMatchedMemberListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView fragmentRecyclerView;

  @NonNull
  public final ImageView matchedLogo;

  @NonNull
  public final SwipeRefreshLayout sl;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private FragmentChatMatchedMemberListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView fragmentRecyclerView, @NonNull ImageView matchedLogo,
      @NonNull SwipeRefreshLayout sl, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.fragmentRecyclerView = fragmentRecyclerView;
    this.matchedLogo = matchedLogo;
    this.sl = sl;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatMatchedMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatMatchedMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is inflated detached, whatever the caller asks, so that bind receives the
    // LinearLayout itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_chat_matched_member_list, parent, false);
    // A true attachToParent with a null parent reaches addView on null and throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatMatchedMemberListBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fragment_recycler_view;
      RecyclerView fragmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRecyclerView == null) {
        break missingId;
      }

      // The image view is found by the matched_logo resource id; its field name is the camel-cased
      // form used by the constructor.
      id = R.id.matched_logo;
      ImageView matchedLogo = ViewBindings.findChildViewById(rootView, id);
      if (matchedLogo == null) {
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

      // This is reached only when all five lookups returned non-null views; the cast then requires
      // the root to be a LinearLayout.
      return new FragmentChatMatchedMemberListBinding((LinearLayout) rootView,
          fragmentRecyclerView, matchedLogo, sl, tvDesc, tvTitle);
    }
    // The numeric id is turned into its full resource name for the exception text, for example a
    // name ending in id/matched_logo when the logo is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
