/*
 * Shows a list of ArticleRelated entries as underlined text rows in a RecyclerView and passes taps
 * to an optional listener. onCreateViewHolder inflates item_article_related, and each holder
 * captures its TextView and that view's original bottom margin once. onBindViewHolder then sets
 * the title, underline, bottom margin and click handler. The list given to the constructor is kept
 * as the same object, so getItemCount reads its current size. A listener set with
 * setOnItemClickListener reaches only rows bound after that call.
 */
package com.melvalor.app.content.activity.article;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.module.ArticleRelated;

import java.util.ArrayList;

public class ArticleRelatedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // for binding data with view
    private ArrayList<ArticleRelated> mRelatedItems = new ArrayList<ArticleRelated>();

    // for clicking event
    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Context mContext = null;
        public TextView mTvRelatedItem = null;
        /**
         * The layout's own bottom margin, kept so that a row which was last and is reused at
         * another position gets it back.
         */
        public int mDefaultBottomMargin = 0;

        public ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mTvRelatedItem = itemView.findViewById(R.id.article_related_item);
            // Read in the constructor, once per holder, before any bind has changed the margin.
            mDefaultBottomMargin = ((ViewGroup.MarginLayoutParams) mTvRelatedItem.getLayoutParams()).bottomMargin;
        }
    }

    public ArticleRelatedAdapter(ArrayList<ArticleRelated> relatedItem) {
        mRelatedItems = relatedItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_article_related, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        // set the link item title
        viewHolder.mTvRelatedItem.setText(mRelatedItems.get(position).mTitle);
        // ORs in the underline flag so the TextView's other paint flags stay set.
        viewHolder.mTvRelatedItem.setPaintFlags(viewHolder.mTvRelatedItem.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // just fitting the layout of the activity page
        // This cast only works while the TextView's parent in item_article_related is a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.mTvRelatedItem.getLayoutParams();
        // Left, top and right margins are kept; the bottom margin is the _21sdp dimension on the
        // last row and the layout's own margin on the others, which a recycled last row needs back.
        layoutParams.setMargins(
                layoutParams.leftMargin,
                layoutParams.topMargin,
                layoutParams.rightMargin,
                position == mRelatedItems.size() - 1
                        ? (int)viewHolder.mContext.getResources().getDimension(R.dimen._21sdp)
                        : viewHolder.mDefaultBottomMargin);
        // setLayoutParams makes the view request a new layout with the changed margin. With 3
        // items, positions 0 and 1 get mDefaultBottomMargin and position 2 gets the _21sdp value.
        viewHolder.mTvRelatedItem.setLayoutParams(layoutParams);

        // set click listener
        if (mOnItemClickListener != null) {
            viewHolder.mTvRelatedItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it follows moves made since binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mRelatedItems.size();
    }

    /**
     * Rows already bound keep whatever handler they had; only later binds use the new listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
