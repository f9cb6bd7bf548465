/*
 * Shows a conversation as a RecyclerView list of Chat entries. A null entry becomes a loading
 * spinner row, an option-type message becomes a row of up to three reply buttons, and every other
 * message becomes a bubble whose inner layout depends on message type and content type.
 * getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it, reading the previous entry to decide whether to show a day header.
 * Most taps go to three listener interfaces, though a few rows open activities directly. The
 * hosting screen supplies the partner's photo and name and the Activity through public fields, and
 * the reply button labels through the constructor.
 */
package com.melvalor.app.content.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.managephoto.UploadPhotoActivity;
import com.melvalor.app.content.activity.memberprofile.SelfProfileActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.activity.userbcchat.UserBCChatActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.PicassoHelper;
import com.melvalor.app.content.module.Chat;
import com.melvalor.app.framework.alertview.melvaLorAlertView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Each bind sets every visibility, listener and paint flag it relies on, because holders are
 * recycled between rows of different kinds; any state one branch leaves unset keeps whatever the
 * holder's previous row gave it.
 */
public class ChatDetailAdapter extends RecyclerView.Adapter<ChatDetailAdapter.ViewHolder> {

    /**
     * The list that positions index into, assigned by reference in the constructor. A caller that
     * adds or removes entries in its own list changes what this adapter reads, and must notify the
     * adapter to keep the views in step.
     */
    public ArrayList<Chat> mDataset = new ArrayList<>();
    /**
     * Set from outside after construction. mUserPhoto and mUserName feed the incoming avatar and
     * the extras of the payment screen intent; an empty mUserPhoto skips loading the avatar.
     */
    public String mUserPhoto = "", mUserName = "", mUserKey = "", mUserRandomKey = "";
    /**
     * When true, every incoming bubble gets the system bubble tint, and per-message bubble colors
     * are ignored for incoming rows.
     */
    public boolean mIsSystemMsg;
    /**
     * Must be set by the host before the user taps alert rows, since those listeners pass it to
     * AnimationHelper and call overridePendingTransition on it.
     */
    public Activity mActivity;
    /**
     * Button labels for option rows, in order of option numbers 1 to 3; an empty or null label
     * hides its button.
     */
    private String replyOption1;
    private String replyOption2;
    private String replyOption3;

    /**
     * Read at bind time for row, long-press and resend taps, so rows bound before it is set get
     * none of those listeners until they are rebound; the other call sites check it again at click
     * time.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnImageLoadListener mOnImageLoadListener;
    private OnReplyOptionClickListener mOnReplyOptionClickListener;

    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int VIEW_LOAD     = 0,
            VIEW_ITEM           = 1,
            VIEW_CONTACT_REPLY  = 2;
    /**
     * Used for resources, drawables, dialogs and starting activities. The confirm dialog casts it
     * to Activity, so it must be an Activity context.
     */
    private Context mContext;

    /**
     * Callbacks for taps inside bubble rows. Positions come from getLayoutPosition or
     * getAdapterPosition at the moment of the tap, not the position the row was bound with.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
        void onPhotoClick(View view, int position);
        void onResendClick(View view, int position);
        void onCouponLinkClick(View view, int position);
        void onPhotoVerificationClick(View view, int position);
    }

    /**
     * Fired once a remote sticker or photo finishes loading through Picasso, with the row's layout
     * position at that time.
     */
    public interface OnImageLoadListener {
        void onImageMessageLoaded(View view, int position);
    }

    /**
     * option is 1, 2 or 3 for the first, second or third reply button, and position is the row's
     * adapter position at click time.
     */
    public interface OnReplyOptionClickListener{
        void onReplyOptionClick(View view, int option, int position);
    }

    /**
     * Leaves the list empty and the context and reply labels unset.
     */
    public ChatDetailAdapter(){

    }

    // Provide a suitable constructor (depends on the kind of dataset)

    public ChatDetailAdapter(Context context, ArrayList<Chat> dataset, String replyOption1, String replyOption2, String replyOption3) {
        // The reply labels are fixed for the adapter's lifetime; every option row shows the same
        // three labels.
        mContext = context;
        mDataset = dataset;
        this.replyOption1 = replyOption1;
        this.replyOption2= replyOption2;
        this.replyOption3 = replyOption3;
    }

