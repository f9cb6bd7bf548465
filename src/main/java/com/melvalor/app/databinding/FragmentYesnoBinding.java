/*
 * Binds fragment_yesno, a RelativeLayout root holding a NonSwipeableViewPager, to typed public
 * fields. The inflate overloads inflate the layout and call bind, which finds the pager and either
 * returns a holder or throws naming the missing id.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.base.NonSwipeableViewPager;

public final class FragmentYesnoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same view object as getRoot(), since bind assigns the root itself here.
   */
  @NonNull
  public final RelativeLayout bubbleLayoutParent;

  @NonNull
  public final NonSwipeableViewPager pager;

  private FragmentYesnoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bubbleLayoutParent, @NonNull NonSwipeableViewPager pager) {
    this.rootView = rootView;
    this.bubbleLayoutParent = bubbleLayoutParent;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYesnoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYesnoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; with attachToParent true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.fragment_yesno, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYesnoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself is taken as bubbleLayoutParent instead of being searched, so this step
      // never breaks out of the block. The only lookup that can fail is the one for the pager.
      RelativeLayout bubbleLayoutParent = (RelativeLayout) rootView;

      id = R.id.pager;
      NonSwipeableViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new FragmentYesnoBinding((RelativeLayout) rootView, bubbleLayoutParent, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
