/*
 * Binds a list of Member entries to RecyclerView rows, showing a progress row for each null entry.
 * Other rows show the member's name, an optional location and industry, a circular photo and up to
 * two contact icons. getItemViewType picks the layout from whether the entry is null,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Row clicks, long
 * clicks and contact icon taps all go to one OnItemClickListener. Photo loads are handed the
 * holder, and onViewRecycled cancels Picasso work tagged with that holder.
 */
package com.melvalor.app.content.activity.contactInfo;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.PicassoHelper;
import com.melvalor.app.content.module.Member;

import java.util.ArrayList;
import java.util.HashMap;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class ContactInfoAdapter extends RecyclerView.Adapter<ContactInfoAdapter.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list, so changes the caller makes show up
     * here; a null element stands for the load-more row.
     */
    public ArrayList<Member> mDataset = new ArrayList<Member>();
    private Context mContext;
    private final int VIEW_LOAD = 0;
    private final int VIEW_ITEM = 1;

    public ContactInfoAdapter(Context context, ArrayList<Member> myDataset) {
        mContext = context;
        mDataset = myDataset;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list [memberA, null] gives VIEW_ITEM at 0 and VIEW_LOAD at 1, so a spinner
        // row follows the last member.
        return mDataset.get(position) == null ? VIEW_LOAD : VIEW_ITEM;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Looks up the row's views once per inflated layout so binding avoids repeated lookups; the
     * contact icons are instead read from the children of llContactIcon at bind time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvIndex;
        private ImageView ivMemberPhoto, ivContactIcon1,
                ivContactIcon2, ivContactIndicator1, ivContactIndicator2;
        private TextView tvName;
        private LinearLayout llInfo, llOccupation, llLocation, llContactIcon;
        private TextView tvLocation, tvOccupation;

        public ViewHolder(View v) {
            super(v);

            tvIndex = v.findViewById(R.id.tvIndex);
            ivMemberPhoto = (ImageView) v
                    .findViewById(R.id.member_photo);
            tvName = (TextView) v.findViewById(R.id.member_name);

            llInfo = v.findViewById(R.id.llInfo);
            llLocation = v.findViewById(R.id.layoutLocation);
            tvLocation = v.findViewById(R.id.tvLocation);
            llOccupation = v.findViewById(R.id.layoutOccupation);
            tvOccupation = v.findViewById(R.id.tvOccupation);

            llContactIcon = v.findViewById(R.id.contactInfoContainer);

        }

    }

    /**
     * Used for null entries; it inherits the row lookups, which run against the progress layout,
     * but onBindViewHolder only touches progressBar for this type.
     */
    public static class ProgressViewHolder extends ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.pbLoadMore);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        if (viewType == VIEW_LOAD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_progressbar_on_load_more, parent, false);
            return new ProgressViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_info, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The holder's class decides the branch here; since ProgressViewHolder is only created for
        // VIEW_LOAD, this agrees with getItemViewType.
        if(holder instanceof ProgressViewHolder){ // loading
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.progressBar.setIndeterminate(true);

        }else{
            // Row listeners are attached only if a listener is set at bind time; a recycled holder
            // keeps listeners from an earlier bind.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position when clicked, not when bound, so the reported index
                        // follows moves made after binding.
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView,
                                position);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onItemLongClick(holder.itemView,
                                position);
                        // Returning false leaves the long press unconsumed, so the framework may
                        // still deliver the normal click when the finger lifts.
                        return false;
                    }

                });
            }

            Member member = mDataset.get(position);
            String name = member.mName;
            String age = member.mAge;
            String location = member.mLocation;
            String industry = member.mIndustry;
            String pkey = member.mPkey;
            String photo = member.mPhoto;

            String mAgeAndName = member.getFormattedNameAndAge(mContext);
            //For test
            try {
                // Builds the text from the first two display-contact entries; with fewer than two,
                // or a null list, the exception is printed, tvIndex keeps its old text and binding
                // goes on.
                holder.tvIndex.setText(position + " Type1:" + member.mArDisplayContact.get(0) + " -Type2:" + member.mArDisplayContact.get(1));
            } catch (Exception e) {
                e.printStackTrace();
            }


            holder.tvName.setText(mAgeAndName);

            // set location
            if (!GeneralHelper.isValidString(location) && !GeneralHelper.isValidString(industry))
                holder.llInfo.setVisibility(View.GONE);
            else {
                // Shown when at least one of location or industry is valid, and each inner row is
                // then toggled on its own; for example, a set location with an empty industry
                // shows only the location row.
                holder.llInfo.setVisibility(View.VISIBLE);

                if (GeneralHelper.isValidString(location)) {
                    // Visibility is set in both branches because a recycled holder may still carry
                    // another member's state.
                    holder.llLocation.setVisibility(View.VISIBLE);
                    holder.tvLocation.setText(location);
                    holder.tvLocation.setSelected(true);
                } else {
                    holder.llLocation.setVisibility(View.GONE);
                }

                if (GeneralHelper.isValidString(industry)) {
                    holder.llOccupation.setVisibility(View.VISIBLE);
                    holder.tvOccupation.setText(industry);
                    holder.tvOccupation.setSelected(true);
                } else {
                    holder.llOccupation.setVisibility(View.GONE);
                }

            }
            //************************* LOAD PHOTO *************************//
            PicassoHelper.load(mContext, holder, AppGlobal
                            .getPhotoUrl(mDataset
                                    .get(position).mPhoto),
                    holder.ivMemberPhoto,
                    GeneralHelper.getEmptyCircleProfileResInv(),
                    GeneralHelper.getEmptyCircleProfileResInv(),
                    new CropCircleTransformation(), null);

            //************************* CONTACT ICON & INDICATOR *************************//

            //check child count
            if (holder.llContactIcon.getChildCount() < 3) {
                // Inserts two icon slots at index 0, ahead of any existing children, so
                // getChildAt(0) and getChildAt(1) below address them; the child-count guard skips
                // this once the container holds three or more views.
                for (int i = 0; i < 2; i++) {
                    int iconSize = (int) mContext.getResources().getDimension(R.dimen.contact_icon_list_size);
                    // Inflated with a null parent, so the root's XML layout params are dropped and
                    // the square iconSize params are applied instead.
                    View rowView = LayoutInflater.from(mContext).inflate(R.layout.item_view_contact, null);
                    holder.llContactIcon.addView(rowView, 0, new LinearLayout.LayoutParams(iconSize, iconSize));
                }

            }

            //loop contact icon
            String[] contactArr = member.getArDisplayContactInArr();
            // Walks slot 1 then slot 0 and clears then skips an index outside contactArr, so one
            // type still fills slot 0.
            for (int i = 1; i >= 0; i--) {
                // With an empty contactArr both slots are cleared, removing icons and handlers
                // left by a previous member.
                if (i < 0 || i >= contactArr.length) {
                    ImageView ivEmpty = holder.llContactIcon.getChildAt(i).findViewById(R.id.ivContactIcon);
                    ivEmpty.setImageDrawable(null);
                    ivEmpty.setOnClickListener(null);
                    holder.llContactIcon.getChildAt(i).findViewById(R.id.ivContactIndicator).setVisibility(View.GONE);
                    continue;
                }

                final String type = contactArr[i];

                HashMap<String, String> contactDataMap = member.getContactDataMap();
                // Resolves the drawable by name, e.g. type "Phone" looks up ic_phone_circle;
                // getIdentifier returns 0 when no such drawable exists, so the slot stays blank.
                int icon = mContext.getResources().getIdentifier("ic_" + type.toLowerCase() + "_circle", "drawable", mContext.getPackageName());
                ImageView ivIcon = holder.llContactIcon.getChildAt(i).findViewById(R.id.ivContactIcon);
                ImageView ivIndicator = holder.llContactIcon.getChildAt(i).findViewById(R.id.ivContactIndicator);

                // Cleared first so a recycled slot never keeps the previous member's icon when the
                // lookup fails.
                ivIcon.setImageDrawable(null);
                if (icon > 0)
                    ivIcon.setImageDrawable(ContextCompat.getDrawable(mContext, icon));

                //set icon indicator
                String viewType = contactDataMap.get(type);
                // A type missing from the contact data map is treated as state "1".
                if (viewType == null)
                    viewType = "1";
                // States: "1" plain icon without indicator, "2" darkened icon without indicator,
                // "3" darkened icon with indicator, and any other value plain icon with indicator.
                switch (viewType) {
                    case "2":
                        ivIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.photo_semi_dark_mask), PorterDuff.Mode.SRC_ATOP);
                        ivIndicator.setVisibility(View.GONE);
                        break;
                    case "1":
                        ivIcon.setColorFilter(null);
                        ivIndicator.setVisibility(View.GONE);
                        break;
                    case "3":
                        ivIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.photo_semi_dark_mask), PorterDuff.Mode.SRC_ATOP);
                        ivIndicator.setVisibility(View.VISIBLE);
                        break;
                    default:
                        ivIcon.setColorFilter(null);
                        ivIndicator.setVisibility(View.VISIBLE);
                        break;
                }

                //click event
                if (viewType.equals("2"))//Not show the button
                {
                    // State "2" icons take no taps; setting null also removes a handler from an
                    // earlier bind.
                    ivIcon.setOnClickListener(null);
                    continue;
                } else {
                    // Captures the bind-time position and type, unlike the row click, which reads
                    // the layout position on click.
                    ivIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null)
                                mOnItemClickListener.onContactIconClick(v, type, position);
                        }
                    });
                }

            }
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Cancels pending Picasso work tagged with this holder so a late photo result does not
        // land in a row rebound to another member.
        Picasso.with(mContext).cancelTag(holder);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * One listener receives row clicks, row long clicks and contact icon taps; for icon taps, type
     * is the entry from the member's display contact array.
     */
    public static interface OnItemClickListener {

        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);

        public void onContactIconClick(View view, String type, int position);

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