    /**
     * Takes effect for rows bound after this call.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnImageLoadListener(final OnImageLoadListener mOnImageLoadListener) {
        this.mOnImageLoadListener = mOnImageLoadListener;
    }

    /**
     * Checked at click time, so it applies to option rows already on screen.
     */
    public void setOnReplyOptionClickListener(final OnReplyOptionClickListener optionClickListener){
        this.mOnReplyOptionClickListener = optionClickListener;
    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The progress and option holders both extend ViewHolder, so the base constructor also
        // runs every bubble findViewById lookup on those layouts; ids absent from a layout leave
        // their fields null.
        if (viewType == VIEW_LOAD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_progressbar_on_load_more, parent, false);
            return new ProgressViewHolder(v);
        } if( viewType == VIEW_CONTACT_REPLY){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message_contact_reply, parent, false);
            return new ContactReplyViewHolder(v);
        }else {
            View item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_message_content, parent, false);
            return new ViewHolder(item);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry is the placeholder for a page that is still loading, so the null check must
        // come before any getMessageType call.
        if( mDataset.get(position) == null ){
            return VIEW_LOAD;
        }
        else if(mDataset.get(position).getMessageType() == Chat.MESSAGE_TYPE_OPTION){
            return VIEW_CONTACT_REPLY;
        }
        return VIEW_ITEM;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A loading row only needs its bar spinning. It then falls into the bubble branch below,
        // where its null entry fails the chat != null check and nothing else is bound.
        if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
        // Option rows show the three shared labels, a progress overlay while the reply is sending,
        // and buttons that report option numbers 1, 2 and 3.
        if(holder instanceof ContactReplyViewHolder){
            ContactReplyViewHolder replyViewHolder = (ContactReplyViewHolder) holder;
            final Chat chat = mDataset.get(position);

            // A button whose label is empty is removed from the layout with GONE rather than
            // INVISIBLE, so the remaining buttons close up.
            if(TextUtils.isEmpty(replyOption1)){
                replyViewHolder.btnYes.setVisibility(View.GONE);
            }else{
                replyViewHolder.btnYes.setVisibility(View.VISIBLE);
                replyViewHolder.btnYes.setText(replyOption1);
            }

            if(TextUtils.isEmpty(replyOption2)){
                replyViewHolder.btnNo.setVisibility(View.GONE);
            }else{
                replyViewHolder.btnNo.setVisibility(View.VISIBLE);
                replyViewHolder.btnNo.setText(replyOption2);
            }

            if(TextUtils.isEmpty(replyOption3)){
                replyViewHolder.btnNotNow.setVisibility(View.GONE);
            }else{
                replyViewHolder.btnNotNow.setVisibility(View.VISIBLE);
                replyViewHolder.btnNotNow.setText(replyOption3);
            }

            // mSending drives the overlay, so the host marks the chat as sending and rebinds the
            // row to show progress after a reply is chosen.
            if(chat.mSending){
                replyViewHolder.progressLayout.setVisibility(View.VISIBLE);
            }else{
                replyViewHolder.progressLayout.setVisibility(View.GONE);
            }

            replyViewHolder.btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("Chat", "Yes");
                    // Only the first button can ask for confirmation: when the chat has a
                    // non-empty mReplyContactMsg, that text is shown in a dialog and the listener
                    // fires only on Confirm; Cancel does nothing. Without the message the tap goes
                    // straight through.
                    if(chat.mReplyContactMsg != null && chat.mReplyContactMsg.length() > 0){
                        // The dialog is built on mContext and shown with a cast of that context to
                        // Activity, so a non-Activity context throws ClassCastException here.
                        melvaLorAlertView alertView = new melvaLorAlertView(mContext);
                        alertView.setTitle(mContext.getResources().getString(R.string.general_remind_you));
                        alertView.addMessage(chat.mReplyContactMsg);
                        alertView.addButton(R.string.general_cancel, null);
                        alertView.addButton(R.string.general_confirm, (View v) -> {
                            onClickConfirm(v);
                        });
                        alertView.show((Activity)mContext);
                    }else{
                        onClickConfirm(view);
                    }

                }

                // Shared by the direct path and the dialog's Confirm button, so both report option
                // 1 the same way.
                public void onClickConfirm(View v) {
                    Log.d("Chat", "Yes");
                    if (mOnReplyOptionClickListener != null) {
                        // The position is the holder's current adapter position, which is
                        // NO_POSITION (-1) if the row was removed between the tap and this call.
                        mOnReplyOptionClickListener.onReplyOptionClick(v, 1, holder.getAdapterPosition());
                    }
                }
            });

            // The second and third buttons never ask for confirmation and report options 2 and 3.
            replyViewHolder.btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("Chat", "No");
                    if (mOnReplyOptionClickListener != null) {
                        mOnReplyOptionClickListener.onReplyOptionClick(view, 2, holder.getAdapterPosition());
                    }
                }
            });

            replyViewHolder.btnNotNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("Chat", "NotNow");
                    if (mOnReplyOptionClickListener != null) {
                        mOnReplyOptionClickListener.onReplyOptionClick(view, 3, holder.getAdapterPosition());
                    }
                }
            });
        }else{//Chat bubble view
        
            // Null for a loading row; the chat != null check below skips all bubble binding for
            // it.
            final Chat chat = mDataset.get(position);
            final Chat previousChat;
        
            // Get the previous item
            if ((position - 1) < 0)
                previousChat = null;
            else {
                // The previous entry may be a null loading placeholder or an option row. A null
                // one is treated below as if this were the first message, so the day header is
                // shown.
                previousChat = mDataset.get(position - 1);
            }
            // The message fields are read into locals once, and the listeners below capture the
            // chat itself, so a tap acts on the object bound here even if the list later changes
            // at this position.
            if (chat != null) {
                final String messageDate = chat.mDisplayDate;
                final String messageText = chat.mMessage;
                final String msgTime = chat.msgTimeText;
                final String messageSystemMsg = chat.mSystemMsg;
                // Row tap, long press and the non-sent icon are wired only when an item listener
                // exists at bind time; otherwise the listeners from the holder's earlier row stay
                // in place.
                if (mOnItemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the layout position at tap time because the position parameter
                            // may be stale after inserts or removals.
                            int tempPos = holder.getLayoutPosition();
                            mOnItemClickListener.onItemClick(holder.itemView, tempPos);
                        }
                    });
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            int tempPos = holder.getLayoutPosition();
                            mOnItemClickListener.onItemLongClick(holder.itemView, tempPos);
                            // Returning false leaves the long press unconsumed, so other handlers
                            // on the view can still act on it.
                            return false;
                        }
                    });
                    // The non-sent icon reports a resend tap, though both sender branches at the
                    // end of this method hide the icon.
                    holder.mIvNonSentIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int tempPos = holder.getLayoutPosition();
                            mOnItemClickListener.onResendClick(view, tempPos);
                        }
                    });
                }
        
                // Only system messages turn web URLs in the text into links, using the link color.
                // mSystemMsg must be non-null because equals is called on it.
                if (messageSystemMsg.equals("1")) { // System message
                    holder.mTVMessage.setLinkTextColor(ContextCompat.getColor(mContext, R.color.linkColor));
                    holder.mTVMessage.setAutoLinkMask(Linkify.WEB_URLS);
                } else {
                    // A mask of 0 clears auto-linking that a recycled holder may still carry from
                    // a system message.
                    holder.mTVMessage.setAutoLinkMask(0);
                }
                // Lets the user select and copy the message text in every bubble type.
                holder.mTVMessage.setTextIsSelectable(true);
        
                int msgType = chat.getMessageType();
        
                // Picks the bubble's inner layout. Can't-send and hidden messages use the alert
                // layout, admin messages use the normal text layout, and every other type is split
                // further by mType into sticker, image or text.
                switch (msgType) {
                    // A message the user could not send: an alert card shows the original text, an
                    // error icon and a two-part description, and a tap opens the payment plan
                    // screen.
                    case Chat.MESSAGE_TYPE_CANT_SEND:
                        holder.mParentFrameLayout_Sticker.setVisibility(View.GONE);
                        holder.mParentFrameLayout_Photo.setVisibility(View.GONE);
                        holder.mParentFrameLayout_Text.setVisibility(View.VISIBLE);
        
                        //hide photo error
                        holder.mIvPhotoError.setVisibility(View.GONE);
        
                        // The alert layout replaces the normal text layout inside the text frame;
                        // the two are never visible together.
                        holder.mAlertLayout.setVisibility(View.VISIBLE);
                        holder.mNormalTextMessageLayout.setVisibility(View.GONE);
                        holder.mViewActionPhotoVerification.setVisibility(View.GONE);
                        holder.mIVAlertIcon.setVisibility(View.VISIBLE);
                        holder.mAlertContentMsg.setVisibility(View.VISIBLE);
                        // Clears any blur left on this view by a hidden-message row that used the
                        // same holder.
                        holder.mAlertContentMsg.getPaint().setMaskFilter(null);
                        holder.mAlertContentMsg.setText(messageText);
                        // Opens the payment plan as a popup with the partner's name and photo and
                        // a comeFrom of 4, then applies the dialog transition on mActivity. The
                        // hidden-message case wires the same intent.
                        holder.mAlertLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(view.getContext(), PaymentPlanActivity.class);
                                intent.putExtra("isPopup", true);
                                intent.putExtra("username", mUserName);
                                intent.putExtra("userPhoto", mUserPhoto);
                                intent.putExtra("comeFrom", 4);
                                view.getContext().startActivity(intent);
        
                                AnimationHelper.intentDialogAnimation(mActivity);
                            }
                        });
        
                        holder.mIVAlertIcon.setImageResource(R.drawable.ic_error_white_24dp);
                        holder.mIVAlertIcon.setColorFilter(ContextCompat.getColor(holder.context, R.color.colorAccent));
        
                        // The description is built from two strings, and only the second is
                        // recolored: the span covers 0 to message2.length(), the whole of the
                        // second string.
                        SpannableString message1 = new SpannableString(mContext.getResources().getString(R.string.chat_msg_not_sent_become_vip_1));
                        SpannableString message2 = new SpannableString(mContext.getResources().getString(R.string.chat_msg_not_sent_become_vip_2));
                        message2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.textColorPurpleLight)), 0, message2.length(), 0);
        
                        holder.mAlertDesc.setText(message1);
                        holder.mAlertDesc.append(message2);
        
                        break;
                    // An admin message shows as plain text unless it carries both an action URL
                    // and action text, in which case the text is bold and its leading part becomes
                    // a tappable link.
                    case Chat.MESSAGE_TYPE_ADMIN:
                        holder.mParentFrameLayout_Sticker.setVisibility(View.GONE);
                        holder.mParentFrameLayout_Photo.setVisibility(View.GONE);
                        holder.mParentFrameLayout_Text.setVisibility(View.VISIBLE);
        
                        holder.mViewActionPhotoVerification.setVisibility(View.GONE);
                        //hide photo error
                        holder.mIvPhotoError.setVisibility(View.GONE);
                        holder.mAlertLayout.setVisibility(View.GONE);
                        holder.mNormalTextMessageLayout.setVisibility(View.VISIBLE);
                        holder.mIVAlertIcon.setVisibility(View.GONE);
                        holder.mAlertContentMsg.setText(messageText);
                        holder.mLayout_SuperMsgIncoming_text.setVisibility(View.GONE);
                        holder.mLayout_SuperMsgOutcoming_text.setVisibility(View.GONE);
                        // Both fields must be non-empty; with either missing, the else branch
                        // resets the typeface to normal so a recycled bold style does not remain.
                        if (!TextUtils.isEmpty(chat.mActionURL) && !TextUtils.isEmpty(chat.mActionText)) {
        
                            holder.mTVMessage.setTextColor(mContext.getResources().getColor(R.color.chat_page_admin_link));
                            holder.mTVMessage.setTypeface(null, Typeface.BOLD);
        
                            // One handler serves both the frame tap and the link span. A URL of
                            // "/coupon", in any letter case, goes to onCouponLinkClick, and any
                            // other URL is opened through an ACTION_VIEW intent built with
                            // Uri.parse.
                            View.OnClickListener linkClickListener = (View view) -> {
                                if (!TextUtils.isEmpty(chat.mActionURL)) {
                                    if (chat.mActionURL.equalsIgnoreCase("/coupon")) {
                                        if (mOnItemClickListener != null) {
                                            mOnItemClickListener.onCouponLinkClick(view, holder.getAdapterPosition());
                                        }
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(chat.mActionURL));
                                        mContext.startActivity(intent);
                                    }
                                }
                            };
        
                            holder.mParentFrameLayout_Text.setOnClickListener(linkClickListener);
        
                            // The clickable span runs from index 0 to the length of mActionText on
                            // the full message, so the action text is expected to be the start of
                            // mMessage. If mActionText is longer than mMessage, setSpan throws
                            // IndexOutOfBoundsException. For example, a message of "Open coupons
                            // now" with action text "Open coupons" underlines characters 0 to 12.
                            SpannableString ss = new SpannableString(chat.mMessage);
                            ss.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    // set the link color
                                    ds.setColor(ds.linkColor);
                                    // The underline and a fixed opaque ARGB color set here decide
                                    // how the link span is drawn.
                                    ds.setARGB(255, 115, 77, 139);
                                    ds.setUnderlineText(true);
                                }
                
                                @Override
                                public void onClick(View view) {
                                    linkClickListener.onClick(view);
                                }
                            }, 0, chat.mActionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.mTVMessage.setText(ss);
                        } else {
                            holder.mTVMessage.setTypeface(null, Typeface.NORMAL);
                            holder.mTVMessage.setText(chat.mMessage);
                        }
                        // The alert description also receives the message text, although the alert
                        // layout is hidden for admin rows.
                        holder.mAlertDesc.setText(chat.mMessage);
        
                        // Routes the lower-cased action URL to one of three screens:
                        // "/manage/edit" opens the user's own profile with their random key and
                        // user key, "/photo" opens photo upload, and "/userbcchat" opens the
                        // broadcast chat with a top-to-bottom transition. Any other value does
                        // nothing. mActionURL must be non-null when this listener runs.
                        holder.mAlertLayout.setOnClickListener((View v) -> {
                
                            String actionURL = chat.mActionURL.toLowerCase();
                            switch (actionURL) {
                                case "/manage/edit":
                                    SelfProfileActivity.setTempMemberData(AppGlobal.mMember());
                                    Intent intent = new Intent(holder.context, SelfProfileActivity.class);
                                    intent.putExtra("randomKey", AppGlobal.mMember().mRandomKey);
                                    intent.putExtra("userKey", AppGlobal.mMember().mPkey);
                                    holder.context.startActivity(intent);
                                    break;
                                case "/photo":
                                    Intent intent1 = new Intent(holder.context, UploadPhotoActivity.class);
                                    holder.context.startActivity(intent1);
                                    break;
                                case "/userbcchat":
                                    Intent intent2 = new Intent(holder.context, UserBCChatActivity.class);
                                    intent2.putExtra("comeFrom", String.valueOf(-1));
                                    holder.context.startActivity(intent2);
                                    mActivity.overridePendingTransition(R.anim.top_to_bottom, R.anim.bottom_to_top);
                                    break;
                            }
                    
                        });
        
                        break;
                    // A locked message: the alert card shows a lock icon and an unlock prompt,
                    // blurs the content view, and a tap opens the payment plan popup with the same
                    // extras as the can't-send case.
                    case Chat.MESSAGE_TYPE_HIDDEN:
                        holder.mParentFrameLayout_Sticker.setVisibility(View.GONE);
                        holder.mParentFrameLayout_Photo.setVisibility(View.GONE);
                        holder.mParentFrameLayout_Text.setVisibility(View.VISIBLE);
                        holder.mViewActionPhotoVerification.setVisibility(View.GONE);
                        //alert message
                        holder.mAlertLayout.setVisibility(View.VISIBLE);
                        holder.mNormalTextMessageLayout.setVisibility(View.GONE);
                        //hide photo error
                        holder.mIvPhotoError.setVisibility(View.GONE);
        
                        holder.mIVAlertIcon.setVisibility(View.VISIBLE);
                        holder.mAlertContentMsg.setVisibility(View.GONE);
                        holder.mIVAlertIcon.setImageResource(R.drawable.ic_lock);
                        holder.mAlertDesc.setText(holder.context.getResources().getString(R.string.chat_unlock_msg));
        
                        holder.mAlertLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(view.getContext(), PaymentPlanActivity.class);
                                intent.putExtra("isPopup", true);
                                intent.putExtra("username", mUserName);
                                intent.putExtra("userPhoto", mUserPhoto);
                                intent.putExtra("comeFrom", 4);
                                view.getContext().startActivity(intent);
        
                                AnimationHelper.intentDialogAnimation(mActivity);
                            }
                        });
        
                        // BlurMaskFilter is not drawn by hardware-accelerated rendering, so the
                        // view is switched to a software layer before the filter is set.
                        holder.mAlertContentMsg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        
                        // The blur radius scales with text size; for a 42 px font the radius is 14
                        // px.
                        final float radius = holder.mAlertContentMsg.getTextSize() / 3;
                        final BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
                        holder.mAlertContentMsg.getPaint().setMaskFilter(filter);
                        break;
                    // Normal messages. The alert layout is hidden, the blur is cleared, and mType
                    // decides between a sticker, a photo and a text bubble; mType must be
                    // non-null.
                    default:
                        holder.mAlertLayout.setVisibility(View.GONE);
                        holder.mNormalTextMessageLayout.setVisibility(View.VISIBLE);
                        holder.mViewActionPhotoVerification.setVisibility(View.GONE);
                        //hide photo error
                        holder.mIvPhotoError.setVisibility(View.GONE);
        
                        // Removes a blur left by a hidden-message row that used this holder.
                        holder.mAlertContentMsg.getPaint().setMaskFilter(null);
        
                        // Sticker bubble: the spinner shows first, a local temp file is shown if
                        // one exists, and otherwise the image is fetched from the URL stored in
                        // the message text.
                        if (chat.mType.equalsIgnoreCase("sticker")) {
                            holder.mPbStickerLoadingMsg.setVisibility(View.VISIBLE);
                
                            // A non-empty temp path means this sticker was sent from this device,
                            // so the local file is shown instead of a download.
                            if (chat.mTempImageUrl != null && chat.mTempImageUrl.length() > 0) {
                                File photoFile = new File(chat.mTempImageUrl);
                    
                                // If the temp file is gone, nothing is loaded into the sticker
                                // view and it keeps whatever it showed before.
                                if (photoFile.exists()) {
                                    PicassoHelper.load(holder.context, "MessagePhoto", photoFile, holder.mIvStickerMsg, R.drawable.empty_photo_placeholder_s2, R.drawable.empty_photo_placeholder_s2, new RoundedCornersTransformation(15, 0), null);
                                }
                                // Not sending and no server key means the send failed. The spinner
                                // is hidden, taps on the sticker are removed, and the error icon
                                // is shown so the user can ask for a resend.
                                if (!chat.mSending && (chat.mPkey == null || chat.mPkey.length() == 0)) {
                                    holder.mPbStickerLoadingMsg.setVisibility(View.GONE);
                                    holder.mIvStickerMsg.setOnClickListener(null);
                        
                                    holder.mIvPhotoError.setVisibility(View.VISIBLE);
                                    holder.mIvPhotoError.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mOnItemClickListener != null) {
                                                int tempPos = holder.getLayoutPosition();
                                                mOnItemClickListener.onResendClick(holder.itemView, tempPos);
                                            }
                                        }
                                    });
                                }
                    
                    
                            } else {
                                // For received or already stored stickers, messageText holds the
                                // image URL. No placeholder or transformation is used, and a
                                // successful load hides the spinner and tells the image load
                                // listener, for example so the host can adjust scrolling once the
                                // height is known.
                                PicassoHelper.load(holder.context, "MessagePhoto", messageText, holder.mIvStickerMsg, 0, 0, null, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        holder.mPbStickerLoadingMsg.setVisibility(View.GONE);
                            
                                        if (mOnImageLoadListener != null) {
                                            int tempPos = holder.getLayoutPosition();
                                            mOnImageLoadListener.onImageMessageLoaded(holder.itemView, tempPos);
                                        }
                                    }
                        
                                    @Override
                                    public void onError() {
                            
                                    }
                                });
                            }
                
                            // The super-message badge shows on the incoming or outgoing side,
                            // depending on whether mSender is 1, and only when mIsSuperMsg is set.
                            holder.mLayout_SuperMsgIncoming_sticker.setVisibility((chat.mIsSuperMsg) && chat.mSender != 1 ? View.VISIBLE : View.GONE);
                            holder.mLayout_SuperMsgOutcoming_sticker.setVisibility((chat.mIsSuperMsg) && chat.mSender == 1 ? View.VISIBLE : View.GONE);
                            holder.mParentFrameLayout_Text.setVisibility(View.GONE);
                            holder.mParentFrameLayout_Photo.setVisibility(View.GONE);
                            holder.mParentFrameLayout_Sticker.setVisibility(View.VISIBLE);
                        } else if (chat.mType.equalsIgnoreCase("image")) {
                            // A photo shows a spinner and a dim overlay until the upload is
                            // confirmed or the remote load succeeds.
                            holder.mPbLoadingMsg.setVisibility(View.VISIBLE);
                            holder.mViewDimPhoto.setVisibility(View.VISIBLE);
                
                            // A local temp file marks a photo sent from this device, shown with
                            // rounded corners from the file while it uploads.
                            if (chat.mTempImageUrl != null && chat.mTempImageUrl.length() > 0) {
                                File photoFile = new File(chat.mTempImageUrl);
                    
                                if (photoFile.exists()) {
                                    PicassoHelper.load(holder.context, "MessagePhoto", photoFile, holder.mIvPhotoMsg, R.drawable.empty_photo_placeholder_s2, R.drawable.empty_photo_placeholder_s2, new RoundedCornersTransformation(15, 0), null);
                                }
                    
                                // Sent and stored: a server key exists and sending has finished,
                                // so the spinner and dim overlay are removed.
                                if (!chat.mSending && chat.mPkey != null && chat.mPkey.length() > 0) {
                                    holder.mPbLoadingMsg.setVisibility(View.GONE);
                                    holder.mViewDimPhoto.setVisibility(View.GONE);
                                }
                                // Not sending and no server key is a failed upload: the spinner
                                // goes, the dim overlay stays, and the error icon offers a resend
                                // through onResendClick.
                                if (!chat.mSending && (chat.mPkey == null || chat.mPkey.length() == 0)) {
                                    holder.mPbLoadingMsg.setVisibility(View.GONE);
                                    holder.mIvPhotoMsg.setOnClickListener(null);
                        
                                    holder.mIvPhotoError.setVisibility(View.VISIBLE);
                                    holder.mIvPhotoError.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mOnItemClickListener != null) {
                                                int tempPos = holder.getLayoutPosition();
                                                mOnItemClickListener.onResendClick(holder.itemView, tempPos);
                                            }
                                        }
                                    });
                                }
                    
                            } else {
                                // Remote photos use the same placeholder for loading and error and
                                // 15 px rounded corners; success removes the spinner and dim
                                // overlay and notifies the image load listener.
                                PicassoHelper.load(holder.context, "MessagePhoto", messageText, holder.mIvPhotoMsg, R.drawable.empty_photo_placeholder_s2, R.drawable.empty_photo_placeholder_s2, new RoundedCornersTransformation(15, 0), new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        holder.mPbLoadingMsg.setVisibility(View.GONE);
                                        holder.mViewDimPhoto.setVisibility(View.GONE);
                            
                                        if (mOnImageLoadListener != null) {
                                            int tempPos = holder.getLayoutPosition();
                                            mOnImageLoadListener.onImageMessageLoaded(holder.itemView, tempPos);
                                        }
                                    }
                        
                                    @Override
                                    public void onError() {
                            
                                    }
                                });
                            }
                
                            // A photo tap reports onPhotoClick with the row's layout position at
                            // tap time. This listener is set after the branches above, so it
                            // replaces the null listener set for a failed upload.
                            holder.mIvPhotoMsg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnItemClickListener != null) {
                                        int tempPos = holder.getLayoutPosition();
                                        mOnItemClickListener.onPhotoClick(holder.itemView, tempPos);
                                    }
                                }
                            });
                            holder.mParentFrameLayout_Text.setVisibility(View.GONE);
                            holder.mParentFrameLayout_Photo.setVisibility(View.VISIBLE);
                            holder.mParentFrameLayout_Sticker.setVisibility(View.GONE);
                        } else { // Normal Chat message (Incoming or Outcoming)
                            // Contact icons and super-message badges are hidden first so a
                            // recycled holder shows only what this message needs.
                            holder.mOutgoingContactIconLayout.setVisibility(View.GONE);
                            holder.mIncomingContactIconLayout.setVisibility(View.GONE);
                            holder.mLayout_SuperMsgIncoming_text.setVisibility(View.GONE);
                            holder.mLayout_SuperMsgOutcoming_text.setVisibility(View.GONE);
    
                            // A message with a function name gets a contact icon instead of a
                            // super-message badge; the two are mutually exclusive here.
                            if(!TextUtils.isEmpty(chat.msgFunction)){
                                // Builds a drawable name from the function. For example
                                // "GetContactPhone" loses "GetContact", becomes lower case, and
                                // yields "ic_phone_square".
                                String resourceName = chat.msgFunction.replace("GetContact","");
                                resourceName =  "ic_" + resourceName.toLowerCase() + "_square";
                                // getIdentifier returns 0 when no drawable has that name, which
                                // the check below treats as no icon.
                                int resourceId = mContext.getResources().getIdentifier(resourceName, "drawable", mContext.getPackageName());
    
                                // The icon goes on the outgoing side when mSender is 1 and on the
                                // incoming side otherwise.
                                if(resourceId > 0){
                                    ImageView view;
                                    if(chat.mSender == 1){
                                        holder.mOutgoingContactIconLayout.setVisibility(View.VISIBLE);
                                        view = holder.mIvOutgoingContactIcon;
                                    }else{
                                        holder.mIncomingContactIconLayout.setVisibility(View.VISIBLE);
                                        view = holder.mIvIncomingContactIcon;
                                    }
    
                                    // Loads the resource through Picasso with corners of 15 dp,
                                    // converted to pixels for this screen's density.
                                    Picasso.with(mContext)
                                            .load(resourceId)
                                            .transform(new RoundedCornersTransformation(GeneralHelper.convertDp2Px(mContext, 15.0), 0))
                                            .into(view);
                                }
                            }else{
                                // Without a function name, a super message shows its badge on the
                                // outgoing side when mSender is 1 and on the incoming side
                                // otherwise.
                                if(chat.mIsSuperMsg){//If message is super message, show super alert message
                                    if(chat.mSender == 1){
                                        holder.mLayout_SuperMsgOutcoming_text.setVisibility(View.VISIBLE);
                                    }else{
                                        holder.mLayout_SuperMsgIncoming_text.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
    
                            holder.mTVMessage.setTypeface(null, Typeface.NORMAL);
                            holder.mTVMessage.setText(messageText);
        
                            holder.mParentFrameLayout_Text.setVisibility(View.VISIBLE);
                            holder.mParentFrameLayout_Photo.setVisibility(View.GONE);
                            holder.mParentFrameLayout_Sticker.setVisibility(View.GONE);
        
                            // The photo verification button reports its tap with the adapter
                            // position at click time.
                            holder.mViewActionPhotoVerification.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mOnItemClickListener != null) {
                                        mOnItemClickListener.onPhotoVerificationClick(view, holder.getAdapterPosition());
                                    }
                                }
                            });
        
                            // The button shows only when mAction is exactly "1"; mAction must be
                            // non-null.
                            if (chat.mAction.equals("1")) {
                                holder.mViewActionPhotoVerification.setVisibility(View.VISIBLE);
                            } else {
                                holder.mViewActionPhotoVerification.setVisibility(View.GONE);
                            }
        
        
                        }
                        break;
                }
        
                // The time text goes to all four time views, so whichever layout is visible shows
                // it.
                holder.mTVDateTime.setText(msgTime);
                holder.mTVPhotoDateTIme.setText(msgTime);
                holder.mTvStickerTime.setText(msgTime);
                holder.mAlertDateTime.setText(msgTime);
        
                // Stays false for the first row or when the previous entry is null, where the
                // header is shown anyway.
                boolean newDate = false;
                try {
            
                    // Parses this message's own mDisplayDate, despite the variable name, which
                    // must match "yyyy-MM-dd HH:mm:ss.SSS"; a mismatch jumps to the catch block
                    // and hides the header.
                    Date previousDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(messageDate);
                    SimpleDateFormat month_date = new SimpleDateFormat("yyyy-MM-dd");
            
                    // Cuts both times down to whole days by formatting and reparsing with the
                    // day-only pattern, so only the calendar day counts.
                    if (previousChat != null) {
                        String prevDateString = month_date.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(previousChat.mDisplayDate));
                        // A header is needed only when this message's day is after the previous
                        // one's. A message on the same day, or out of order and earlier, gets
                        // none.
                        newDate = month_date.parse(month_date.format(previousDate)).after(month_date.parse(prevDateString));
                    }
            
                    // Set date tag on list
                    if (previousChat == null || newDate) {
                        // Compares whole days: today shows the "today" text, the day 86,400,000 ms
                        // (24 hours) before now shows "yesterday", and anything older is formatted
                        // with the pattern below.
                        if (month_date.parse(month_date.format(new Date())).equals(month_date.parse(month_date.format(previousDate)))) {
                            holder.mTVHeaderDate.setText(holder.context.getResources().getString(R.string.general_today));
                        } else if (month_date.parse(month_date.format(new Date().getTime() - 86400000L)).equals(month_date.parse(month_date.format(previousDate)))) { // yesterday
                            holder.mTVHeaderDate.setText(holder.context.getResources().getString(R.string.general_yesterday));
                        } else { // older date
                            // The pattern uses month number, day number and full weekday name in
                            // the default locale, with the literal characters kept as written.
                            SimpleDateFormat ft = new SimpleDateFormat("M月d日，EEEE", Locale.getDefault());
                            holder.mTVHeaderDate.setText(ft.format(previousDate));
                        }
                        holder.mTVHeaderDate.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTVHeaderDate.setVisibility(View.GONE);
                    }
            
            
                } catch (ParseException e) {
                    // Any unparsable date on this row or the previous row hides the header rather
                    // than showing a wrong one.
                    holder.mTVHeaderDate.setVisibility(View.GONE);
                    e.printStackTrace();
                }
        
                //Update layout params if previous sender != current sender
                boolean isChangeSender = previousChat != null && previousChat.mSender != chat.mSender;
                // Both branches give the parent a top margin of 15 pixels, replacing whatever
                // margin the holder's previous row left.
                if (previousChat != null && isChangeSender) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.mMsgParentLayout.getLayoutParams();
                    params.setMargins(0, 15, 0, 0);
                    holder.mMsgParentLayout.setLayoutParams(params);
                } else {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.mMsgParentLayout.getLayoutParams();
                    params.setMargins(0, 15, 0, 0);
                    holder.mMsgParentLayout.setLayoutParams(params);
                }
        
                Log.d("Color", "Code:" + chat.mBubbleColor);
        
                // mSender of 1 marks the user's own message: no avatar, an outgoing bubble and
                // right alignment. Any other value is drawn as incoming.
                if (chat.mSender == 1) {
                    holder.mIVProfilePic.setVisibility(View.GONE);
                    int resID = R.drawable.bg_chat_bubble_outgo;
    
                    // mutate() gives this row its own drawable state, so the tint set here does
                    // not spread to other bubbles that share the same resource.
                    final Drawable drawable = ContextCompat.getDrawable(mContext, resID).mutate();
                    // A per-message color must be a string Color.parseColor accepts, such as
                    // "#RRGGBB" or "#AARRGGBB", or it throws IllegalArgumentException; an empty
                    // color falls back to the outgoing default.
                    if(!TextUtils.isEmpty(chat.mBubbleColor)){
                        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(chat.mBubbleColor), PorterDuff.Mode.SRC_IN));
                    }else{
                        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.chat_msg_outgoing_bubble), PorterDuff.Mode.SRC_IN));
                    }
        
                    float cornerRadius = mContext.getResources().getDimension(R.dimen.Value_10dp);
        
                    // Stickers keep their frame backgrounds and are drawn without a bubble.
                    if (!chat.mType.equalsIgnoreCase("sticker")) {
                        // setBackground exists only from API 16, so older devices use the
                        // deprecated setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            holder.mParentFrameLayout_Text.setBackground(drawable);
                            holder.mParentFrameLayout_Photo.setBackground(drawable);
                        } else {
                            holder.mParentFrameLayout_Text.setBackgroundDrawable(drawable);
                            holder.mParentFrameLayout_Photo.setBackgroundDrawable(drawable);
                        }
                    }
        
                    // A horizontal bias of 1 pushes the message to the right edge of its
                    // constraints; incoming rows use 0 for the left edge.
                    final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.mMsgParentLayout.getLayoutParams();
                    params.horizontalBias = 1f;
        
                    holder.mMsgParentLayout.setLayoutParams(params);
                    holder.mTVMessage.setTextColor(ContextCompat.getColor(holder.context, R.color.black_color));
        
                    holder.mIvNonSentIcon.setVisibility(View.GONE);
                } else {
        
                    // The avatar is loaded only when a partner photo is set, cropped to a circle,
                    // with the empty circle profile image as placeholder and on error.
                    if (mUserPhoto != null && !mUserPhoto.isEmpty()) {
                        PicassoHelper.load(holder.context, holder, AppGlobal.getPhotoUrl(mUserPhoto), holder.mIVProfilePic, GeneralHelper.getEmptyCircleProfileResInv(), GeneralHelper.getEmptyCircleProfileResInv(), new CropCircleTransformation());
                    }
                    final Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.bg_chat_bubble_income).mutate();
                    // For system conversations the system bubble color wins over any per-message
                    // color; otherwise the same rule as outgoing applies, with the incoming
                    // default.
                    if(mIsSystemMsg){
                        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.color_bubble_system), PorterDuff.Mode.SRC_IN));
                    }else{
                        if(!TextUtils.isEmpty(chat.mBubbleColor)){
                            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(chat.mBubbleColor), PorterDuff.Mode.SRC_IN));
                        }else{
                            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.chat_msg_incoming_bubble), PorterDuff.Mode.SRC_IN));
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.mParentFrameLayout_Text.setBackground(drawable);
                        holder.mParentFrameLayout_Photo.setBackground(drawable);
                    } else {
                        holder.mParentFrameLayout_Text.setBackgroundDrawable(drawable);
                        holder.mParentFrameLayout_Photo.setBackgroundDrawable(drawable);
                    }
        
                    holder.mTVMessage.setTextColor(ContextCompat.getColor(holder.context, R.color.black_color));
        
                    // Aligns incoming bubbles to the left by resetting the bias a recycled
                    // outgoing row may have set to 1.
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.mMsgParentLayout.getLayoutParams();
                    params.horizontalBias = 0f;
                    holder.mMsgParentLayout.setLayoutParams(params);
        
                    holder.mIvNonSentIcon.setVisibility(View.GONE);
        
                }
            }
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts null loading placeholders too, since they occupy rows.
        return mDataset.size();
    }

    /**
     * Holds every view of the bubble layout. Which ones are visible for a row is decided entirely
     * in onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The item view's context, used to load resources and start activities from inside
         * listeners.
         */
        private final Context context;
        public Activity mActivity;

        private ConstraintLayout mParentLayout;

        public TextView mTVHeaderDate;
        private LinearLayout mMsgParentLayout;
        private ImageView mIVProfilePic;
        private FrameLayout mParentFrameLayout_Photo;
        public ImageView mIvPhotoMsg;
        public View mViewDimPhoto;
        public ProgressBar mPbLoadingMsg;
        public TextView mTVPhotoDateTIme;
        public ImageView mIvPhotoError;

        private FrameLayout mParentFrameLayout_Text;
        public RelativeLayout mNormalTextMessageLayout;
        public TextView mTVMessage;
        public TextView mTVDateTime;

        private RelativeLayout mIncomingContactIconLayout;
        private ImageView mIvIncomingContactIcon;
        private RelativeLayout mOutgoingContactIconLayout;
        private ImageView mIvOutgoingContactIcon;
        private ViewGroup mLayout_SuperMsgIncoming_text, mLayout_SuperMsgOutcoming_text, mLayout_SuperMsgIncoming_sticker, mLayout_SuperMsgOutcoming_sticker;

        private LinearLayout mAlertLayout;
        private ImageView mIVAlertIcon;
        private TextView mAlertContentMsg;
        private TextView mAlertDesc;
        private TextView mAlertDateTime;

        public ImageView mIvNonSentIcon;

        public FrameLayout mParentFrameLayout_Sticker;
        public ImageView mIvStickerMsg;
        public ProgressBar mPbStickerLoadingMsg;
        public TextView mTvStickerTime;

        public RelativeLayout mViewActionPhotoVerification;

        public ViewHolder(View item) {
            super(item);
            // Every lookup below runs for the progress and option layouts as well, since their
            // holders call this constructor.
            context = item.getContext();
            mParentLayout = item.findViewById(R.id.bubble_layout_parent);
            mTVHeaderDate = item.findViewById(R.id.tvDate);

            mMsgParentLayout = item.findViewById(R.id.msg_layout_parent);
            mIVProfilePic = item.findViewById(R.id.profilePicImage);

            mParentFrameLayout_Photo = item.findViewById(R.id.frame_layout_parent_photo);
            mIvPhotoMsg = item.findViewById(R.id.ivPhotoMsg);
            mViewDimPhoto = item.findViewById(R.id.viewDimPhoto);
            mPbLoadingMsg = item.findViewById(R.id.pbLoadingMsg);
            mTVPhotoDateTIme = item.findViewById(R.id.tvPhotoTime);
            mIvPhotoError = item.findViewById(R.id.ivPhotoError);

            mParentFrameLayout_Text = item.findViewById(R.id.frame_layout_parent_text);
            mNormalTextMessageLayout = item.findViewById(R.id.normal_msg_layout);
            mTVMessage = item.findViewById(R.id.tvMessage);
            mTVDateTime = item.findViewById(R.id.tvDateTime);

            mIncomingContactIconLayout = item.findViewById(R.id.incoming_contactIcon_layout);
            mIvIncomingContactIcon = item.findViewById(R.id.ivIncomingContactIcon);
            mOutgoingContactIconLayout = item.findViewById(R.id.outgoing_contactIcon_layout);
            mIvOutgoingContactIcon = item.findViewById(R.id.ivOutgoingContactIcon);
            mLayout_SuperMsgIncoming_text = item.findViewById(R.id.layout_superMessageIncoming_text);
            mLayout_SuperMsgOutcoming_text = item.findViewById(R.id.layout_superMessageOutcoming_text);
            mLayout_SuperMsgIncoming_sticker = item.findViewById(R.id.layout_superMessageIncoming_sticker);
            mLayout_SuperMsgOutcoming_sticker = item.findViewById(R.id.layout_superMessageOutcoming_sticker);

            mAlertLayout = item.findViewById(R.id.alert_layout);
            mIVAlertIcon = item.findViewById(R.id.ivAlertIcon);
            mAlertContentMsg = item.findViewById(R.id.tvAlertContentMsg);
            mAlertDesc = item.findViewById(R.id.tvAlertDesc);
            mAlertDateTime = item.findViewById(R.id.tvAlertDateTime);

            mIvNonSentIcon = item.findViewById(R.id.ivNonSendIcon);

            mParentFrameLayout_Sticker = item.findViewById(R.id.frame_layout_parent_sticker);
            mIvStickerMsg = item.findViewById(R.id.ivStickerMsg);
            mPbStickerLoadingMsg = item.findViewById(R.id.pbStickerLoadingMsg);
            mTvStickerTime = item.findViewById(R.id.tvStickerTime);

            mViewActionPhotoVerification = item.findViewById(R.id.viewActionPhotoVerification);
        }
    }

    /**
     * Holds the load-more spinner for null placeholder rows.
     */
    public static class ProgressViewHolder extends ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            // The bar is found in the load-more layout; the bubble fields from the base
            // constructor are not used for this row.
            progressBar = (ProgressBar) v.findViewById(R.id.pbLoadMore);
        }
    }

    /**
     * Holds the three reply buttons and the sending overlay of an option row.
     */
    public static class ContactReplyViewHolder extends ViewHolder {
        private Button btnYes;
        private Button btnNo;
        private Button btnNotNow;
        private RelativeLayout progressLayout;

        public ContactReplyViewHolder(View v){
            super(v);


            // Each button maps to one option number: btnYes to 1, btnNo to 2 and btnNotNow to 3.
            btnYes = v.findViewById(R.id.btnYes);
            btnNo = v.findViewById(R.id.btnNo);
            btnNotNow = v.findViewById(R.id.btnNotNow);

            progressLayout = v.findViewById(R.id.progressLayout);
        }
    }
}
