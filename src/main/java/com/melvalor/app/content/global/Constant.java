/*
 * Gathers shared constants: numeric state and source codes, key strings for passed extras and
 * preferences, contact channel names and pieces of search keys. Several keys with different names
 * hold the same string, so two constants can address one stored slot; those pairs are noted below.
 * Every member is a compile-time constant except contactArr. Its reference is final, but its
 * elements can still be written.
 */
package com.melvalor.app.content.global;

public class Constant {
    public static final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Photo verification states run from 0 to 3. PHOTO_VERIFY_REJECT is 0, so an int field that
     * was never set reads as rejected.
     */
    public static final int PHOTO_VERIFY_REJECT = 0;
    public static final int PHOTO_VERIFY_PASS = 1;
    public static final int PHOTO_VERIFY_PENDING = 2;
    public static final int PHOTO_VERIFY_HIDE = 3;
    public static final int YESNO_SHOW_TYPE_CARD = 1;//卡片模式
    public static final int YESNO_SHOW_TYPE_GRID = 2;//九宫格模式
    public static final String HIDDEN_CONTACT = "hiddenContact";

    /**
     * Keys for values passed between screens. A value is found only when the writer and the reader
     * use the same string.
     */
    public static final String EXTRA_RANDOMKEY = "randomKey";
    /**
     * Holds "signInMethod", the same string as PREF_KEY_SIGNIN_METHOD.
     */
    public static final String EXTRA_SIGNIN_METHOD = "signInMethod";
    public static final String EXTRA_PROVIDER = "provider";
    public static final String EXTRA_FIREBASE_VERIFICATION_ID = "firebaseVerificationID";
    public static final String EXTRA_FIREBASE_RESEND_TOKEN = "firebaseResendToken";
    public static final String EXTRA_CAN_EDIT_COUNTRY_CODE = "canEditCountryCode";
    public static final String EXTRA_USER_KEY = "userKey";
    public static final String EXTRA_USER_NAME = "username";
    public static final String EXTRA_USER_PHOTO = "userPhoto";
    /**
     * Holds "userCountry", the same string as PREF_KEY_USER_COUNTRY.
     */
    public static final String EXTRA_USER_COUNTRY = "userCountry";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_COUNTRY_CODE_ARR = "countryCodeArr";

    public static final String EXTRA_COUNTRY_CODE = "countryCode";
    public static final String EXTRA_COUNTRY_CODE_LIST = "countryCodeArrayList";
    /**
     * "phone" and "email" here are the same strings as CONTACT_PHONE and CONTACT_EMAIL.
     */
    public static final String EXTRA_USER_PHONE = "phone";
    public static final String EXTRA_USER_EMAIL = "email";
    public static final String EXTRA_CAN_RESEND_SMSCODE = "canResendSMSCode";
    public static final String EXTRA_RESEND_SMSCODE_SEC = "resendSMSCodeSec";
    public static final String EXTRA_CAN_SEND_MSG = "canSentMsg";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_HAVECODEALREADY = "showHaveCodeBtn";
    public static final String EXTRA_COME_FROM = "comeFrom";
    public static final String EXTRA_LATEST_MSG = "latestMessage";
    public static final String EXTRA_LATEST_TYPE = "latestType";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_REMIDNER = "reminder";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_BG = "bg";
    /**
     * EXTRA_ICON_URL and EXTRA_URL both hold "iconURLL". A value put under one is read back under
     * the other, and writing either one replaces the other.
     */
    public static final String EXTRA_ICON_URL = "iconURLL";
    public static final String EXTRA_URL = "iconURLL";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_ERROR_STATE = "errorState";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TEMPLATE_MSG = "templateMsg";
    public static final String EXTRA_IS_LOCKSCREEN = "lockPopup";
    public static final String EXTRA_FUNCTION = "function";
    public static final String EXTRA_RELOAD = "isReload";
    public static final String EXTRA_BUTTON = "button";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_DESC = "desc";
    public static final String EXTRA_POINT_SOURCE = "POINT_SOURCE";
    public static final String EXTRA_PurchaseQuotaPopupData = "EXTRA_PurchaseQuotaPopupData";
    public static final String EXTRA_ShowPopupType = "EXTRA_ShowPopupType";
    public static final String EXTRA_RedirectActionType = "EXTRA_RedirectActionType";
    public static final String EXTRA_DEFAULT_CODE = "defCode";
    public static final String EXTRA_SAVE_NOW = "saveNow";
    public static final String EXTRA_PHONE_NUMBER = "phoneNumber";
    public static final String EXTRA_DISCOUNT = "discount";
    public static final String EXTRA_SEND_COUPON_METHOD = "sendCouponMethod";
    public static final String EXTRA_Dialog = "dialog";
    public static final String EXTRA_OPTION = "option";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MEMBER_KEY = "memberKey";
    public static final String EXTRA_BLOCKED = "isBlocked";
    public static final String EXTRA_UNREAD_COUNT = "totalUnreadMatchedRecord";
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_MSG_TIME_TEXT = "msgTimeText";
    public static final String EXTRA_MSG_DATETIME = "msgDateTimeText";
    public static final String EXTRA_POP_UP = "isPopup";
    public static final String EXTRA_VERIFY_CODE = "verificationCode";
    public static final String EXTRA_MEMBER_LIST = "memberList";

