/*
 * Wraps the fragment_image_browser_page layout in a typed holder whose root is a FrameLayout and
 * whose one child reference is a PhotoView. Callers either inflate the layout through one of the
 * two inflate overloads, which both end in bind, or hand an existing view tree to bind directly.
 * bind resolves the child and then either returns a holder or throws.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.melvalor.app.R;

public final class FragmentImageBrowserPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView imageView;

  private FragmentImageBrowserPageBinding(@NonNull FrameLayout rootView,
      @NonNull PhotoView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageBrowserPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageBrowserPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build layout params for the root, and leaves
    // attachment to the next step. A null parent is therefore allowed unless attachToParent is
    // true, in which case addView would throw.
    View root = inflater.inflate(R.layout.fragment_image_browser_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageBrowserPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imageView;
      PhotoView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new FragmentImageBrowserPageBinding((FrameLayout) rootView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
