/*
 * Binds the activity_user_comment layout, holding its CoordinatorLayout root and ten child views.
 * These include a submit button, an EditText, an AutoResizeTextView and the toolbar views. inflate
 * produces the view tree and forwards it to bind. bind resolves every child by id in a fixed
 * sequence and constructs the binding only when all ten exist. A missing view stops the process
 * with a NullPointerException naming its resource id, so callers can use every field without null
 * checks.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;
import com.melvalor.app.framework.plugin.AutoResizeTextView;

public final class ActivityUserCommentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView ivCommentIcon;

  @NonNull
  public final LinearLayout llCustom;

  @NonNull
  public final TextView myToolbarTitle;

  @NonNull
  public final ScrollView scrollContentForm;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAnswerTime;

  /**
   * Declared as the app's AutoResizeTextView, so the tvTextDesc element in the layout must be that
   * class. A plain TextView under the same id fails with a ClassCastException during bind.
   */
  @NonNull
  public final AutoResizeTextView tvTextDesc;

  @NonNull
  public final EditText txtContent;

  /**
   * Private; bind is the only caller, and it passes the root and the ten views it confirmed
   * non-null.
   */
  private ActivityUserCommentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnSubmit, @NonNull LinearLayout contentLayout,
      @NonNull ImageView ivCommentIcon, @NonNull LinearLayout llCustom,
      @NonNull TextView myToolbarTitle, @NonNull ScrollView scrollContentForm,
      @NonNull Toolbar toolbar, @NonNull TextView tvAnswerTime,
      @NonNull AutoResizeTextView tvTextDesc, @NonNull EditText txtContent) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.contentLayout = contentLayout;
    this.ivCommentIcon = ivCommentIcon;
    this.llCustom = llCustom;
    this.myToolbarTitle = myToolbarTitle;
    this.scrollContentForm = scrollContentForm;
    this.toolbar = toolbar;
    this.tvAnswerTime = tvAnswerTime;
    this.tvTextDesc = tvTextDesc;
    this.txtContent = txtContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout without a parent or attachment, for an activity that sets getRoot as its
    // content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag stays false. Attachment happens only through the explicit
    // addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_user_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each id is saved before its lookup so the labeled break hands the failing id to the error
    // path. Lookups stop at the first absent view.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ivCommentIcon;
      ImageView ivCommentIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentIcon == null) {
        break missingId;
      }

      id = R.id.llCustom;
      LinearLayout llCustom = ViewBindings.findChildViewById(rootView, id);
      if (llCustom == null) {
        break missingId;
      }

      id = R.id.my_toolbar_title;
      TextView myToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (myToolbarTitle == null) {
        break missingId;
      }

      id = R.id.scroll_content_form;
      ScrollView scrollContentForm = ViewBindings.findChildViewById(rootView, id);
      if (scrollContentForm == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAnswerTime;
      TextView tvAnswerTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerTime == null) {
        break missingId;
      }

      id = R.id.tvTextDesc;
      // The generic lookup takes its result type from this declaration, so a view of the wrong
      // class fails at this assignment rather than at the null check.
      AutoResizeTextView tvTextDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTextDesc == null) {
        break missingId;
      }

      id = R.id.txtContent;
      EditText txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      // Reached only after all ten lookups return non-null. The root cast raises a
      // ClassCastException if the layout is rooted in another type.
      return new ActivityUserCommentBinding((CoordinatorLayout) rootView, btnSubmit, contentLayout,
          ivCommentIcon, llCustom, myToolbarTitle, scrollContentForm, toolbar, tvAnswerTime,
          tvTextDesc, txtContent);
    }
    // Resolves the saved integer id to its full resource name. A missing txtContent yields a
    // message ending in id/txtContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