    /**
     * Contact channel names. contactArr repeats these literals in the same order, so changing one
     * here does not change the array.
     */
    public static final String CONTACT_FACEBOOK = "facebook";
    public static final String CONTACT_WHATSAPP = "whatsApp";
    public static final String CONTACT_WECHAT = "weChat";
    public static final String CONTACT_LINE = "line";
    public static final String CONTACT_PHONE = "phone";
    public static final String CONTACT_INSTAGRAM = "instagram";
    public static final String CONTACT_EMAIL = "email";
    /**
     * Function names that select phone verification or phone login.
     */
    public static final String SMS_FUNCTION_VERIFY = "VerifyPhone";
    public static final String SMS_FUNCTION_LOGIN = "Login";

    /**
     * Names of the two possible providers for SMS codes.
     */
    public static final String SMS_PROVIDER_FIREBASE = "Firebase";
    public static final String SMS_PROVIDER_SERVER = "Server";

    /**
     * Come-from codes run from 0 to 4. COME_FROM_NORMAL is 0, which matches an int that was never
     * set.
     */
    public static final int COME_FROM_NORMAL = 0;
    public static final int COME_FROM_RATING = 1;
    public static final int COME_FROM_SMS = 2;
    public static final int COME_FROM_FAQ = 3;
    public static final int COME_FROM_CHAT_DETAIL = 4;

    /**
     * Contact request states are the strings "1" to "3", not ints, so they must be compared with
     * equals.
     */
    public static final String CONTACT_STATUS_PENDING = "1";
    public static final String CONTACT_STATUS_REQUESTING = "2";
    public static final String CONTACT_STATUS_SUCCESS = "3";

    public static final String API_KEY_CONTACT = "apiKeyContactType";
    public static final String API_KEY_POS = "apiKeyIndexPosition";
    public static final String PICASSO_TAG_PROFILE = "Profile_Photo";
    public static final String DIALOG_MEMBER_CONTACT = "Dialog_Member_Contact";
    public static final String DIALOG_TAG_BLOG_DETAIL = "Dialog_Blog_Detail";
    public static final String DIALOG_TAG_NUMBER_PICKER = "Dialog_Number_Picker";
    public static final String DIALOG_LOCATION = "dialogpostion";


    public static final String SOCIAL_MEDIA_TYPE = "socialMedia";
    public static final String MSG_FUNCTION_SUFFIX = "GetContact";
    public static final String OPTION_MSG_SUFFIX = "_option";
    public static final String ICON_WIDTH = "iconWidth";

    /**
     * Lists the seven channels in the same order as the CONTACT_ constants above. The array is
     * shared, so any caller that changes an element changes it for every other user.
     */
    public static final String[] contactArr = {"facebook", "whatsApp", "weChat", "line", "phone", "instagram", "email"};
    public static final String MEMBER_DETAIL = "member";

