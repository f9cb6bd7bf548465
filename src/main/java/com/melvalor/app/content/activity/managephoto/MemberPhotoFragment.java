/*
 * newInstance stores the position, photo url, url list and placeholder in the arguments, so the
 * fragment can be rebuilt from them alone. onCreateView reads them back, loads either the photo or
 * the placeholder, and sets the browser click only when both a url list and a photo url exist.
 * mImageView lives only between onCreateView and onDestroyView.
 */
package com.melvalor.app.content.activity.managephoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.PicassoHelper;
import com.melvalor.app.content.module.Photo;
import com.melvalor.app.databinding.PhotoFragmentBinding;
import com.melvalor.app.framework.imageBrowser.ImageBrowserActivity;

import java.util.ArrayList;

/**
 * One page of a profile's photo pager. With the list of all photo urls, a tap opens the
 * full-screen browser at this page; without it the host sets its own click on mImageView.
 */
public class MemberPhotoFragment extends Fragment {

    /** Set once the view exists. */
    public ImageView mImageView;

    public static MemberPhotoFragment newInstance(int position, Photo photo, ArrayList<String> urls) {
        // Uses the placeholder from GeneralHelper.getEmptyProfileResInv().
        return newInstance(position, photo, urls, GeneralHelper.getEmptyProfileResInv());
    }

    public static MemberPhotoFragment newInstance(int position, Photo photo, ArrayList<String> urls, int placeholderRes) {
        MemberPhotoFragment f = new MemberPhotoFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        // A null photo or null url is stored as "", which shows the placeholder and sets no click.
        b.putString("photoUrl", photo == null || photo.mPhotoURL == null ? "" : photo.mPhotoURL);
        // When urls is null the key is left out, so getStringArrayList later returns null.
        if (urls != null) {
            b.putStringArrayList("urls", urls);
        }
        b.putInt("placeholderRes", placeholderRes);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PhotoFragmentBinding binding = PhotoFragmentBinding.inflate(inflater, container, false);
        mImageView = binding.IVMemberPhoto;
        // Without arguments an empty bundle is used, which leads to the default placeholder and no
        // click.
        final Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final int placeholder = args.getInt("placeholderRes", GeneralHelper.getEmptyProfileResInv());
        String photoUrl = args.getString("photoUrl", "");
        if (photoUrl.isEmpty()) {
            mImageView.setImageResource(placeholder);
        } else {
            PicassoHelper.load(getContext(), getActivity(), photoUrl, mImageView, placeholder, placeholder);
        }
        final ArrayList<String> urls = args.getStringArrayList("urls");
        // A page without a real photo has nothing to enlarge.
        if (urls != null && !photoUrl.isEmpty()) {
            mImageView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), ImageBrowserActivity.class);
                intent.putStringArrayListExtra("photoUrlArrayList", urls);
                // The position is the index in urls at which the browser opens.
                intent.putExtra("position", args.getInt("position", 0));
                intent.putExtra("placeholderImage", placeholder);
                intent.putExtra("errorImage", placeholder);
                startActivity(intent);
            });
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the host never holds a destroyed view; the host must check for null.
        mImageView = null;
    }
}
