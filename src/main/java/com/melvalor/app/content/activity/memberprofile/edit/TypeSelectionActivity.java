/*
 * Shows a list of options for a selection type and returns the user's choice. mKeys and mValues
 * are built in parallel: an optional empty option first, then the AppBuildInType map for typeName.
 * mSelectedKeys starts from typeKey. Each tap goes through onOptionClick, which returns
 * immediately in single mode and toggles the key in multi mode, where the save button collects the
 * result. The background can show a blurred capture of the main screen's drawer layout.
 */
package com.melvalor.app.content.activity.memberprofile.edit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.global.AppBuildInType;
import com.melvalor.app.databinding.ActivityTypeSelectionBinding;
import com.melvalor.app.databinding.ItemTypeMultiSelectBinding;
import com.melvalor.app.databinding.ItemTypeSelectBinding;
import com.melvalor.app.framework.Pixel.AppPixel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.wasabeef.blurry.Blurry;

/**
 * Picks one option (or several with isForceMulti) of the server's localized selection list named
 * typeName. With emptySelectionVal an option with an empty key comes first, labelled with it;
 * isSelectEmptyOpt marks that option when nothing is chosen yet. A single choice returns at once;
 * a multiple choice returns on save, keys joined by "," and labels by ", ". The result carries
 * typeName, typeKey and typeVal (the label, "" for the empty option).
 */
public class TypeSelectionActivity extends AppCompatActivity {

    private ActivityTypeSelectionBinding mBinding;
    private String mTypeName = "";
    private boolean mIsMulti;
    /**
     * mKeys and mValues share indexes, so mValues[i] is the label of mKeys[i].
     */
    private final ArrayList<String> mKeys = new ArrayList<>();
    private final ArrayList<String> mValues = new ArrayList<>();
    /**
     * Holds keys, never labels; "" stands for the empty option.
     */
    private final ArrayList<String> mSelectedKeys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityTypeSelectionBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        Intent in = getIntent();
        mTypeName = in.hasExtra("typeName") ? in.getStringExtra("typeName") : "";
        // Also decides which row layout is used and whether the save button appears.
        mIsMulti = in.getBooleanExtra("isForceMulti", false);
        String typeKey = in.getStringExtra("typeKey");
        String emptySelectionVal = in.getStringExtra("emptySelectionVal");

        mBinding.myToolbarTitle.setText(in.hasExtra("typeTitle") ? in.getStringExtra("typeTitle") : "");
        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // Only a null extra means no empty option. An empty string still adds one, with an empty
        // label.
        if (emptySelectionVal != null) {
            mKeys.add("");
            mValues.add(emptySelectionVal);
        }
        Map<String, String> options = AppBuildInType.SharedBuildType().getMapValue(mTypeName, new LinkedHashMap<String, String>());
        // Options are added in the map's iteration order, after the empty option.
        for (Map.Entry<String, String> entry : options.entrySet()) {
            mKeys.add(entry.getKey());
            mValues.add(entry.getValue());
        }
        if (!TextUtils.isEmpty(typeKey)) {
            // In multi mode, "3,7" selects "3" and "7"; keys are not trimmed, so "3, 7" selects "
            // 7". In single mode the whole string is one key.
            mSelectedKeys.addAll(mIsMulti ? Arrays.asList(typeKey.split(",")) : Arrays.asList(typeKey));
        } else if (emptySelectionVal != null && in.getBooleanExtra("isSelectEmptyOpt", false)) {
            mSelectedKeys.add("");
        }

        // Blurring happens only when the extra asks for it and a main activity instance exists.
        // Any exception hides the background view.
        if (in.getBooleanExtra("blurBackground", false) && MainContentActivity.sMainContentActivity != null) {
            try {
                Blurry.with(this).radius(25).sampling(5).color(Color.argb(150, 0, 0, 0))
                        .capture(MainContentActivity.sMainContentActivity.getmDrawerLayout())
                        .into(mBinding.bgView);
            } catch (Exception e) {
                mBinding.bgView.setVisibility(View.GONE);
            }
        } else {
            mBinding.bgView.setVisibility(View.GONE);
        }

        mBinding.typeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.typeRecyclerView.setAdapter(new TypeAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "TypeSelectionActivity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save button exists only in multi mode, because a single choice returns on tap.
        if (mIsMulti) {
            getMenuInflater().inflate(R.menu.menu_save, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_save) {
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            // Kept in list order, not in tap order.
            for (int i = 0; i < mKeys.size(); i++) {
                // The empty key is skipped. For example, keys ["", "1", "2", "3"] with selection
                // ["3", "1"] give typeKey "1,3" and the two labels joined by ", ". Selecting only
                // the empty option returns "" for both.
                if (mSelectedKeys.contains(mKeys.get(i)) && mKeys.get(i).length() > 0) {
                    keys.add(mKeys.get(i));
                    values.add(mValues.get(i));
                }
            }
            returnResult(TextUtils.join(",", keys), TextUtils.join(", ", values));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void returnResult(String key, String value) {
        Intent intent = new Intent();
        intent.putExtra("typeName", mTypeName);
        intent.putExtra("typeKey", key);
        intent.putExtra("typeVal", value);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onOptionClick(int position) {
        String key = mKeys.get(position);
        if (!mIsMulti) {
            // The empty option returns typeVal "" rather than its label.
            returnResult(key, key.length() == 0 ? "" : mValues.get(position));
            return;
        }
        // The empty option and real options exclude each other.
        if (key.length() == 0) {
            mSelectedKeys.clear();
            mSelectedKeys.add(key);
        } else if (mSelectedKeys.contains(key)) {
            // Deselecting the last real key leaves nothing selected; the empty option is not
            // re-selected.
            mSelectedKeys.remove(key);
        } else {
            mSelectedKeys.remove("");
            mSelectedKeys.add(key);
        }
        // The whole list is rebound because one tap can change several rows, for example the empty
        // option clearing every other check.
        mBinding.typeRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The row layout depends only on mIsMulti, which is fixed for the activity's life, so a single
     * view type is enough.
     */
    private class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = mIsMulti ? ItemTypeMultiSelectBinding.inflate(inflater, parent, false).getRoot()
                    : ItemTypeSelectBinding.inflate(inflater, parent, false).getRoot();
            return new RecyclerView.ViewHolder(v) {};
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            // A row is marked when its key is in mSelectedKeys, and this includes the empty
            // option.
            boolean selected = mSelectedKeys.contains(mKeys.get(position));
            if (mIsMulti) {
                ItemTypeMultiSelectBinding b = ItemTypeMultiSelectBinding.bind(holder.itemView);
                b.tvTypeSelect.setText(mValues.get(position));
                b.ivSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            } else {
                ItemTypeSelectBinding b = ItemTypeSelectBinding.bind(holder.itemView);
                b.tvTypeSelect.setText(mValues.get(position));
                b.rbSelect.setChecked(selected);
                // A tap on the radio button itself also selects its option. The position is read
                // at click time, not captured at bind time.
                b.rbSelect.setOnClickListener(v -> onOptionClick(holder.getAdapterPosition()));
            }
            holder.itemView.setOnClickListener(v -> onOptionClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            // The count includes the empty option when there is one.
            return mKeys.size();
        }
    }
}