    /**
     * API call states, in order: 1 pending, 2 calling, 3 success, 4 failed. 0 is not a state, so
     * an int that was never set matches none of them.
     */
    public static final int API_PENDING = 1;
    public static final int API_CALLING = 2;
    public static final int API_SUCCESS = 3;
    public static final int API_FAILED = 4;

    public static final String PAYMENT_GOOGLE = "googleplay";

    /**
     * Keys with the PREF_ prefix. PREF_KEY_SIGNIN_METHOD and PREF_KEY_USER_COUNTRY hold the same
     * strings as the matching EXTRA_ keys.
     */
    public static final String PREF_KEY_IS_SINGUP = "isSingup";
    public static final String PREF_KEY_SIGNIN_METHOD = "signInMethod";
    public static final String PREF_KEY_IS_FIRSTTIME_SIGNUP = "isFirstTimeSignUp";
    public static final String PREF_KEY_FACEBOOK_ADV_APP_ID = "facebookAdvAppId";
    public static final String PREF_KEY_USER_COUNTRY = "userCountry";
    public static final String PREF_KEY_COUNTRY_CODE_LIST = "countryCodeList";
    public static final String PREF_KEY_SMS_DESC = "smsDesc";
    public static final String PREF_KEY_PROVIDER = "smsProvider";
    public static final String PREF_KEY_SIGNIN_WITH_APPLE_URL = "signInWithAppleUrl";

    /**
     * Point source codes run from 1 to 5.
     */
    public static final int Point_Source_Menu = 1;
    public static final int Point_Source_YesNo = 2;
    public static final int Point_Source_Contact = 3;
    public static final int Point_Source_SupMsg = 4;
    public static final int Point_Source_Sticker = 5;

    /**
     * Point item identifiers. Each value is an exact string, and comparisons must match it
     * character for character.
     */
    public static final String PurchasePointItemID_SuperMessage = "SuperMessage";
    public static final String PurchasePointItemID_YESNO = "YesNo";
    public static final String PurchasePointItemID_ReqeuestContact = "RequestContact";
    public static final String PurchasePointItemID_ChatMessage = "Message";
    public static final String PurchasePointItemID_Stickers = "Stickers";

    public static final String SEARCH_MEMBER_AGE = "birthday";
    public static final String SEARCH_MEMBER_HEIGHT = "height";
    public static final String SEARCH_MEMBER_LOCATION = "location";
    public static final String SEARCH_MEMBER_AVAILABLE_CRITERIA = "searchAvailableCriteria";
    /**
     * Keys for saved search criteria. The prefix key ends in an underscore, ready for a suffix to
     * be appended.
     */
    public static final String SEARCH_MEMBER_PREFIX_SAVE_KEY = "YesNoSearch_";
    public static final String SEARCH_MEMBER_LOCAL_SAVE_KEY = "searchLocalSaveCriteria";
    /**
     * Separator between the two ends of a range. It contains no regex metacharacters, so
     * String.split treats it literally: "18#//-//#30" splits into "18" and "30".
     */
    public static final String SEARCH_MEMBER_RANGE_SPLIT = "#//-//#";

    /**
     * FLAG_ codes run from 1 to 9, but FLAG_CHAT_TOPMSG and FLAG_BROWSE both hold 7 and compare
     * equal.
     */
    public static final int FLAG_NORMAL = 1;
    public static final int FLAG_YESNO = 2;
    public static final int FLAG_CONTACT = 3;
    public static final int FLAG_CHAT_TEXT = 4;
    public static final int FLAG_CHAT_PHOTO = 5;
    public static final int FLAG_BLOG = 6;
    public static final int FLAG_CHAT_TOPMSG = 7;
    public static final int FLAG_BROWSE = 7;
    public static final int FLAG_STICKER = 8;
    public static final int FLAG_SEARCH = 9;

    public static final String SuperMsg_Activate = "activateSuperMsgAlert";
    public static final String SuperMsg_Deactivate = "deactivateSuperMsgAlert";
}
