/*
 * Supplies swipe-card views for a list of members through the BaseAdapter contract: getCount
 * reports the list size, and getView builds or reuses one card per position. Each card shows the
 * formatted name and age, an optional long text, an optional blog line, a photo loaded through
 * Picasso with rounded corners, and a badge for reply cases. The photo source depends on the
 * hosting context: inside TutorialActivity the member's photo field is parsed as a drawable
 * resource id, and otherwise AppGlobal turns it into a URL.
 */
package com.melvalor.app.content.activity.yesno;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.tutorial.TutorialActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.Member;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class YesNoCardAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, and getView indexes straight into it, so it must hold at
     * least getCount() entries.
     */
    private List<Member> memberList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Caches the child views of one inflated card so a reused card skips findViewById; it travels
     * as the view's tag.
     */
    public static class ViewHolder {
        private ImageView cardImage;
        private ImageView ivLeftIndicator;
        private ImageView ivRightIndicator;
        private TextView tvBlog;
        private TextView DataText_Name;
        private TextView DataText_Location;
        private ImageView ivLikedYou;
    }
    private Transformation transformation;

    public YesNoCardAdapter(List<Member> apps, Context context) {
        this.memberList = apps;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built once and shared by every Picasso request: a 15dp radius converted to device
        // pixels, with a margin of zero.
        transformation = new RoundedCornersTransformation(GeneralHelper.convertDp2Px(context, 15), 0);
    }

    public int getCount() {
        return memberList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when the list hands one back and reads its holder from the tag; otherwise
     * it inflates a new card and tags it. Every view's visibility is set on both branches, so a
     * recycled card never keeps the previous member's state.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_yes_no_card, parent, false);
            holder = new ViewHolder();
            holder.tvBlog =  convertView.findViewById(R.id.tvBlog);
            holder.DataText_Name = convertView.findViewById(R.id.tvName);
            holder.DataText_Location = convertView.findViewById(R.id.tvLocation);
            holder.cardImage = convertView.findViewById(R.id.ivProfile);
            holder.ivLeftIndicator = convertView.findViewById(R.id.item_swipe_left_indicator);
            holder.ivRightIndicator = convertView.findViewById(R.id.item_swipe_right_indicator);
            holder.ivLikedYou = convertView.findViewById(R.id.ivLikedYou);
            // Raises the swipe indicators above their siblings so they draw over the photo; left
            // is raised last, so it ends on top if both share a parent.
            holder.ivRightIndicator.bringToFront();
            holder.ivLeftIndicator.bringToFront();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String mBlog = memberList.get(position).mBlog;
        String mLocation = memberList.get(position).mLocation;
        String mFindRelationship = memberList.get(position).mFindRelationship;
        String mYesNoLongText = memberList.get(position).mYesNoLongText;
        holder.DataText_Name.setText(memberList.get(position).getFormattedNameAndAge(context));

        // The location view actually shows mYesNoLongText; when isValidString rejects it the view
        // is GONE, so it frees its space.
        if(GeneralHelper.isValidString(mYesNoLongText)) {
            holder.DataText_Location.setVisibility(View.VISIBLE);
            holder.DataText_Location.setText(mYesNoLongText);
        }else{
            holder.DataText_Location.setVisibility(View.GONE);
        }

        if (GeneralHelper.isValidString(mBlog)) {
            holder.tvBlog.setVisibility(View.VISIBLE);
            holder.tvBlog.setText(mBlog);
        } else {
            holder.tvBlog.setVisibility(View.GONE);
        }

        // In the tutorial, mPhoto holds a drawable resource id instead of a photo path
        if(context instanceof TutorialActivity) {
            // mPhoto must be a decimal integer on this path, or parseInt throws
            // NumberFormatException; tagging with the context groups these requests per screen.
            Picasso.with(context)
                    .load(Integer.parseInt(memberList.get(position).mPhoto))
                    .placeholder(GeneralHelper.getEmptyProfileResInv())
                    .error(GeneralHelper.getEmptyProfileResInv())
                    .fit()
                    .tag(context)
                    .transform(transformation)
                    .centerCrop()
                    .into(holder.cardImage);
        } else {
            // Same chain as the tutorial branch, only the source differs; fit() with centerCrop()
            // scales to the ImageView's measured size before the rounded-corner transformation
            // runs.
            Picasso.with(context)
                    .load(AppGlobal.getPhotoUrl(memberList.get(position).mPhoto))
                    .placeholder(GeneralHelper.getEmptyProfileResInv())
                    .error(GeneralHelper.getEmptyProfileResInv())
                    .fit()
                    .tag(context)
                    .transform(transformation)
                    .centerCrop()
                    .into(holder.cardImage);
        }



        // mIsReplyCase is a nullable Boolean, and null counts as false; INVISIBLE rather than GONE
        // keeps the badge's space, so the layout does not shift between cards.
        if(memberList.get(position).mIsReplyCase != null && memberList.get(position).mIsReplyCase == true) {
            holder.ivLikedYou.setVisibility(View.VISIBLE);
        } else {
            holder.ivLikedYou.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
