/*
 * Feeds a RecyclerView of search criteria from a list of SearchMember rows, picking one of three
 * row layouts from each row's getType: 0 is a section header, 2 a range row and any other value a
 * text row. The same list backs the sticky header contract: isHeader and getHeaderPositionForItem
 * find the header above a position, and bindHeaderData fills the floating header view from that
 * row. Clicks on rows and on the sticky header both go to one optional OnItemClickListener, which
 * receives the position.
 */
package com.melvalor.app.content.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.SearchMember;
import com.melvalor.app.content.customView.HeaderItemDecoration;

import java.util.ArrayList;

public class SearchMemberListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HeaderItemDecoration.StickyHeaderInterface {

    /**
     * Binds a header row; bindHeaderData also wraps the sticky header view in this holder, so both
     * show the same title and VIP label.
     */
    private static class headerViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvVIP;

        public headerViewHolder(View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvVIP = v.findViewById(R.id.tvVIP);
        }

        public View setHeaderView(SearchMember searchMember) {
            tvTitle.setText(searchMember.getTitle());
            // The VIP label shows only when getLevel returns 2; every other level sets it to GONE
            // so a recycled view does not keep it.
            if (searchMember.getLevel() == 2) {
                tvVIP.setVisibility(View.VISIBLE);
            } else {
                tvVIP.setVisibility(View.GONE);
            }
            return itemView;
        }

    }

    private static class textViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvValue;

        public textViewHolder(View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvValue = v.findViewById(R.id.tvValue);
        }

    }

    private static class rangeViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvValue;

        public rangeViewHolder(View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvValue = v.findViewById(R.id.tvValue);
        }

    }

    /**
     * The constructor replaces this with the caller's own list reference, so the caller and the
     * adapter share one ArrayList and edits to it need a notify call on this adapter to show.
     */
    public ArrayList<SearchMember> mDataset = new ArrayList<>();
    private Context mContext;

    public SearchMemberListAdapter(Context context, ArrayList<SearchMember> mDataset) {
        mContext = context;
        this.mDataset = mDataset;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view type comes from the row's getType through getItemViewType, so these numbers
        // must match the types stored in SearchMember.
        if (i == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_search_member_header, parent, false);
            return new headerViewHolder(v);
        }
        if (i == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_search_member_range, parent, false);
            return new rangeViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_search_member_text, parent, false);
        return new textViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        return mDataset.get(position).getType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SearchMember searchMember = mDataset.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reads the position at click time instead of capturing position, so the
                    // listener gets the row's current index even after rows above it were inserted
                    // or removed without a rebind.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });

        if (holder instanceof headerViewHolder) {
            ((headerViewHolder) holder).setHeaderView(searchMember);

        } else if (holder instanceof rangeViewHolder) {
            rangeViewHolder rangeHolder = (rangeViewHolder) holder;
            rangeHolder.tvTitle.setText(searchMember.getTitle());
            rangeHolder.tvValue.setText(searchMember.getFormattedSliderValue(mContext));
            // A range counts as blank only when both ends equal the row's empty value; the
            // formatted text set just above is then replaced by the blank label in the primary
            // colour, otherwise it stays in the highlight colour.
            if (searchMember.getRangeValueFrom() == searchMember.getEmptyValue() && searchMember.getRangeValueTo() == searchMember.getEmptyValue()) {
                rangeHolder.tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.textColorPrimary));
                rangeHolder.tvValue.setText(mContext.getResources().getString(R.string.search_member_blank));
            } else {
                rangeHolder.tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.textColorPurpleLight));
            }

        } else {
            textViewHolder txtHolder = (textViewHolder) holder;
            txtHolder.tvTitle.setText(searchMember.getTitle());
            // The blank label is shown when the value is null or empty or its key is empty; only a
            // non-empty value with a non-empty key is shown in the highlight colour.
            if (searchMember.getTxtValue() == null || searchMember.getTxtValue().length() == 0 || searchMember.getTxtValueKey().length() == 0) {
                txtHolder.tvValue.setText(mContext.getResources().getString(R.string.search_member_blank));
                txtHolder.tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.textColorPrimary));
            } else {
                txtHolder.tvValue.setText(searchMember.getTxtValue());
                txtHolder.tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.textColorPurpleLight));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back from itemPosition to the nearest header, checking the start position first.
        // Example with types [0,1,2,0,1] and itemPosition 4: index 4 is not a header, index 3 is,
        // so 3 is returned; if no header turns up down to index 0, the initial 0 is returned.
        int headerPosition = 0;
        do {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        } while (itemPosition >= 0);

        return headerPosition;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        SearchMember searchMember = mDataset.get(headerPosition);
        // A fresh holder is built around the sticky header view on each call so it reuses the list
        // header's binding; its click reports headerPosition, the list index of the header row
        // being drawn.
        headerViewHolder holder = new headerViewHolder(header);
        holder.setHeaderView(searchMember);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, headerPosition);
                }
            }
        });
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return mDataset.get(itemPosition).getType() == 0;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.layout_item_search_member_header;
    }
}
