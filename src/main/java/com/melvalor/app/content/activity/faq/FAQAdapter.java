/*
 * Turns a list of FAQ entries into RecyclerView rows. A null entry becomes the report row, an
 * entry with a null mQuestion becomes a category header, and any other entry becomes a tappable
 * question. getItemViewType picks the kind from the entry, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder tells the holders apart by class to fill them.
 * The adapter keeps the very list passed to its constructor, so the owner can change that list and
 * call notifyDataSetChanged. Question taps go to the OnItemClickListener set through
 * setOnItemClickListener.
 */
package com.melvalor.app.content.activity.faq;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.module.FAQ;

import java.util.ArrayList;

/**
 * Provide views to RecyclerView with data from mDataSet.
 */

public class FAQAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Codes returned by getItemViewType and compared in onCreateViewHolder.
     */
    public static final int VIEW_Category = 1;
    public static final int VIEW_Question = 2;
    public static final int VIEW_Report = 3;
    public static final int VIEW_Null = 3;
    /**
     * Public so that FAQActivity's click handler can read the tapped entry. The two-argument
     * constructor replaces this empty list with the caller's list.
     */
    public ArrayList<FAQ> mDataset = new ArrayList<FAQ>();
    private OnItemClickListener mOnItemClickListener;

    private Context mContext;

    /**
     * Leaves mContext null and the list empty, so getItemCount returns 0 until mDataset is
     * replaced.
     */
    public FAQAdapter(){}

    public FAQAdapter(Context context, ArrayList<FAQ> dataset){
        mContext = context;
        mDataset = dataset;
    }


    /**
     * Must be called before rows are bound. onBindViewHolder attaches a click handler only when a
     * listener is already set, so rows bound earlier stay unclickable until they are bound again.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {

        // Any code not matched by the earlier tests, VIEW_Question included, falls through to the
        // question layout.
        if(viewType == VIEW_Category){

            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_faq_category, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;

        }else if(viewType == VIEW_Report){

            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_faq_report, parent, false);
            ReportViewHolder vh = new ReportViewHolder(v);
            return vh;

        } else if (viewType==VIEW_Null){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_null, parent, false);
            return new NullHolder(v);

        } else {

            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_faq_question, parent, false);
            QuestionViewHolder vh = new QuestionViewHolder(v);
            return vh;
        }

    }

    @Override
    public int getItemViewType(int position) {

        // A null entry is the marker FAQActivity appends at the end, so it maps to the report row.
        // Example: for the list [category, question, null] the types are 1, 2 and 3.
        if (mDataset.get(position) == null){
            return VIEW_Report;
        }else {
            // An entry without a question is treated as a category header.
            return mDataset.get(position).mQuestion == null? VIEW_Category: VIEW_Question;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {



        // Holders are told apart by class rather than by view type, so each branch must match the
        // holder that onCreateViewHolder built for that type.
        if (holder instanceof ViewHolder) {

            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mTVCategory.setText(mDataset.get(position).mCategory);
            // Hides the top spacing when a category header is the first row.
            viewHolder.mViewTopSpace.setVisibility(position==0? View.GONE : View.VISIBLE);

        } else if (holder instanceof ReportViewHolder) {

            ReportViewHolder viewHolder = (ReportViewHolder) holder;
            viewHolder.mBtnUserComment.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), UserCommentActivity.class);
                    // Sends 3 to UserCommentActivity. There any value other than 1 keeps the
                    // custom input section visible and uses the general input title.
                    intent.putExtra("comeFrom", 3);
                    v.getContext().startActivity(intent);
                }
            });
        }  else if (holder instanceof NullHolder) {

        } else {

            QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
            viewHolder.mTVQuestion.setText(mDataset.get(position).mQuestion);

            if (mOnItemClickListener != null) {
                ((QuestionViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads the position at tap time instead of the bound position, which can
                        // be stale after the list changes without a rebind.
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, position);
                    }
                });
            }

        }


    }

    @Override
    public int getItemCount() {
        // Includes the trailing null entry, so a list with two questions gives three rows.
        return mDataset.size();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holder for question rows. Only mTVQuestion is filled in onBindViewHolder.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mLQuestion;
        public View mVDivider;
        public TextView mTVQuestion;
        private final Context context;

        public QuestionViewHolder(View v) {
            super(v);
            context = v.getContext();
            mLQuestion = (LinearLayout) v.findViewById(R.id.question_layout);
            mVDivider = v.findViewById(R.id.vDivider);
            mTVQuestion = (TextView) v.findViewById(R.id.tvQuestion);
        }
    }

    /**
     * Holder for category headers. mViewTopSpace is the spacing that is hidden for the first row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTVCategory;
        public RelativeLayout mViewTopSpace;
        private final Context context;

        public ViewHolder(View v) {
            super(v);
            context = v.getContext();
            mTVCategory = (TextView) v.findViewById(R.id.tvCategory);
            mViewTopSpace = (RelativeLayout) v.findViewById(R.id.topSpace);

        }
    }

    /**
     * Holds the button that opens UserCommentActivity. Its click listener is set again on every
     * bind.
     */
    public static class ReportViewHolder extends RecyclerView.ViewHolder {

        public Button mBtnUserComment;
        public LinearLayout mLinUserComment;
        private Context context;

        public ReportViewHolder(View v) {
            super(v);
            context = v.getContext();
            mBtnUserComment = (Button) v.findViewById(R.id.btnUserComment);
            mLinUserComment = (LinearLayout) v.findViewById(R.id.linUserComment);

        }
    }

    public static class NullHolder extends RecyclerView.ViewHolder {

        private Context context;

        public NullHolder(View v) {
            super(v);
            context = v.getContext();

        }



    }


}
