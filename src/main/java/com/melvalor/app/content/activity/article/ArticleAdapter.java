/*
 * Binds a list of articles to RecyclerView rows, where a null entry stands for a load-more spinner
 * row and every other entry becomes an article card. getItemViewType picks the row kind from the
 * entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills cards with
 * text, a Picasso-loaded image, spacing and click handling. Taps on a card and on its zoomable
 * image both go to the same OnItemClickListener, with the category type given at construction and
 * the row's current position.
 */
package com.melvalor.app.content.activity.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ablanco.zoomy.TapListener;
import com.ablanco.zoomy.Zoomy;
import com.squareup.picasso.Callback;
import com.melvalor.app.R;
import com.melvalor.app.content.helper.PicassoHelper;
import com.melvalor.app.content.module.Article;

import java.util.ArrayList;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Null entries here are load-more rows, so adding or removing a null changes both the row
     * count and the view type at that position.
     */
    public ArrayList<Article> mDataSets = null;

    private final int VIEW_LOAD = 0;
    private final int VIEW_ITEM = 1;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Passed back unchanged in every click callback so the listener can tell which category list
     * was tapped.
     */
    private String mCategoryType = "";

    public ArticleAdapter(String type, ArrayList<Article> dataSets)
    {
        this.mDataSets = dataSets;
        this.mCategoryType = type;

        // A null list becomes an empty one so getItemCount and getItemViewType can use it without
        // a null check.
        if(this.mDataSets == null)
            this.mDataSets = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public View mView = null;
        public Context mContext = null;
        public ImageView mIvArticle = null;
        public ImageView mIvArticlePlaceHolder = null;
        public TextView mTvCategory = null;
        public TextView mTvTitle = null;
        public ImageView mIvNew = null;

        /**
         * The image and the new badge start hidden; the null checks keep this constructor from
         * failing on layouts lacking those views, and ProgressViewHolder runs it for the spinner
         * layout too.
         */
        public ViewHolder(View v)
        {
            super(v);
            this.mView = v;
            this.mContext = v.getContext();

            this.mIvArticle = v.findViewById(R.id.ivArticle);
            if(this.mIvArticle != null)
                this.mIvArticle.setVisibility(View.GONE);
            this.mIvArticlePlaceHolder = v.findViewById(R.id.ivArticlePlaceholder);
            this.mTvCategory = v.findViewById(R.id.tvCategory);
            this.mTvTitle = v.findViewById(R.id.tvArticleTitle);
            this.mIvNew = v.findViewById(R.id.ivArticleNew);
            if(this.mIvNew != null)
                this.mIvNew.setVisibility(View.GONE);
        }
    }

    /**
     * Extends ViewHolder, so onBindViewHolder has to test for this type before treating a holder
     * as a card.
     */
    public static class ProgressViewHolder extends ViewHolder
    {
        public Context mContext = null;
        public ProgressBar mProgressBar = null;

        public ProgressViewHolder(View v)
        {
            super(v);

            this.mContext = v.getContext();
            this.mProgressBar = v.findViewById(R.id.pbLoadMore);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder;

        if(viewType == VIEW_LOAD)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_progressbar_on_load_more, parent, false);
            holder = new ArticleAdapter.ProgressViewHolder(v);
        }
        else
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_card, parent, false);

            holder = new ArticleAdapter.ViewHolder(v);
        }

        return holder;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // This check must come first because a ProgressViewHolder is also a ViewHolder.
        if(holder instanceof ArticleAdapter.ProgressViewHolder)
        {
            ((ArticleAdapter.ProgressViewHolder) holder).mProgressBar.setIndeterminate(true);
        }
        else
        {
            final ViewHolder vh = (ViewHolder) holder;
            // Holders are recycled, so the placeholder is shown and the old image hidden before
            // each load; the callback swaps them on success and keeps the placeholder on error.
            vh.mIvArticlePlaceHolder.setVisibility(View.VISIBLE);
            vh.mIvArticle.setVisibility(View.GONE);
            SetDetails(this.mDataSets.get(position), vh);
            PicassoHelper.load(vh.mContext, "ArticleCard", this.mDataSets.get(position).mImageUrl, vh.mIvArticle, 0, 0, null, new Callback()
            {
                @Override
                public void onSuccess()
                {
                    vh.mIvArticlePlaceHolder.setVisibility(View.GONE);
                    vh.mIvArticle.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError()
                {
                    vh.mIvArticle.setVisibility(View.GONE);
                }
            });

            // The card click is wired only if a listener exists at bind time; the position is read
            // when clicked, so it follows moves made after binding.
            if (mOnItemClickListener != null)
            {
                vh.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, mCategoryType, position);
                    }
                });
            }

            // Set spacing Position.
            int iSpacing = (int)vh.mContext.getResources().getDimension(R.dimen._15sdp);
            int iBottomMargin = iSpacing;
            // Every card but the last gets a bottom margin of the _15sdp dimension in pixels,
            // truncated to int, and the last gets 0; when a spinner entry is last, the card above
            // it keeps its margin.
            if(position == this.mDataSets.size() - 1)
                iBottomMargin = 0;

            RecyclerView.LayoutParams viewLayoutParams = (RecyclerView.LayoutParams)vh.itemView.getLayoutParams();
            viewLayoutParams.setMargins(viewLayoutParams.leftMargin, viewLayoutParams.topMargin, viewLayoutParams.rightMargin, iBottomMargin);
            vh.itemView.setLayoutParams(viewLayoutParams);

            // Zooming is registered against the hosting activity, so the holder's context must be
            // an Activity; a plain tap on the image calls the item listener, checked at tap time.
            Zoomy.Builder zoomBuilder = new Zoomy.Builder((Activity)vh.mContext).target(vh.mIvArticle);
            TapListener tapListener = new TapListener()
            {
                @Override
                public void onTap(View v)
                {
                    if (mOnItemClickListener == null)
                        return;
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, mCategoryType, position);
                }
            };
            zoomBuilder.tapListener(tapListener);
            zoomBuilder.register();
        }
    }

    @Override
    public int getItemCount()
    {
        return this.mDataSets.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // For example [a, b, null] gives two cards followed by one spinner row.
        if(this.mDataSets.get(position) == null)
            return VIEW_LOAD;
        else
            return VIEW_ITEM;
    }

    private void SetDetails(Article item, ViewHolder holder)
    {
        holder.mTvCategory.setText(item.mCategory);
        holder.mTvTitle.setText(item.mTitle);
        // Articles not marked new hide the badge with INVISIBLE, so its space stays in the layout.
        holder.mIvNew.setVisibility(item.mIsNew ? View.VISIBLE : View.INVISIBLE);
    }

    public interface OnItemClickListener
    {
        void onItemClick(View view, String type, int position);
    }
}
