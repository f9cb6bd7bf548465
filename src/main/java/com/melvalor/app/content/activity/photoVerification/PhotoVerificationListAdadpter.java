/*
 * Backs a RecyclerView for a photo verification form built from a list of PhotoVerificationContent
 * items. Each item's type picks one of four row layouts: a text block, a photo slot, a text input,
 * or a footer with a submit button. onCreateViewHolder inflates the layout for the type that
 * getItemViewType reads from the item, and onBindViewHolder fills it by testing the holder's
 * class. User actions go out through two listeners the host sets: OnItemClickListener gets both
 * photo-slot taps and submit taps, and OnEditTextChangeListener gets every edit of an input row.
 * The host and the adapter share one list object, so a change to an item shows once its row is
 * bound again.
 */
package com.melvalor.app.content.activity.photoVerification;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.PhotoVerificationContent;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class PhotoVerificationListAdadpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Holds the very list object passed to the constructor, not a copy, so edits the caller makes
     * to that list are what each bind reads; the empty list created here is replaced there.
     */
    public ArrayList<PhotoVerificationContent> mDataset = new ArrayList();
    private OnEditTextChangeListener mOnEditTextChangeListener;

    /**
     * Called with the tapped view and a position: for a photo row the view is its right-hand
     * upload area, for the footer it is the submit button, so one implementation must tell the two
     * apart by the view or by the item at that position.
     */
    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    /**
     * Receives the EditText of an input row, that row's adapter position and the field's full text
     * after each change.
     */
    public interface OnEditTextChangeListener {
        void onEditTextChange(View view, int position, String text);
    }

    public PhotoVerificationListAdadpter(Context mContext, ArrayList<PhotoVerificationContent> mDataset) {
        this.mContext = mContext;
        this.mDataset = mDataset;
    }

    /**
     * Sets the one listener that gets both photo-row upload taps and footer submit taps.
     */
    public void setOnUploadClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Input rows copy this listener when they are bound, so rows already bound keep the previous
     * one until they are bound again.
     */
    public void setOnEditTextChangeListener(OnEditTextChangeListener mOnEditTextChangeListener){
        this.mOnEditTextChangeListener = mOnEditTextChangeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1: text cell, 2: photo cell, 3: input cell, otherwise footer
        if (viewType == 1) {
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_photo_verification_text_cell, parent, false);
            RecyclerView.ViewHolder vh = new textCellViewHodler(v);
            return vh;
        }else if(viewType == 2){
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_photo_verification_photo_cell, parent, false);
            RecyclerView.ViewHolder vh = new photoCellViewHodler(v);
            return vh;
        }else if(viewType == 3){
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_photo_verification_input_cell, parent, false);
            RecyclerView.ViewHolder vh = new inputCellViewHolder(v);
            return vh;
        }else{
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_photo_verification_footer, parent, false);
            RecyclerView.ViewHolder vh = new footerHolder(v);
            return vh;
        }

    }

    /**
     * The type stored on the item decides which layout onCreateViewHolder inflates: 1, 2 and 3 map
     * to their cells, and any other value, for example 0, yields a footer row.
     */
    @Override
    public int getItemViewType(int position) {
        return mDataset.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoVerificationContent item = mDataset.get(position);
        if(holder instanceof textCellViewHodler){
            textCellViewHodler vh = (textCellViewHodler)holder;
            //title
            if (TextUtils.isEmpty(item.getTitle())) {
                // An empty title hides the divider as well, so a text cell with only a description
                // shows no separator line.
                vh.tvTitle.setVisibility(View.GONE);
                vh.divider.setVisibility(View.GONE);
            } else {
                vh.divider.setVisibility(View.VISIBLE);
                vh.tvTitle.setVisibility(View.VISIBLE);
                vh.tvTitle.setText(item.getTitle());
            }

            //desc
            if (TextUtils.isEmpty(item.getDesc())) {
                vh.tvDesc.setVisibility(View.GONE);
            } else {
                vh.tvDesc.setVisibility(View.VISIBLE);
                vh.tvDesc.setText(item.getDesc());
            }

            //reminder
            if(TextUtils.isEmpty(item.getReminder())){
                vh.viewReminder.setVisibility(View.GONE);
            }else{
                vh.viewReminder.setVisibility(View.VISIBLE);
                vh.tvReminder.setText(item.getReminder());
            }
        }else if(holder instanceof photoCellViewHodler){
            photoCellViewHodler vh = (photoCellViewHodler)holder;
            //icon
            if(TextUtils.isEmpty(item.getDesc()) && TextUtils.isEmpty(item.getIcon())){
                // The left column is hidden only when there is neither an icon nor a description
                // to put in it; with either present it stays, and the two checks below decide
                // which of its children show.
                vh.leftView.setVisibility(View.GONE);
            }else{
                vh.leftView.setVisibility(View.VISIBLE);
            }

            if(TextUtils.isEmpty(item.getIcon())){
                vh.ivIcon.setVisibility(View.GONE);
            }else{
                vh.ivIcon.setVisibility(View.VISIBLE);
                // The icon value goes through AppGlobal.getPhotoUrl before loading, and corners
                // are rounded with a radius from GeneralHelper.convertDp2Px applied to 15, with no
                // margin.
                Picasso.with(mContext)
                        .load(AppGlobal.getPhotoUrl(item.getIcon()))
                        .transform(new RoundedCornersTransformation(GeneralHelper.convertDp2Px(mContext, 15), 0))
                        .into(vh.ivIcon);
            }

            //set Photo
            if(item.getInput() instanceof File){
                // The item's input holds the photo: a File is a local image loaded from disk, a
                // non-empty String is a path resolved through AppGlobal.getPhotoUrl, and anything
                // else, including null or an empty string, counts as no photo and shows the empty
                // bordered slot.
                vh.ivSelectedImage.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load((File)item.getInput())
                        .transform(new RoundedCornersTransformation(GeneralHelper.convertDp2Px(mContext, 15), 0))
                        .into(vh.ivSelectedImage);
                // Clearing the background removes the bordered drawable that the empty-slot branch
                // sets, which a recycled holder may still carry.
                vh.rightView.setBackground(null);
            }else if(item.getInput() instanceof String && ((String) item.getInput()).length() > 0){
                String url = (String) item.getInput();
                vh.ivSelectedImage.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(AppGlobal.getPhotoUrl(url))
                        .transform(new RoundedCornersTransformation(GeneralHelper.convertDp2Px(mContext, 15), 0))
                        .into(vh.ivSelectedImage);
                vh.rightView.setBackground(null);
            }else{
                vh.ivSelectedImage.setVisibility(View.GONE);
                vh.rightView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_border_white_rounded));
            }

            if(TextUtils.isEmpty(item.getDesc())){
                vh.tvDesc.setVisibility(View.GONE);
            }else{
                vh.tvDesc.setVisibility(View.VISIBLE);
                vh.tvDesc.setText(item.getDesc());
            }

            // Rows that need no upload hide the slot and drop its listener, since a recycled
            // holder may still carry the listener set for an earlier row.
            if(item.isNeedUploadPhoto()){
                vh.rightView.setVisibility(View.VISIBLE);
                vh.rightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mOnItemClickListener != null){
                            // The position is read at tap time rather than captured at bind, so
                            // the reported index matches the row's place when tapped even if items
                            // moved after binding.
                            mOnItemClickListener.onItemClicked(v, vh.getAdapterPosition());
                        }
                    }
                });
            }else{
                vh.rightView.setVisibility(View.GONE);
                vh.rightView.setOnClickListener(null);
            }
        }else if(holder instanceof inputCellViewHolder){
            inputCellViewHolder vh = (inputCellViewHolder)holder;
            // The listener is set before setText, so the text change caused by binding itself
            // reaches onEditTextChange with the item's stored value.
            vh.setOnEditTextChangeListener(mOnEditTextChangeListener);
            vh.tvTitle.setText(item.getTitle());
            // Input rows require the item's input to be a String or null; any other type fails
            // this cast.
            vh.etInput.setText((String) item.getInput());
        }else{
            footerHolder vh = (footerHolder)holder;
            // The submit tap reports the button together with the position captured when this
            // footer was bound.
            vh.btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClicked(v, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    private static class textCellViewHodler extends RecyclerView.ViewHolder{
        private TextView tvTitle, tvDesc, tvReminder;
        private View divider;
        private LinearLayout viewReminder;
        public textCellViewHodler(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            divider = v.findViewById(R.id.divider);
            tvDesc = (TextView) v.findViewById(R.id.tvDesc);
            viewReminder = (LinearLayout) v.findViewById(R.id.viewReminder);
            tvReminder = (TextView) v.findViewById(R.id.tvReminder);
        }
    }

    private static class photoCellViewHodler extends RecyclerView.ViewHolder{
        private ImageView ivIcon, ivSelectedImage;
        private TextView tvDesc;
        private ConstraintLayout leftView, rightView;
        public photoCellViewHodler(View v) {
            super(v);
            leftView = (ConstraintLayout)v.findViewById(R.id.leftView);
            ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
            tvDesc = (TextView)v.findViewById(R.id.tvDesc);
            rightView = (ConstraintLayout) v.findViewById(R.id.rightView);
            ivSelectedImage = (ImageView)v.findViewById(R.id.ivSelectedImage);
        }
    }

    /**
     * Registers itself as the EditText's watcher once, at creation, and forwards only the finished
     * text of each change; the listener field is replaced on every bind, so a recycled holder
     * reports to whichever listener was current at its last bind.
     */
    private static class inputCellViewHolder extends RecyclerView.ViewHolder implements TextWatcher {
        private OnEditTextChangeListener mOnEditTextChangeListener;
        private TextView tvTitle;
        private EditText etInput;
        public inputCellViewHolder(View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tvTitle);
            etInput = v.findViewById(R.id.etInput);
            etInput.addTextChangedListener(this);
        }

        public void setOnEditTextChangeListener(OnEditTextChangeListener mOnEditTextChangeListener){
            this.mOnEditTextChangeListener = mOnEditTextChangeListener;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(mOnEditTextChangeListener != null){
                // Passes the holder's current adapter position, so text typed into a recycled row
                // is reported against the item now shown in it.
                mOnEditTextChangeListener.onEditTextChange(etInput, getAdapterPosition(), s.toString());
            }
        }
    }

    private static class footerHolder extends RecyclerView.ViewHolder{
        private Button btnSubmit;
        public footerHolder(View v) {
            super(v);
            btnSubmit = v.findViewById(R.id.btnSubmit);
        }
    }
}
