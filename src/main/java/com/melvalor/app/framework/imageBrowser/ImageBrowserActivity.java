/*
 * Shows each URL of the list as a ViewPager page, inflating pages on demand and loading them with
 * Picasso. Every load is tagged with the activity, so onDestroy can cancel the loads still
 * running.
 */
package com.melvalor.app.framework.imageBrowser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.databinding.ActivityImageBrowserBinding;
import com.melvalor.app.databinding.FragmentImageBrowserPageBinding;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Full-screen, zoomable browser over photoUrlArrayList, opened at "position" (a position past the
 * end opens the last photo). placeholderImage and errorImage are drawable ids used while a photo
 * loads and when it fails.
 */
public class ImageBrowserActivity extends AppCompatActivity {

    private ArrayList<String> mUrls;
    private int mPlaceholder;
    private int mErrorImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityImageBrowserBinding binding = ActivityImageBrowserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Without the extra, the list is empty and the pager has no pages.
        mUrls = getIntent().getStringArrayListExtra("photoUrlArrayList");
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        mPlaceholder = getIntent().getIntExtra("placeholderImage", R.drawable.empty_photo_placeholder);
        // The error image defaults to the placeholder, which itself defaults to the app's
        // empty-photo drawable.
        mErrorImage = getIntent().getIntExtra("errorImage", mPlaceholder);
        // Clamps the start page. With 5 URLs, position 9 becomes 4 and -2 becomes 0; with no URLs,
        // min gives -1 and max raises it to 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), mUrls.size() - 1));

        binding.btnCancel.setOnClickListener(v -> finish());
        binding.vpImage.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int pos) {
                FragmentImageBrowserPageBinding page = FragmentImageBrowserPageBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
                // An empty result shows the error image at once, with no request made.
                String url = AppGlobal.getPhotoUrl(mUrls.get(pos));
                if (android.text.TextUtils.isEmpty(url)) {
                    page.imageView.setImageResource(mErrorImage);
                } else {
                    // The activity tag links this load to the cancelTag call in onDestroy.
                    Picasso.with(ImageBrowserActivity.this)
                        .load(url)
                        .placeholder(mPlaceholder)
                        .error(mErrorImage)
                        .tag(ImageBrowserActivity.this)
                        .into(page.imageView);
                }
                // The same root view is added and returned, so isViewFromObject's identity check
                // matches it and destroyItem can remove it.
                container.addView(page.getRoot());
                return page.getRoot();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int pos, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // false jumps straight to the start page, with no scroll animation.
        binding.vpImage.setCurrentItem(position, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the loads still pending for this activity's pages.
        Picasso.with(this).cancelTag(this);
    }
}
