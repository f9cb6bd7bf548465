/*
 * Binds the item_chatmatchmemberlist_header layout, whose root is a RelativeLayout, to three
 * public final view fields. inflate creates the tree and passes it to bind, which finds each child
 * by id and throws at the first one missing. Only bind calls the private constructor.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemChatmatchmemberlistHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView matchedLogo;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private ItemChatmatchmemberlistHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView matchedLogo, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.matchedLogo = matchedLogo;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatmatchmemberlistHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then adds the root to the parent only when attachToParent is
   * true, so parent must be non-null in that case or addView throws.
   */
  @NonNull
  public static ItemChatmatchmemberlistHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chatmatchmemberlist_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up matched_logo, tvDesc and tvTitle in that order, so if several are missing only the
   * first is named in the exception.
   */
  @NonNull
  public static ItemChatmatchmemberlistHeaderBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.matched_logo;
      ImageView matchedLogo = ViewBindings.findChildViewById(rootView, id);
      if (matchedLogo == null) {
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

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ItemChatmatchmemberlistHeaderBinding((RelativeLayout) rootView, matchedLogo,
          tvDesc, tvTitle);
    }
    // Converts the int id of the first missing view into its resource name so the exception names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
