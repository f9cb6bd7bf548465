/*
 * Holds direct, typed references to the views of the activity_self_profile layout, so callers
 * reach each view through a field instead of repeated id lookups. Control runs from either inflate
 * overload, which builds the view tree and passes its root on, to bind, which finds each required
 * child by id, wraps the two divider views in ItemProfileDividerSmallBinding objects, and hands
 * everything to the private constructor. A binding is only built when every lookup returns a view;
 * the first absent id ends the search and becomes a NullPointerException naming that id. All
 * fields are final and set once, and the root given to bind must be a CoordinatorLayout because
 * bind casts it before constructing.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

/**
 * Exposes each bound view as a public final field and the layout root through getRoot. Instances
 * come only from bind, because the constructor is private, so no caller can build one holding a
 * null or unchecked view.
 */
public final class ActivitySelfProfileBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with its CoordinatorLayout type; bind obtains it by
   * casting the view it was given, so a root of any other class fails there with a
   * ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as RelativeLayout although its name starts with btn. bind finds it under
   * R.id.btnPhotoVerification, and a view under that id that is not a RelativeLayout fails with a
   * ClassCastException while binding.
   */
  @NonNull
  public final RelativeLayout btnPhotoVerification;

  /**
   * A nested binding, not a view: bind finds the view under R.id.dividerGender and passes it to
   * ItemProfileDividerSmallBinding.bind, so the divider's parts are reached through this object
   * rather than through a View field here.
   */
  @NonNull
  public final ItemProfileDividerSmallBinding dividerGender;

  /**
   * The six EditText fields from here to etWhatsApp are each found under the id spelled the same
   * way, so their text can be read or set directly without casting or a further lookup.
   */
  @NonNull
  public final EditText etFacebook;

  @NonNull
  public final EditText etInstagram;

  @NonNull
  public final EditText etLine;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etWeChat;

  @NonNull
  public final EditText etWhatsApp;

  /**
   * The ImageView fields from ivAddPhoto to ivWhatsAppEdit each come from an id spelled exactly
   * like the field, including ivRelationShipNext, ivReligonNext and ivStartNext as written;
   * changing one of those ids in the layout breaks the matching R.id reference in bind.
   */
  @NonNull
  public final ImageView ivAddPhoto;

  @NonNull
  public final ImageView ivBirthdayNext;

  @NonNull
  public final ImageView ivBloodTypeNext;

  @NonNull
  public final ImageView ivBodyTypeNext;

  @NonNull
  public final ImageView ivCountryCodeArrow;

  @NonNull
  public final ImageView ivEducationNext;

  @NonNull
  public final ImageView ivEmailNext;

  @NonNull
  public final ImageView ivFacebookEdit;

  @NonNull
  public final ImageView ivGenderNext;

  @NonNull
  public final ImageView ivHeightNext;

  @NonNull
  public final ImageView ivInstagramEdit;

  @NonNull
  public final ImageView ivInterestNext;

  @NonNull
  public final ImageView ivLineEdit;

  @NonNull
  public final ImageView ivLocationNext;

  @NonNull
  public final ImageView ivNameIcon;

  @NonNull
  public final ImageView ivNameNext;

  @NonNull
  public final ImageView ivOccupationNext;

  @NonNull
  public final ImageView ivPersonalityNext;

  @NonNull
  public final ImageView ivPhoneEdit;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivRaceNext;

  @NonNull
  public final ImageView ivRelationShipNext;

  @NonNull
  public final ImageView ivReligonNext;

  @NonNull
  public final ImageView ivSmokeNext;

  @NonNull
  public final ImageView ivStartNext;

  @NonNull
  public final ImageView ivWeChatEdit;

  @NonNull
  public final ImageView ivWhatsAppEdit;

  /**
   * The lbl TextView fields through lblWhatsApp follow the same rule: one id per field, the same
   * spelling, and each one required by bind.
   */
  @NonNull
  public final TextView lblBirthday;

  @NonNull
  public final TextView lblBloodType;

  @NonNull
  public final TextView lblBodyType;

  @NonNull
  public final TextView lblEducation;

  @NonNull
  public final TextView lblEmail;

  @NonNull
  public final TextView lblFaceBook;

  @NonNull
  public final TextView lblGender;

  @NonNull
  public final TextView lblHeight;

  @NonNull
  public final TextView lblInstagram;

  @NonNull
  public final TextView lblInterest;

  @NonNull
  public final TextView lblLine;

  @NonNull
  public final TextView lblLocation;

  @NonNull
  public final TextView lblName;

  @NonNull
  public final TextView lblOccupation;

  @NonNull
  public final TextView lblPersonality;

  @NonNull
  public final TextView lblPhone;

  @NonNull
  public final TextView lblRace;

  @NonNull
  public final TextView lblRelationship;

  @NonNull
  public final TextView lblReligion;

  @NonNull
  public final TextView lblSmoke;

  @NonNull
  public final TextView lblStar;

  @NonNull
  public final TextView lblWeChat;

  @NonNull
  public final TextView lblWhatsApp;

  /**
   * Second nested divider binding, built from the view under R.id.lineRace in the same way as
   * dividerGender; the two are separate instances over separate views even though they share one
   * binding class.
   */
  @NonNull
  public final ItemProfileDividerSmallBinding lineRace;

  /**
   * A LinearLayout found under its own id, independent of ivCountryCodeArrow and tvCountryCode,
   * which bind also finds directly from the root rather than through this container.
   */
  @NonNull
  public final LinearLayout llCountryCode;

  @NonNull
  public final LinearLayout llPreviewProfile;

  /**
   * Its id differs in spelling from the field: bind reads R.id.my_toolbar_title, so searching the
   * layout for myToolbarTitle will not find the view.
   */
  @NonNull
  public final TextView myToolbarTitle;

  /**
   * Found under R.id.profile_scroll_view; the field name is the camel-case form of that id, so the
   * two spellings differ.
   */
  @NonNull
  public final NestedScrollView profileScrollView;

  /**
   * Found under R.id.progressBar; like every field it is required, so a layout without this id
   * makes bind throw.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Found under R.id.rl_photo, another field whose name is the camel-case form of a snake-case id.
   */
  @NonNull
  public final RelativeLayout rlPhoto;

  /**
   * The TableRow fields from rowBirthday to rowWhatsApp each come from the id with the same name.
   * The binding only holds them; nothing in this class changes a row's visibility or content.
   */
  @NonNull
  public final TableRow rowBirthday;

  @NonNull
  public final TableRow rowBloodType;

  @NonNull
  public final TableRow rowBodyType;

  @NonNull
  public final TableRow rowEducation;

  @NonNull
  public final TableRow rowEmail;

  @NonNull
  public final TableRow rowFaceBook;

  @NonNull
  public final TableRow rowGender;

  @NonNull
  public final TableRow rowHeight;

  @NonNull
  public final TableRow rowInstagram;

  @NonNull
  public final TableRow rowInterest;

  @NonNull
  public final TableRow rowLine;

  @NonNull
  public final TableRow rowLocation;

  @NonNull
  public final TableRow rowName;

  @NonNull
  public final TableRow rowOccupation;

  @NonNull
  public final TableRow rowPersonality;

  @NonNull
  public final TableRow rowPhone;

  @NonNull
  public final TableRow rowPhotoVerification;

  @NonNull
  public final TableRow rowRace;

  @NonNull
  public final TableRow rowRelationship;

  @NonNull
  public final TableRow rowReligion;

  @NonNull
  public final TableRow rowSmoke;

  @NonNull
  public final TableRow rowStar;

  @NonNull
  public final TableRow rowWeChat;

  @NonNull
  public final TableRow rowWhatsApp;

  /**
   * Typed as the androidx.appcompat Toolbar imported above, not android.widget.Toolbar, so the
   * layout must declare that class or a subclass under R.id.toolbar for bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The tv TextView fields from here through tvUploading each come from the id with the same name.
   */
  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvBlog;

  @NonNull
  public final TextView tvBloodType;

  @NonNull
  public final TextView tvBodyType;

  @NonNull
  public final TextView tvBtnPhotoVerification;

  @NonNull
  public final TextView tvContactReminder;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvEducation;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvInterest;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOccupation;

  @NonNull
  public final TextView tvPersonality;

  @NonNull
  public final TextView tvPhotoVerificationConfirmed;

  @NonNull
  public final TextView tvRace;

  @NonNull
  public final TextView tvRelationship;

  @NonNull
  public final TextView tvReligion;

  @NonNull
  public final TextView tvSmoke;

  @NonNull
  public final TextView tvStar;

  @NonNull
  public final TextView tvTopNameAndAge;

  @NonNull
  public final TextView tvUploading;

  /**
   * A LinearLayout found under R.id.upload_progress; the field name is the camel-case form of that
   * id.
   */
  @NonNull
  public final LinearLayout uploadProgress;

  /**
   * A LinearLayout under R.id.viewPhotoVerificationConfirmed, held separately from
   * tvPhotoVerificationConfirmed, which bind also looks up directly from the root.
   */
  @NonNull
  public final LinearLayout viewPhotoVerificationConfirmed;

  private ActivitySelfProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout btnPhotoVerification,
      @NonNull ItemProfileDividerSmallBinding dividerGender, @NonNull EditText etFacebook,
      @NonNull EditText etInstagram, @NonNull EditText etLine, @NonNull EditText etPhone,
      @NonNull EditText etWeChat, @NonNull EditText etWhatsApp, @NonNull ImageView ivAddPhoto,
      @NonNull ImageView ivBirthdayNext, @NonNull ImageView ivBloodTypeNext,
      @NonNull ImageView ivBodyTypeNext, @NonNull ImageView ivCountryCodeArrow,
      @NonNull ImageView ivEducationNext, @NonNull ImageView ivEmailNext,
      @NonNull ImageView ivFacebookEdit, @NonNull ImageView ivGenderNext,
      @NonNull ImageView ivHeightNext, @NonNull ImageView ivInstagramEdit,
      @NonNull ImageView ivInterestNext, @NonNull ImageView ivLineEdit,
      @NonNull ImageView ivLocationNext, @NonNull ImageView ivNameIcon,
      @NonNull ImageView ivNameNext, @NonNull ImageView ivOccupationNext,
      @NonNull ImageView ivPersonalityNext, @NonNull ImageView ivPhoneEdit,
      @NonNull ImageView ivPhoto, @NonNull ImageView ivRaceNext,
      @NonNull ImageView ivRelationShipNext, @NonNull ImageView ivReligonNext,
      @NonNull ImageView ivSmokeNext, @NonNull ImageView ivStartNext,
      @NonNull ImageView ivWeChatEdit, @NonNull ImageView ivWhatsAppEdit,
      @NonNull TextView lblBirthday, @NonNull TextView lblBloodType, @NonNull TextView lblBodyType,
      @NonNull TextView lblEducation, @NonNull TextView lblEmail, @NonNull TextView lblFaceBook,
      @NonNull TextView lblGender, @NonNull TextView lblHeight, @NonNull TextView lblInstagram,
      @NonNull TextView lblInterest, @NonNull TextView lblLine, @NonNull TextView lblLocation,
      @NonNull TextView lblName, @NonNull TextView lblOccupation, @NonNull TextView lblPersonality,
      @NonNull TextView lblPhone, @NonNull TextView lblRace, @NonNull TextView lblRelationship,
      @NonNull TextView lblReligion, @NonNull TextView lblSmoke, @NonNull TextView lblStar,
      @NonNull TextView lblWeChat, @NonNull TextView lblWhatsApp,
      @NonNull ItemProfileDividerSmallBinding lineRace, @NonNull LinearLayout llCountryCode,
      @NonNull LinearLayout llPreviewProfile, @NonNull TextView myToolbarTitle,
      @NonNull NestedScrollView profileScrollView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlPhoto, @NonNull TableRow rowBirthday, @NonNull TableRow rowBloodType,
      @NonNull TableRow rowBodyType, @NonNull TableRow rowEducation, @NonNull TableRow rowEmail,
      @NonNull TableRow rowFaceBook, @NonNull TableRow rowGender, @NonNull TableRow rowHeight,
      @NonNull TableRow rowInstagram, @NonNull TableRow rowInterest, @NonNull TableRow rowLine,
      @NonNull TableRow rowLocation, @NonNull TableRow rowName, @NonNull TableRow rowOccupation,
      @NonNull TableRow rowPersonality, @NonNull TableRow rowPhone,
      @NonNull TableRow rowPhotoVerification, @NonNull TableRow rowRace,
      @NonNull TableRow rowRelationship, @NonNull TableRow rowReligion, @NonNull TableRow rowSmoke,
      @NonNull TableRow rowStar, @NonNull TableRow rowWeChat, @NonNull TableRow rowWhatsApp,
      @NonNull Toolbar toolbar, @NonNull TextView tvBirthday, @NonNull TextView tvBlog,
      @NonNull TextView tvBloodType, @NonNull TextView tvBodyType,
      @NonNull TextView tvBtnPhotoVerification, @NonNull TextView tvContactReminder,
      @NonNull TextView tvCountryCode, @NonNull TextView tvEducation, @NonNull TextView tvEmail,
      @NonNull TextView tvGender, @NonNull TextView tvHeight, @NonNull TextView tvInterest,
      @NonNull TextView tvLocation, @NonNull TextView tvName, @NonNull TextView tvOccupation,
      @NonNull TextView tvPersonality, @NonNull TextView tvPhotoVerificationConfirmed,
      @NonNull TextView tvRace, @NonNull TextView tvRelationship, @NonNull TextView tvReligion,
      @NonNull TextView tvSmoke, @NonNull TextView tvStar, @NonNull TextView tvTopNameAndAge,
      @NonNull TextView tvUploading, @NonNull LinearLayout uploadProgress,
      @NonNull LinearLayout viewPhotoVerificationConfirmed) {
    // The same object bind received, only cast, so getRoot returns exactly the view the caller
    // bound.
    this.rootView = rootView;
    this.btnPhotoVerification = btnPhotoVerification;
    // Stores the nested binding object, not the divider's View; bind created it before calling
    // here.
    this.dividerGender = dividerGender;
    this.etFacebook = etFacebook;
    this.etInstagram = etInstagram;
    this.etLine = etLine;
    this.etPhone = etPhone;
    this.etWeChat = etWeChat;
    this.etWhatsApp = etWhatsApp;
    this.ivAddPhoto = ivAddPhoto;
    this.ivBirthdayNext = ivBirthdayNext;
    this.ivBloodTypeNext = ivBloodTypeNext;
    this.ivBodyTypeNext = ivBodyTypeNext;
    this.ivCountryCodeArrow = ivCountryCodeArrow;
    this.ivEducationNext = ivEducationNext;
    this.ivEmailNext = ivEmailNext;
    this.ivFacebookEdit = ivFacebookEdit;
    this.ivGenderNext = ivGenderNext;
    this.ivHeightNext = ivHeightNext;
    this.ivInstagramEdit = ivInstagramEdit;
    this.ivInterestNext = ivInterestNext;
    this.ivLineEdit = ivLineEdit;
    this.ivLocationNext = ivLocationNext;
    this.ivNameIcon = ivNameIcon;
    this.ivNameNext = ivNameNext;
    this.ivOccupationNext = ivOccupationNext;
    this.ivPersonalityNext = ivPersonalityNext;
    this.ivPhoneEdit = ivPhoneEdit;
    this.ivPhoto = ivPhoto;
    this.ivRaceNext = ivRaceNext;
    this.ivRelationShipNext = ivRelationShipNext;
    this.ivReligonNext = ivReligonNext;
    this.ivSmokeNext = ivSmokeNext;
    this.ivStartNext = ivStartNext;
    this.ivWeChatEdit = ivWeChatEdit;
    this.ivWhatsAppEdit = ivWhatsAppEdit;
    this.lblBirthday = lblBirthday;
    this.lblBloodType = lblBloodType;
    this.lblBodyType = lblBodyType;
    this.lblEducation = lblEducation;
    this.lblEmail = lblEmail;
    this.lblFaceBook = lblFaceBook;
    this.lblGender = lblGender;
    this.lblHeight = lblHeight;
    this.lblInstagram = lblInstagram;
    this.lblInterest = lblInterest;
    this.lblLine = lblLine;
    this.lblLocation = lblLocation;
    this.lblName = lblName;
    this.lblOccupation = lblOccupation;
    this.lblPersonality = lblPersonality;
    this.lblPhone = lblPhone;
    this.lblRace = lblRace;
    this.lblRelationship = lblRelationship;
    this.lblReligion = lblReligion;
    this.lblSmoke = lblSmoke;
    this.lblStar = lblStar;
    this.lblWeChat = lblWeChat;
    this.lblWhatsApp = lblWhatsApp;
    // As with dividerGender, the field holds the ItemProfileDividerSmallBinding made in bind for
    // the lineRace view.
    this.lineRace = lineRace;
    this.llCountryCode = llCountryCode;
    this.llPreviewProfile = llPreviewProfile;
    // The view found under R.id.my_toolbar_title, stored under the camel-case field name.
    this.myToolbarTitle = myToolbarTitle;
    this.profileScrollView = profileScrollView;
    this.progressBar = progressBar;
    this.rlPhoto = rlPhoto;
    this.rowBirthday = rowBirthday;
    this.rowBloodType = rowBloodType;
    this.rowBodyType = rowBodyType;
    this.rowEducation = rowEducation;
    this.rowEmail = rowEmail;
    this.rowFaceBook = rowFaceBook;
    this.rowGender = rowGender;
    this.rowHeight = rowHeight;
    this.rowInstagram = rowInstagram;
    this.rowInterest = rowInterest;
    this.rowLine = rowLine;
    this.rowLocation = rowLocation;
    this.rowName = rowName;
    this.rowOccupation = rowOccupation;
    this.rowPersonality = rowPersonality;
    this.rowPhone = rowPhone;
    this.rowPhotoVerification = rowPhotoVerification;
    this.rowRace = rowRace;
    this.rowRelationship = rowRelationship;
    this.rowReligion = rowReligion;
    this.rowSmoke = rowSmoke;
    this.rowStar = rowStar;
    this.rowWeChat = rowWeChat;
    this.rowWhatsApp = rowWhatsApp;
    this.toolbar = toolbar;
    this.tvBirthday = tvBirthday;
    this.tvBlog = tvBlog;
    this.tvBloodType = tvBloodType;
    this.tvBodyType = tvBodyType;
    this.tvBtnPhotoVerification = tvBtnPhotoVerification;
    this.tvContactReminder = tvContactReminder;
    this.tvCountryCode = tvCountryCode;
    this.tvEducation = tvEducation;
    this.tvEmail = tvEmail;
    this.tvGender = tvGender;
    this.tvHeight = tvHeight;
    this.tvInterest = tvInterest;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
    this.tvOccupation = tvOccupation;
    this.tvPersonality = tvPersonality;
    this.tvPhotoVerificationConfirmed = tvPhotoVerificationConfirmed;
    this.tvRace = tvRace;
    this.tvRelationship = tvRelationship;
    this.tvReligion = tvReligion;
    this.tvSmoke = tvSmoke;
    this.tvStar = tvStar;
    this.tvTopNameAndAge = tvTopNameAndAge;
    this.tvUploading = tvUploading;
    this.uploadProgress = uploadProgress;
    // Last assignment. Every public field is now set once and, being final, cannot be replaced, so
    // binding a different tree needs a new instance from bind.
    this.viewPhotoVerificationConfirmed = viewPhotoVerificationConfirmed;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower CoordinatorLayout return type, so callers get
   * the root without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the view bind received, so the root and the views in the fields always belong to one
    // tree.
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is neither attached anywhere nor given layout
   * params from a parent; with no parent, LayoutInflater ignores the root element's layout_
   * attributes.
   */
  @NonNull
  public static ActivitySelfProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns whatever the three-argument overload returns, including its exception when a
    // required view is missing.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with a null parent and true, the
   * parent.addView call throws a NullPointerException.
   */
  @NonNull
  public static ActivitySelfProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned View is the layout's own root.
    // Passing true would make LayoutInflater return parent instead, which bind could not cast to
    // CoordinatorLayout. When parent is non-null it still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_self_profile, parent, false);
    // Attachment is done here after inflating, which gives the same tree as attaching during
    // inflation while root keeps pointing at the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups search below root, not below parent, so attaching first does not change which views
    // bind finds.
    return bind(root);
  }

  /**
   * Works on any view, not only one from inflate, as long as it is a CoordinatorLayout and every
   * required id lies below it. Each lookup goes through ViewBindings.findChildViewById, which
   * searches the root's descendants. On success the views are packed into a new binding; on the
   * first missing id the method throws rather than returning a partial binding.
   */
  @NonNull
  public static ActivitySelfProfileBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view; id then names that view in the exception.
    int id;
    // The block label shares the name missingId with the String declared after the block; Java
    // keeps labels and variables in separate namespaces, so both compile. The block leaves
    // normally only through the return at its end, so the code after it runs only after a break.
    missingId: {
      // id is assigned before every lookup, so at any break it still holds the id just searched
      // for; a layout without btnPhotoVerification breaks here with id equal to
      // R.id.btnPhotoVerification.
      id = R.id.btnPhotoVerification;
      RelativeLayout btnPhotoVerification = ViewBindings.findChildViewById(rootView, id);
      if (btnPhotoVerification == null) {
        break missingId;
      }

      // Looked up as a plain View because the divider is wrapped in its own binding rather than
      // stored directly.
      id = R.id.dividerGender;
      View dividerGender = ViewBindings.findChildViewById(rootView, id);
      if (dividerGender == null) {
        break missingId;
      }
      // Wrapping happens right after the null check and before any later lookup, so this divider
      // binding is built even when a later id turns out to be missing and the whole bind then
      // throws.
      ItemProfileDividerSmallBinding binding_dividerGender = ItemProfileDividerSmallBinding.bind(dividerGender);

      // Lookups run in the same order as the fields. When several ids are absent, only the first
      // in this order is reported: with both etFacebook and tvName missing, the break happens here
      // and the message names etFacebook.
      id = R.id.etFacebook;
      EditText etFacebook = ViewBindings.findChildViewById(rootView, id);
      if (etFacebook == null) {
        break missingId;
      }

      id = R.id.etInstagram;
      EditText etInstagram = ViewBindings.findChildViewById(rootView, id);
      if (etInstagram == null) {
        break missingId;
      }

      id = R.id.etLine;
      EditText etLine = ViewBindings.findChildViewById(rootView, id);
      if (etLine == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etWeChat;
      EditText etWeChat = ViewBindings.findChildViewById(rootView, id);
      if (etWeChat == null) {
        break missingId;
      }

      id = R.id.etWhatsApp;
      EditText etWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (etWhatsApp == null) {
        break missingId;
      }

      // From here through ivWhatsAppEdit each ImageView lookup follows the same pattern. A view
      // that exists under one of these ids but is not an ImageView fails with a ClassCastException
      // at the assignment, not with the missing-view exception below.
      id = R.id.ivAddPhoto;
      ImageView ivAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivAddPhoto == null) {
        break missingId;
      }

      id = R.id.ivBirthdayNext;
      ImageView ivBirthdayNext = ViewBindings.findChildViewById(rootView, id);
      if (ivBirthdayNext == null) {
        break missingId;
      }

      id = R.id.ivBloodTypeNext;
      ImageView ivBloodTypeNext = ViewBindings.findChildViewById(rootView, id);
      if (ivBloodTypeNext == null) {
        break missingId;
      }

      id = R.id.ivBodyTypeNext;
      ImageView ivBodyTypeNext = ViewBindings.findChildViewById(rootView, id);
      if (ivBodyTypeNext == null) {
        break missingId;
      }

      id = R.id.ivCountryCodeArrow;
      ImageView ivCountryCodeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryCodeArrow == null) {
        break missingId;
      }

      id = R.id.ivEducationNext;
      ImageView ivEducationNext = ViewBindings.findChildViewById(rootView, id);
      if (ivEducationNext == null) {
        break missingId;
      }

      id = R.id.ivEmailNext;
      ImageView ivEmailNext = ViewBindings.findChildViewById(rootView, id);
      if (ivEmailNext == null) {
        break missingId;
      }

      id = R.id.ivFacebookEdit;
      ImageView ivFacebookEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebookEdit == null) {
        break missingId;
      }

      id = R.id.ivGenderNext;
      ImageView ivGenderNext = ViewBindings.findChildViewById(rootView, id);
      if (ivGenderNext == null) {
        break missingId;
      }

      id = R.id.ivHeightNext;
      ImageView ivHeightNext = ViewBindings.findChildViewById(rootView, id);
      if (ivHeightNext == null) {
        break missingId;
      }

      id = R.id.ivInstagramEdit;
      ImageView ivInstagramEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivInstagramEdit == null) {
        break missingId;
      }

      id = R.id.ivInterestNext;
      ImageView ivInterestNext = ViewBindings.findChildViewById(rootView, id);
      if (ivInterestNext == null) {
        break missingId;
      }

      id = R.id.ivLineEdit;
      ImageView ivLineEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivLineEdit == null) {
        break missingId;
      }

      id = R.id.ivLocationNext;
      ImageView ivLocationNext = ViewBindings.findChildViewById(rootView, id);
      if (ivLocationNext == null) {
        break missingId;
      }

      id = R.id.ivNameIcon;
      ImageView ivNameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNameIcon == null) {
        break missingId;
      }

      id = R.id.ivNameNext;
      ImageView ivNameNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNameNext == null) {
        break missingId;
      }

      id = R.id.ivOccupationNext;
      ImageView ivOccupationNext = ViewBindings.findChildViewById(rootView, id);
      if (ivOccupationNext == null) {
        break missingId;
      }

      id = R.id.ivPersonalityNext;
      ImageView ivPersonalityNext = ViewBindings.findChildViewById(rootView, id);
      if (ivPersonalityNext == null) {
        break missingId;
      }

      id = R.id.ivPhoneEdit;
      ImageView ivPhoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneEdit == null) {
        break missingId;
      }

      // ivPhoto and ivAddPhoto are separate ids, and bind requires both; a layout holding only one
      // of them fails at whichever is missing.
      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ivRaceNext;
      ImageView ivRaceNext = ViewBindings.findChildViewById(rootView, id);
      if (ivRaceNext == null) {
        break missingId;
      }

      id = R.id.ivRelationShipNext;
      ImageView ivRelationShipNext = ViewBindings.findChildViewById(rootView, id);
      if (ivRelationShipNext == null) {
        break missingId;
      }

      id = R.id.ivReligonNext;
      ImageView ivReligonNext = ViewBindings.findChildViewById(rootView, id);
      if (ivReligonNext == null) {
        break missingId;
      }

      id = R.id.ivSmokeNext;
      ImageView ivSmokeNext = ViewBindings.findChildViewById(rootView, id);
      if (ivSmokeNext == null) {
        break missingId;
      }

      id = R.id.ivStartNext;
      ImageView ivStartNext = ViewBindings.findChildViewById(rootView, id);
      if (ivStartNext == null) {
        break missingId;
      }

      id = R.id.ivWeChatEdit;
      ImageView ivWeChatEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivWeChatEdit == null) {
        break missingId;
      }

      id = R.id.ivWhatsAppEdit;
      ImageView ivWhatsAppEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsAppEdit == null) {
        break missingId;
      }

      // The label lookups start here. Each null check sits between its lookup and the next id
      // assignment, so id is never advanced past a view that was not found.
      id = R.id.lblBirthday;
      TextView lblBirthday = ViewBindings.findChildViewById(rootView, id);
      if (lblBirthday == null) {
        break missingId;
      }

      id = R.id.lblBloodType;
      TextView lblBloodType = ViewBindings.findChildViewById(rootView, id);
      if (lblBloodType == null) {
        break missingId;
      }

      id = R.id.lblBodyType;
      TextView lblBodyType = ViewBindings.findChildViewById(rootView, id);
      if (lblBodyType == null) {
        break missingId;
      }

      id = R.id.lblEducation;
      TextView lblEducation = ViewBindings.findChildViewById(rootView, id);
      if (lblEducation == null) {
        break missingId;
      }

      id = R.id.lblEmail;
      TextView lblEmail = ViewBindings.findChildViewById(rootView, id);
      if (lblEmail == null) {
        break missingId;
      }

      id = R.id.lblFaceBook;
      TextView lblFaceBook = ViewBindings.findChildViewById(rootView, id);
      if (lblFaceBook == null) {
        break missingId;
      }

      id = R.id.lblGender;
      TextView lblGender = ViewBindings.findChildViewById(rootView, id);
      if (lblGender == null) {
        break missingId;
      }

      id = R.id.lblHeight;
      TextView lblHeight = ViewBindings.findChildViewById(rootView, id);
      if (lblHeight == null) {
        break missingId;
      }

      id = R.id.lblInstagram;
      TextView lblInstagram = ViewBindings.findChildViewById(rootView, id);
      if (lblInstagram == null) {
        break missingId;
      }

      id = R.id.lblInterest;
      TextView lblInterest = ViewBindings.findChildViewById(rootView, id);
      if (lblInterest == null) {
        break missingId;
      }

      id = R.id.lblLine;
      TextView lblLine = ViewBindings.findChildViewById(rootView, id);
      if (lblLine == null) {
        break missingId;
      }

      id = R.id.lblLocation;
      TextView lblLocation = ViewBindings.findChildViewById(rootView, id);
      if (lblLocation == null) {
        break missingId;
      }

      id = R.id.lblName;
      TextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.lblOccupation;
      TextView lblOccupation = ViewBindings.findChildViewById(rootView, id);
      if (lblOccupation == null) {
        break missingId;
      }

      id = R.id.lblPersonality;
      TextView lblPersonality = ViewBindings.findChildViewById(rootView, id);
      if (lblPersonality == null) {
        break missingId;
      }

      id = R.id.lblPhone;
      TextView lblPhone = ViewBindings.findChildViewById(rootView, id);
      if (lblPhone == null) {
        break missingId;
      }

      id = R.id.lblRace;
      TextView lblRace = ViewBindings.findChildViewById(rootView, id);
      if (lblRace == null) {
        break missingId;
      }

      id = R.id.lblRelationship;
      TextView lblRelationship = ViewBindings.findChildViewById(rootView, id);
      if (lblRelationship == null) {
        break missingId;
      }

      id = R.id.lblReligion;
      TextView lblReligion = ViewBindings.findChildViewById(rootView, id);
      if (lblReligion == null) {
        break missingId;
      }

      id = R.id.lblSmoke;
      TextView lblSmoke = ViewBindings.findChildViewById(rootView, id);
      if (lblSmoke == null) {
        break missingId;
      }

      id = R.id.lblStar;
      TextView lblStar = ViewBindings.findChildViewById(rootView, id);
      if (lblStar == null) {
        break missingId;
      }

      id = R.id.lblWeChat;
      TextView lblWeChat = ViewBindings.findChildViewById(rootView, id);
      if (lblWeChat == null) {
        break missingId;
      }

      id = R.id.lblWhatsApp;
      TextView lblWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (lblWhatsApp == null) {
        break missingId;
      }

      // Second divider lookup, handled like dividerGender: found as a plain View first, then
      // wrapped once the null check passes.
      id = R.id.lineRace;
      View lineRace = ViewBindings.findChildViewById(rootView, id);
      if (lineRace == null) {
        break missingId;
      }
      // binding_lineRace, not the raw lineRace view, is what the constructor receives.
      ItemProfileDividerSmallBinding binding_lineRace = ItemProfileDividerSmallBinding.bind(lineRace);

      id = R.id.llCountryCode;
      LinearLayout llCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (llCountryCode == null) {
        break missingId;
      }

      id = R.id.llPreviewProfile;
      LinearLayout llPreviewProfile = ViewBindings.findChildViewById(rootView, id);
      if (llPreviewProfile == null) {
        break missingId;
      }

      // The id is my_toolbar_title while the local is myToolbarTitle; if it is missing, the
      // message is built from the id's resource name, so it names my_toolbar_title.
      id = R.id.my_toolbar_title;
      TextView myToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (myToolbarTitle == null) {
        break missingId;
      }

      // Same difference in spelling: the id profile_scroll_view fills profileScrollView.
      id = R.id.profile_scroll_view;
      NestedScrollView profileScrollView = ViewBindings.findChildViewById(rootView, id);
      if (profileScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The id rl_photo fills rlPhoto.
      id = R.id.rl_photo;
      RelativeLayout rlPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rlPhoto == null) {
        break missingId;
      }

      // The TableRow lookups run from here to rowWhatsApp in the same order as the row fields,
      // each taking the id with the same name.
      id = R.id.rowBirthday;
      TableRow rowBirthday = ViewBindings.findChildViewById(rootView, id);
      if (rowBirthday == null) {
        break missingId;
      }

      id = R.id.rowBloodType;
      TableRow rowBloodType = ViewBindings.findChildViewById(rootView, id);
      if (rowBloodType == null) {
        break missingId;
      }

      id = R.id.rowBodyType;
      TableRow rowBodyType = ViewBindings.findChildViewById(rootView, id);
      if (rowBodyType == null) {
        break missingId;
      }

      id = R.id.rowEducation;
      TableRow rowEducation = ViewBindings.findChildViewById(rootView, id);
      if (rowEducation == null) {
        break missingId;
      }

      id = R.id.rowEmail;
      TableRow rowEmail = ViewBindings.findChildViewById(rootView, id);
      if (rowEmail == null) {
        break missingId;
      }

      id = R.id.rowFaceBook;
      TableRow rowFaceBook = ViewBindings.findChildViewById(rootView, id);
      if (rowFaceBook == null) {
        break missingId;
      }

      id = R.id.rowGender;
      TableRow rowGender = ViewBindings.findChildViewById(rootView, id);
      if (rowGender == null) {
        break missingId;
      }

      id = R.id.rowHeight;
      TableRow rowHeight = ViewBindings.findChildViewById(rootView, id);
      if (rowHeight == null) {
        break missingId;
      }

      id = R.id.rowInstagram;
      TableRow rowInstagram = ViewBindings.findChildViewById(rootView, id);
      if (rowInstagram == null) {
        break missingId;
      }

      id = R.id.rowInterest;
      TableRow rowInterest = ViewBindings.findChildViewById(rootView, id);
      if (rowInterest == null) {
        break missingId;
      }

      id = R.id.rowLine;
      TableRow rowLine = ViewBindings.findChildViewById(rootView, id);
      if (rowLine == null) {
        break missingId;
      }

      id = R.id.rowLocation;
      TableRow rowLocation = ViewBindings.findChildViewById(rootView, id);
      if (rowLocation == null) {
        break missingId;
      }

      id = R.id.rowName;
      TableRow rowName = ViewBindings.findChildViewById(rootView, id);
      if (rowName == null) {
        break missingId;
      }

      id = R.id.rowOccupation;
      TableRow rowOccupation = ViewBindings.findChildViewById(rootView, id);
      if (rowOccupation == null) {
        break missingId;
      }

      id = R.id.rowPersonality;
      TableRow rowPersonality = ViewBindings.findChildViewById(rootView, id);
      if (rowPersonality == null) {
        break missingId;
      }

      id = R.id.rowPhone;
      TableRow rowPhone = ViewBindings.findChildViewById(rootView, id);
      if (rowPhone == null) {
        break missingId;
      }

      // rowPhotoVerification is looked up separately from btnPhotoVerification and
      // tvBtnPhotoVerification; all three ids are required and each is found directly from the
      // root.
      id = R.id.rowPhotoVerification;
      TableRow rowPhotoVerification = ViewBindings.findChildViewById(rootView, id);
      if (rowPhotoVerification == null) {
        break missingId;
      }

      id = R.id.rowRace;
      TableRow rowRace = ViewBindings.findChildViewById(rootView, id);
      if (rowRace == null) {
        break missingId;
      }

      id = R.id.rowRelationship;
      TableRow rowRelationship = ViewBindings.findChildViewById(rootView, id);
      if (rowRelationship == null) {
        break missingId;
      }

      id = R.id.rowReligion;
      TableRow rowReligion = ViewBindings.findChildViewById(rootView, id);
      if (rowReligion == null) {
        break missingId;
      }

      id = R.id.rowSmoke;
      TableRow rowSmoke = ViewBindings.findChildViewById(rootView, id);
      if (rowSmoke == null) {
        break missingId;
      }

      id = R.id.rowStar;
      TableRow rowStar = ViewBindings.findChildViewById(rootView, id);
      if (rowStar == null) {
        break missingId;
      }

      id = R.id.rowWeChat;
      TableRow rowWeChat = ViewBindings.findChildViewById(rootView, id);
      if (rowWeChat == null) {
        break missingId;
      }

      id = R.id.rowWhatsApp;
      TableRow rowWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (rowWhatsApp == null) {
        break missingId;
      }

      // The Toolbar here is androidx.appcompat.widget.Toolbar, so an android.widget.Toolbar under
      // R.id.toolbar would fail the cast at this assignment, before the null check runs.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The tv lookups from here to tvUploading fill the TextView fields of the same names.
      id = R.id.tvBirthday;
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tvBlog;
      TextView tvBlog = ViewBindings.findChildViewById(rootView, id);
      if (tvBlog == null) {
        break missingId;
      }

      id = R.id.tvBloodType;
      TextView tvBloodType = ViewBindings.findChildViewById(rootView, id);
      if (tvBloodType == null) {
        break missingId;
      }

      id = R.id.tvBodyType;
      TextView tvBodyType = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyType == null) {
        break missingId;
      }

      id = R.id.tvBtnPhotoVerification;
      TextView tvBtnPhotoVerification = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnPhotoVerification == null) {
        break missingId;
      }

      id = R.id.tvContactReminder;
      TextView tvContactReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvContactReminder == null) {
        break missingId;
      }

      id = R.id.tvCountryCode;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tvEducation;
      TextView tvEducation = ViewBindings.findChildViewById(rootView, id);
      if (tvEducation == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvGender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tvHeight;
      TextView tvHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tvInterest;
      TextView tvInterest = ViewBindings.findChildViewById(rootView, id);
      if (tvInterest == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOccupation;
      TextView tvOccupation = ViewBindings.findChildViewById(rootView, id);
      if (tvOccupation == null) {
        break missingId;
      }

      id = R.id.tvPersonality;
      TextView tvPersonality = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonality == null) {
        break missingId;
      }

      // tvPhotoVerificationConfirmed and viewPhotoVerificationConfirmed are separate lookups from
      // the root; neither is reached through the other.
      id = R.id.tvPhotoVerificationConfirmed;
      TextView tvPhotoVerificationConfirmed = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoVerificationConfirmed == null) {
        break missingId;
      }

      id = R.id.tvRace;
      TextView tvRace = ViewBindings.findChildViewById(rootView, id);
      if (tvRace == null) {
        break missingId;
      }

      id = R.id.tvRelationship;
      TextView tvRelationship = ViewBindings.findChildViewById(rootView, id);
      if (tvRelationship == null) {
        break missingId;
      }

      id = R.id.tvReligion;
      TextView tvReligion = ViewBindings.findChildViewById(rootView, id);
      if (tvReligion == null) {
        break missingId;
      }

      id = R.id.tvSmoke;
      TextView tvSmoke = ViewBindings.findChildViewById(rootView, id);
      if (tvSmoke == null) {
        break missingId;
      }

      id = R.id.tvStar;
      TextView tvStar = ViewBindings.findChildViewById(rootView, id);
      if (tvStar == null) {
        break missingId;
      }

      id = R.id.tvTopNameAndAge;
      TextView tvTopNameAndAge = ViewBindings.findChildViewById(rootView, id);
      if (tvTopNameAndAge == null) {
        break missingId;
      }

      id = R.id.tvUploading;
      TextView tvUploading = ViewBindings.findChildViewById(rootView, id);
      if (tvUploading == null) {
        break missingId;
      }

      // The id upload_progress fills uploadProgress.
      id = R.id.upload_progress;
      LinearLayout uploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }

      // The last lookup; once its null check passes, every required view has been found and the
      // return below is reached.
      id = R.id.viewPhotoVerificationConfirmed;
      LinearLayout viewPhotoVerificationConfirmed = ViewBindings.findChildViewById(rootView, id);
      if (viewPhotoVerificationConfirmed == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only here, after all lookups, so a root of another
      // class still runs every search and then throws a ClassCastException instead of the
      // missing-view exception. The argument order must match the constructor's parameter list.
      return new ActivitySelfProfileBinding((CoordinatorLayout) rootView, btnPhotoVerification,
          binding_dividerGender, etFacebook, etInstagram, etLine, etPhone, etWeChat, etWhatsApp,
          ivAddPhoto, ivBirthdayNext, ivBloodTypeNext, ivBodyTypeNext, ivCountryCodeArrow,
          ivEducationNext, ivEmailNext, ivFacebookEdit, ivGenderNext, ivHeightNext,
          ivInstagramEdit, ivInterestNext, ivLineEdit, ivLocationNext, ivNameIcon, ivNameNext,
          ivOccupationNext, ivPersonalityNext, ivPhoneEdit, ivPhoto, ivRaceNext, ivRelationShipNext,
          ivReligonNext, ivSmokeNext, ivStartNext, ivWeChatEdit, ivWhatsAppEdit, lblBirthday,
          lblBloodType, lblBodyType, lblEducation, lblEmail, lblFaceBook, lblGender, lblHeight,
          lblInstagram, lblInterest, lblLine, lblLocation, lblName, lblOccupation, lblPersonality,
          lblPhone, lblRace, lblRelationship, lblReligion, lblSmoke, lblStar, lblWeChat, lblWhatsApp,
          binding_lineRace, llCountryCode, llPreviewProfile, myToolbarTitle, profileScrollView,
          progressBar, rlPhoto, rowBirthday, rowBloodType, rowBodyType, rowEducation, rowEmail,
          rowFaceBook, rowGender, rowHeight, rowInstagram, rowInterest, rowLine, rowLocation,
          rowName, rowOccupation, rowPersonality, rowPhone, rowPhotoVerification, rowRace,
          rowRelationship, rowReligion, rowSmoke, rowStar, rowWeChat, rowWhatsApp, toolbar,
          tvBirthday, tvBlog, tvBloodType, tvBodyType, tvBtnPhotoVerification, tvContactReminder,
          tvCountryCode, tvEducation, tvEmail, tvGender, tvHeight, tvInterest, tvLocation, tvName,
          tvOccupation, tvPersonality, tvPhotoVerificationConfirmed, tvRace, tvRelationship,
          tvReligion, tvSmoke, tvStar, tvTopNameAndAge, tvUploading, uploadProgress,
          viewPhotoVerificationConfirmed);
    }
    // Reached only by a break. getResourceName turns the stored int into a name of the form
    // package:type/entry, ending in id/tvName when tvName was the view missing; it throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, with concat appending the resource
    // name to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
