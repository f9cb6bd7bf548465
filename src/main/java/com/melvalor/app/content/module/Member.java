/*
 * Turns server JSON into a member through the constructor, where every optString read has a
 * fallback, so a missing key never throws. toJSON and fromJSON map the whole object, including the
 * fields that exist only on the device, to one JSON object. SaveProfile and LoadProfile keep that
 * JSON in preferences, and the Parcelable methods pass it as a single string. setProfileInfo
 * merges a newer copy into an existing member according to a mode. The display helpers treat
 * blank, "null" and "[EMPTY]" strings as unset, and equals and hashCode depend on mPkey alone.
 */
package com.melvalor.app.content.module;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvalor.app.R;
import com.melvalor.app.content.global.Constant;
import com.melvalor.app.framework.connection.authorization.TokenInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A member as the server sends it (listings, profile view and edit forms, login data), and the
 * signed-in member saved by SaveProfile. Option fields come in pairs: the display text (mLocation)
 * and, in the edit form, the option key (mLocationKey). For other members the contact fields
 * (mFaceBook, mWhatsApp, ...) hold the contact status "1"/"2"/"3"; for the own member, the values.
 */
public class Member implements Parcelable {

    /**
     * This is the preference key inside the "melvaLor" preferences file, not a file name.
     */
    private static final String Pref_Profile = "MemberProfile";

    public String mPkey;
    public String mRandomKey;
    public String mName;
    public String mTempName;
    public String mNameApproved;
    public String mAge;
    public String mGender;
    /**
     * The default is "" both here and in the JSON constructor, and setProfileInfo only replaces it
     * with a non-empty photo.
     */
    public String mPhoto = "";
    public String mBirthday;
    public String mEmail;
    /**
     * The JSON constructor never reads this field, so it is filled only by fromJSON from saved
     * data or by direct assignment.
     */
    public String mPassword;
    public String mCountry;
    public String mInfo;
    public String mStar;

    public String mLocation, mLocationKey;
    public String mIndustry, mIndustryKey;
    public String mEducationLevel, mEducationLevelKey;
    public String mHeight, mHeightKey;
    public String mPersonality, mPersonalityKey;
    public String mBloodType, mBloodTypeKey;
    public String mSmoke, mSmokeKey;
    public String mReligion, mReligionKey;
    public String mRace, mRaceKey;
    public String mInterest, mInterestKey;
    public String mRelationship, mRelationshipKey;
    public String mBodyType, mBodyTypeKey;

    public String mFaceBook, mInstagram, mLine, mWeChat, mPhone, mWhatsApp, mCountryCode;
    public boolean mCanEditPhone, mCanEditCountryCode;
    public JSONArray mArDisplayContact;
    public JSONObject mbluredContactInfo;
    /**
     * This is a cache built lazily by getBlurContentWithMap. Only setBlurContentWithMap resets it,
     * so assigning mbluredContactInfo directly leaves the old map in place.
     */
    public Map<String, String> mbluredContactInfoMap;

    public String mVipExpireDate;
    /**
     * The value is kept as a string; both this initializer and the constructor fall back to "0".
     */
    public String remainingPoint = "0";
    public boolean hasPointPurchase, enableSearch;
    public boolean mAccActive = true;
    public boolean mLockInEditProfile;
    public boolean mEnableNotificationSound = true, mEnableNotificationVibrate = true;
    public int mReceiveEmailNotifyInterval, mReceiveNotifyMsgInterval, mReceiveBrowseNotifyInterval, mReceiveYNNotifyInterval;
    /**
     * The constructor uses the same default when the key is absent, so a fresh member and a member
     * without the key agree.
     */
    public int mPhotoVerificationStatus = Constant.PHOTO_VERIFY_HIDE;

    // Listing rows
    public String mBlog, mFindRelationship, mYesNoText, mYesNoLongText, mYesNoIcon;
    /**
     * These are boxed types, but the constructor fills them from optBoolean, so after parsing they
     * hold false rather than null.
     */
    public Boolean mIsLiked = false, mIsBlocked = false, mIsUnreadRecord = false, mIsReplyCase = false;
    public boolean isBlur;
    // Chat listing rows
    public String mLatestMessage, mLatestType, mMsgDateTimeText, mSuperMsgKey;
    public int mUnreadCount;
    public boolean mIsMatched;
    /** Local only: the read flag of this unread record was sent. */
    public boolean mIsUnreadRecordSent;

    /**
     * The JSON constructor does not set this field; only fromJSON and mode 1 of setProfileInfo do.
     */
    public TokenInfo mTokenInfo;

    public Member() {
    }

    public Member(JSONObject jObject) throws JSONException {
        // In the non-edit form, tempName, nameApproved and all the option keys stay null.
        this(jObject, false);
    }

    /**
     * isEdit: the own member's edit form, which also carries the option keys and the pending name.
     * A null object leaves the defaults.
     */
    public Member(JSONObject j, boolean isEdit) throws JSONException {
        // With a null object every field keeps its initializer, which gives the same result as new
        // Member().
        if (j == null) return;

        // A missing key gives null, and setProfileInfo relies on null meaning "not sent" so that
        // it keeps the current value.
        mPkey = j.optString("pkey", null);
        mRandomKey = j.optString("randomKey", null);
        mName = j.optString("name", null);
        mAge = j.optString("age", null);
        mGender = j.optString("gender", null);
        mPhoto = j.optString("photo", "");
        mBirthday = j.optString("birthday", null);
        mEmail = j.optString("email", null);
        mCountry = j.optString("country", null);
        mInfo = j.optString("info", null);
        mStar = j.optString("star", null);

        mLocation = j.optString("location", null);
        // The industry fields use the JSON keys "occupation" and "occupationKey", and toJSON
        // writes the same keys so a saved member reads back.
        mIndustry = j.optString("occupation", null);
        mEducationLevel = j.optString("educationLevel", null);
        mHeight = j.optString("height", null);
        mPersonality = j.optString("personality", null);
        mBloodType = j.optString("bloodType", null);
        mSmoke = j.optString("smoke", null);
        mReligion = j.optString("religion", null);
        mRace = j.optString("race", null);
        mInterest = j.optString("interest", null);
        mRelationship = j.optString("relationship", null);
        mBodyType = j.optString("bodyType", null);
        // Without isEdit these keys are ignored even when the JSON contains them.
        if (isEdit) {
            mTempName = j.optString("tempName", null);
            mNameApproved = j.optString("nameApproved", null);
            mLocationKey = j.optString("locationKey", null);
            mIndustryKey = j.optString("occupationKey", null);
            mEducationLevelKey = j.optString("educationLevelKey", null);
            mHeightKey = j.optString("heightKey", null);
            mPersonalityKey = j.optString("personalityKey", null);
            mBloodTypeKey = j.optString("bloodTypeKey", null);
            mSmokeKey = j.optString("smokeKey", null);
            mReligionKey = j.optString("religionKey", null);
            mRaceKey = j.optString("raceKey", null);
            mInterestKey = j.optString("interestKey", null);
            mRelationshipKey = j.optString("relationshipKey", null);
            mBodyTypeKey = j.optString("bodyTypeKey", null);
        }

        mFaceBook = j.optString("facebook", null);
        mInstagram = j.optString("instagram", null);
        mLine = j.optString("line", null);
        mWeChat = j.optString("weChat", null);
        mPhone = j.optString("phone", null);
        mWhatsApp = j.optString("whatsApp", null);
        mCountryCode = j.optString("countryCode", null);
        mCanEditPhone = j.optBoolean("canEditPhone", false);
        mCanEditCountryCode = j.optBoolean("canEditCountryCode", false);
        mArDisplayContact = j.optJSONArray("arDisplayContact");
        mbluredContactInfo = j.optJSONObject("bluredContactInfo");

        mVipExpireDate = j.optString("vipExpireDate", null);
        // The remaining points fall back to the string "0", not to null, so a merge in mode 1
        // always overwrites the current value.
        remainingPoint = j.optString("remainingPoint", "0");
        hasPointPurchase = j.optBoolean("hasPointPurchase", false);
        enableSearch = j.optBoolean("enableSearch", false);
        mAccActive = j.optBoolean("accActive", true);
        mLockInEditProfile = j.optBoolean("lockInEditProfile", false);
        mEnableNotificationSound = j.optBoolean("enableNotificationSound", true);
        mEnableNotificationVibrate = j.optBoolean("enableNotificationVibrate", true);
        mReceiveEmailNotifyInterval = j.optInt("receiveEmailNotifyInterval", 0);
        mReceiveNotifyMsgInterval = j.optInt("receiveNotifyMsgInterval", 0);
        mReceiveBrowseNotifyInterval = j.optInt("receiveBrowseNotifyInterval", 0);
        mReceiveYNNotifyInterval = j.optInt("receiveYNNotifyInterval", 0);
        mPhotoVerificationStatus = j.optInt("photoVerificationStatus", Constant.PHOTO_VERIFY_HIDE);

        mBlog = j.optString("blog", null);
        mFindRelationship = j.optString("findRelationship", null);
        mYesNoText = j.optString("yesNoText", null);
        mYesNoLongText = j.optString("yesNoLongText", null);
        mYesNoIcon = j.optString("yesNoIcon", null);
        mIsLiked = j.optBoolean("isLiked", false);
        mIsBlocked = j.optBoolean("isBlocked", false);
        mIsUnreadRecord = j.optBoolean("isUnreadRecord", false);
        mIsReplyCase = j.optBoolean("isReplyCase", false);
        isBlur = j.optBoolean("isBlur", false);
        mLatestMessage = j.optString("latestMessage", null);
        mLatestType = j.optString("latestType", null);
        mMsgDateTimeText = j.optString("msgDateTimeText", null);
        // superMsgKey falls back to "" unlike the other message strings, which fall back to null.
        mSuperMsgKey = j.optString("superMsgKey", "");
        mUnreadCount = j.optInt("unreadCount", 0);
        mIsMatched = j.optBoolean("isMatched", false);
    }

    /**
     * Every field under the keys the constructor reads, plus the local ones (password, token,
     * isUnreadRecordSent). Null values are left out.
     */
    private JSONObject toJSON() throws JSONException {
        JSONObject j = new JSONObject();
        // The edit-only keys are always written, and fromJSON parses with isEdit true, so tempName
        // and the option keys survive a save and load round trip.
        j.put("pkey", mPkey).put("randomKey", mRandomKey).put("name", mName).put("tempName", mTempName)
                .put("nameApproved", mNameApproved).put("age", mAge).put("gender", mGender).put("photo", mPhoto)
                .put("birthday", mBirthday).put("email", mEmail).put("password", mPassword).put("country", mCountry)
                .put("info", mInfo).put("star", mStar)
                .put("location", mLocation).put("locationKey", mLocationKey)
                .put("occupation", mIndustry).put("occupationKey", mIndustryKey)
                .put("educationLevel", mEducationLevel).put("educationLevelKey", mEducationLevelKey)
                .put("height", mHeight).put("heightKey", mHeightKey)
                .put("personality", mPersonality).put("personalityKey", mPersonalityKey)
                .put("bloodType", mBloodType).put("bloodTypeKey", mBloodTypeKey)
                .put("smoke", mSmoke).put("smokeKey", mSmokeKey)
                .put("religion", mReligion).put("religionKey", mReligionKey)
                .put("race", mRace).put("raceKey", mRaceKey)
                .put("interest", mInterest).put("interestKey", mInterestKey)
                .put("relationship", mRelationship).put("relationshipKey", mRelationshipKey)
                .put("bodyType", mBodyType).put("bodyTypeKey", mBodyTypeKey)
                .put("facebook", mFaceBook).put("instagram", mInstagram).put("line", mLine).put("weChat", mWeChat)
                .put("phone", mPhone).put("whatsApp", mWhatsApp).put("countryCode", mCountryCode)
                .put("canEditPhone", mCanEditPhone).put("canEditCountryCode", mCanEditCountryCode)
                .put("arDisplayContact", mArDisplayContact).put("bluredContactInfo", mbluredContactInfo)
                .put("vipExpireDate", mVipExpireDate).put("remainingPoint", remainingPoint)
                .put("hasPointPurchase", hasPointPurchase).put("enableSearch", enableSearch)
                .put("accActive", mAccActive).put("lockInEditProfile", mLockInEditProfile)
                .put("enableNotificationSound", mEnableNotificationSound)
                .put("enableNotificationVibrate", mEnableNotificationVibrate)
                .put("receiveEmailNotifyInterval", mReceiveEmailNotifyInterval)
                .put("receiveNotifyMsgInterval", mReceiveNotifyMsgInterval)
                .put("receiveBrowseNotifyInterval", mReceiveBrowseNotifyInterval)
                .put("receiveYNNotifyInterval", mReceiveYNNotifyInterval)
                .put("photoVerificationStatus", mPhotoVerificationStatus)
                .put("blog", mBlog).put("findRelationship", mFindRelationship).put("yesNoText", mYesNoText)
                .put("yesNoLongText", mYesNoLongText).put("yesNoIcon", mYesNoIcon)
                .put("isLiked", mIsLiked).put("isBlocked", mIsBlocked).put("isUnreadRecord", mIsUnreadRecord)
                .put("isReplyCase", mIsReplyCase).put("isBlur", isBlur).put("isUnreadRecordSent", mIsUnreadRecordSent)
                .put("latestMessage", mLatestMessage).put("latestType", mLatestType).put("msgDateTimeText", mMsgDateTimeText)
                .put("superMsgKey", mSuperMsgKey).put("unreadCount", mUnreadCount).put("isMatched", mIsMatched)
                .put("tokenInfo", mTokenInfo == null ? null : mTokenInfo.toJSONString());
        return j;
    }

    /** The reverse of toJSON. */
    private static Member fromJSON(JSONObject j) throws JSONException {
        Member member = new Member(j, true);
        // The constructor never reads these local fields, so they are restored here.
        member.mPassword = j.optString("password", null);
        member.mIsUnreadRecordSent = j.optBoolean("isUnreadRecordSent", false);
        // Putting a null value removes the key from a JSONObject, so a member saved without a
        // token has no "tokenInfo" key and this check skips it.
        if (j.has("tokenInfo")) member.mTokenInfo = new TokenInfo(j.getString("tokenInfo"));
        return member;
    }

    /**
     * Saves the member as JSON in the "melvaLor" preferences; LoadProfile reads it back.
     */
    public static void SaveProfile(Context context, Member member) {
        try {
            // A null member is stored as "", and LoadProfile treats "" as nothing saved, so the
            // next load returns a fresh Member.
            context.getSharedPreferences("melvaLor", Context.MODE_PRIVATE).edit()
                    .putString(Pref_Profile, member == null ? "" : member.toJSON().toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The saved member, or a new Member when none was saved or it can't be read.
     */
    public static Member LoadProfile(Context context) {
        String json = context.getSharedPreferences("melvaLor", Context.MODE_PRIVATE).getString(Pref_Profile, "");
        try {
            // An empty string skips parsing, and malformed JSON is caught below; both cases fall
            // through to an empty member.
            if (!json.isEmpty()) return fromJSON(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Member();
    }

    private static String pick(String current, String value) {
        // Only null keeps the current value. For example, pick("Ann", null) gives "Ann", but
        // pick("Ann", "") gives "", so empty strings from the server do overwrite.
        return value != null ? value : current;
    }

    /**
     * Copies fields of m that are set (not null). mode 1: login data, every server field;
     * 2: profile view data (identity, display texts, like/block state); 3: edit data (option keys,
     * pending name, birthday).
     */
    public void setProfileInfo(Member m, int mode) {
        if (m == null) return;
        // Mode 1 runs all three blocks, 2 and 3 each run one, and any other mode changes nothing.
        if (mode == 1 || mode == 2) {
            mPkey = pick(mPkey, m.mPkey);
            mRandomKey = pick(mRandomKey, m.mRandomKey);
            mName = pick(mName, m.mName);
            mAge = pick(mAge, m.mAge);
            mGender = pick(mGender, m.mGender);
            // The photo is only replaced when non-empty, because the constructor turns a missing
            // photo into "" rather than null.
            if (m.mPhoto != null && !m.mPhoto.isEmpty()) mPhoto = m.mPhoto;
            mBirthday = pick(mBirthday, m.mBirthday);
            mInfo = pick(mInfo, m.mInfo);
            mStar = pick(mStar, m.mStar);
            mLocation = pick(mLocation, m.mLocation);
            mIndustry = pick(mIndustry, m.mIndustry);
            mEducationLevel = pick(mEducationLevel, m.mEducationLevel);
            mHeight = pick(mHeight, m.mHeight);
            mPersonality = pick(mPersonality, m.mPersonality);
            mBloodType = pick(mBloodType, m.mBloodType);
            mSmoke = pick(mSmoke, m.mSmoke);
            mReligion = pick(mReligion, m.mReligion);
            mRace = pick(mRace, m.mRace);
            mInterest = pick(mInterest, m.mInterest);
            mRelationship = pick(mRelationship, m.mRelationship);
            mBodyType = pick(mBodyType, m.mBodyType);
            // Ints and booleans cannot mark "not sent", so they are copied unconditionally. A
            // source built without "isLiked" therefore resets mIsLiked to false.
            mPhotoVerificationStatus = m.mPhotoVerificationStatus;
            mIsLiked = m.mIsLiked;
            mIsBlocked = m.mIsBlocked;
        }
        if (mode == 1 || mode == 3) {
            mTempName = pick(mTempName, m.mTempName);
            mNameApproved = pick(mNameApproved, m.mNameApproved);
            // Birthday is merged in both mode 2 and mode 3; in mode 1 it passes through pick
            // twice, with the same result.
            mBirthday = pick(mBirthday, m.mBirthday);
            mLocationKey = pick(mLocationKey, m.mLocationKey);
            mIndustryKey = pick(mIndustryKey, m.mIndustryKey);
            mEducationLevelKey = pick(mEducationLevelKey, m.mEducationLevelKey);
            mHeightKey = pick(mHeightKey, m.mHeightKey);
            mPersonalityKey = pick(mPersonalityKey, m.mPersonalityKey);
            mBloodTypeKey = pick(mBloodTypeKey, m.mBloodTypeKey);
            mSmokeKey = pick(mSmokeKey, m.mSmokeKey);
            mReligionKey = pick(mReligionKey, m.mReligionKey);
            mRaceKey = pick(mRaceKey, m.mRaceKey);
            mInterestKey = pick(mInterestKey, m.mInterestKey);
            mRelationshipKey = pick(mRelationshipKey, m.mRelationshipKey);
            mBodyTypeKey = pick(mBodyTypeKey, m.mBodyTypeKey);
        }
        if (mode == 1) {
            mEmail = pick(mEmail, m.mEmail);
            mCountry = pick(mCountry, m.mCountry);
            mFaceBook = pick(mFaceBook, m.mFaceBook);
            mInstagram = pick(mInstagram, m.mInstagram);
            mLine = pick(mLine, m.mLine);
            mWeChat = pick(mWeChat, m.mWeChat);
            mPhone = pick(mPhone, m.mPhone);
            mWhatsApp = pick(mWhatsApp, m.mWhatsApp);
            mCountryCode = pick(mCountryCode, m.mCountryCode);
            mCanEditPhone = m.mCanEditPhone;
            mCanEditCountryCode = m.mCanEditCountryCode;
            if (m.mArDisplayContact != null) mArDisplayContact = m.mArDisplayContact;
            // The merge goes through the setter so the cached map is dropped and rebuilt from the
            // new JSON.
            if (m.mbluredContactInfo != null) setBlurContentWithMap(m.mbluredContactInfo);
            mVipExpireDate = pick(mVipExpireDate, m.mVipExpireDate);
            // m.remainingPoint is "0" whenever the source JSON lacked the key, so this assignment
            // always takes it.
            remainingPoint = pick(remainingPoint, m.remainingPoint);
            hasPointPurchase = m.hasPointPurchase;
            enableSearch = m.enableSearch;
            mAccActive = m.mAccActive;
            mLockInEditProfile = m.mLockInEditProfile;
            mEnableNotificationSound = m.mEnableNotificationSound;
            mEnableNotificationVibrate = m.mEnableNotificationVibrate;
            mReceiveEmailNotifyInterval = m.mReceiveEmailNotifyInterval;
            mReceiveNotifyMsgInterval = m.mReceiveNotifyMsgInterval;
            mReceiveBrowseNotifyInterval = m.mReceiveBrowseNotifyInterval;
            mReceiveYNNotifyInterval = m.mReceiveYNNotifyInterval;
            // The token is kept when the source has none, because login data parsed by the
            // constructor never carries one.
            if (m.mTokenInfo != null) mTokenInfo = m.mTokenInfo;
        }
    }

    // ================= display =================

    private static boolean isSet(String value) {
        // " NULL ", "  " and "[EMPTY]" count as unset. " [EMPTY] " with spaces counts as set,
        // because that comparison does not trim.
        return value != null && !value.trim().isEmpty() && !value.trim().equalsIgnoreCase("null") && !value.equals("[EMPTY]");
    }

    /** The name, or the "no name" text when it is blank. */
    public String getNameNoBlank(Context context) {
        // A set name is returned trimmed.
        return isSet(mName) ? mName.trim() : context.getString(R.string.member_profile_name_blank);
    }

    public String getFormattedNameAndAge(Context context) {
        return getFormattedNameAndAge(context, false);
    }

    /**
     * "Name, 25"; the age is left out unless it is a positive number. noBlank: a blank name shows
     * the "no name" text.
     */
    public String getFormattedNameAndAge(Context context, boolean noBlank) {
        // When noBlank is false, a blank name becomes "", so the result is only the age part if an
        // age exists.
        String name = noBlank ? getNameNoBlank(context) : (isSet(mName) ? mName.trim() : "");
        int age = 0;
        try {
            // A null or non-numeric mAge throws inside the try and leaves age at 0.
            age = Integer.parseInt(mAge.trim());
        } catch (Exception e) {
        }
        // With mName "Ann" and mAge "25" the result is "Ann, 25"; with mAge "0" or "abc" it is
        // just "Ann".
        return age > 0 ? name + ", " + age : name;
    }

    /** The photo path in its "_s2" size. */
    public String getPhotoS2() {
        // Every "_s1." in the path is replaced, for example "p/x_s1.jpg" becomes "p/x_s2.jpg"; a
        // path without it is returned as it is.
        return mPhoto == null ? "" : mPhoto.replace("_s1.", "_s2.");
    }

    public boolean isMale() {
        // Matching ignores case and surrounding spaces, so " Male" counts; any other value makes
        // both isMale and isFemale false.
        return mGender != null && mGender.trim().equalsIgnoreCase("male");
    }

    public boolean isFemale() {
        return mGender != null && mGender.trim().equalsIgnoreCase("female");
    }

    /**
     * These checks use isSet, so a key of "null" or "[EMPTY]" counts as missing.
     */
    public boolean isLocationKeyExist() { return isSet(mLocationKey); }
    public boolean isIndustryKeyExist() { return isSet(mIndustryKey); }
    public boolean isEducationLevelKeyExist() { return isSet(mEducationLevelKey); }
    public boolean isHeightKeyExist() { return isSet(mHeightKey); }
    public boolean isPersonalityKeyExist() { return isSet(mPersonalityKey); }
    public boolean isBloodTypeKeyExist() { return isSet(mBloodTypeKey); }
    public boolean isSmokeKeyExist() { return isSet(mSmokeKey); }
    public boolean isReligionKeyExist() { return isSet(mReligionKey); }
    public boolean isRaceKeyExist() { return isSet(mRaceKey); }
    public boolean isInterestKeyExist() { return isSet(mInterestKey); }
    public boolean isRelationshipKeyExist() { return isSet(mRelationshipKey); }

    // ================= contacts =================

    private static String display(String value, String defaultValue) {
        // A set value is returned untrimmed, unlike getNameNoBlank.
        return isSet(value) ? value : defaultValue;
    }

    public String getmWhatsAppDisplay(String defaultValue) { return display(mWhatsApp, defaultValue); }
    public String getmFaceBookDisplay(String defaultValue) { return display(mFaceBook, defaultValue); }
    public String getmInstagramDisplay(String defaultValue) { return display(mInstagram, defaultValue); }
    public String getmLineDisplay(String defaultValue) { return display(mLine, defaultValue); }
    public String getmWeChatDisplay(String defaultValue) { return display(mWeChat, defaultValue); }
    public String getmPhoneDisplay(String defaultValue) { return display(mPhone, defaultValue); }
    public String getmCountryCode(String defaultValue) { return display(mCountryCode, defaultValue); }

    /** The contact types to show, in the server's order. */
    public String[] getArDisplayContactInArr() {
        // Without a list the result is an empty array, never null.
        if (mArDisplayContact == null) return new String[0];
        String[] types = new String[mArDisplayContact.length()];
        for (int i = 0; i < types.length; i++) {
            // A missing entry gives "", and a non-string entry is turned into its string form.
            types[i] = mArDisplayContact.optString(i, "");
        }
        return types;
    }

    public void setmArDisplayContact(JSONArray arDisplayContact) {
        mArDisplayContact = arDisplayContact;
    }

    /** Blurred preview text per contact type; the map is rebuilt from it on the next read. */
    public void setBlurContentWithMap(JSONObject bluredContactInfo) {
        mbluredContactInfo = bluredContactInfo;
        mbluredContactInfoMap = null;
    }

    /** Contact type to blurred text; empty when there is none. */
    public Map<String, String> getBlurContentWithMap() throws JSONException {
        // The map is built once per JSON object and then reused until setBlurContentWithMap is
        // called again.
        if (mbluredContactInfoMap == null) {
            Map<String, String> map = new HashMap<>();
            if (mbluredContactInfo != null) {
                Iterator<String> keys = mbluredContactInfo.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString can throw JSONException, which this method passes on to its
                    // caller.
                    map.put(key, mbluredContactInfo.getString(key));
                }
            }
            mbluredContactInfoMap = map;
        }
        return mbluredContactInfoMap;
    }

    /**
     * Contact type (as in Constant.contactArr) to status, for the types that have one.
     */
    public HashMap<String, String> getContactDataMap() {
        HashMap<String, String> map = new HashMap<>();
        for (String type : Constant.contactArr) {
            // Because the types go through contactValue, they match the fields ignoring case, and
            // a type with no field gives null and is skipped.
            String status = contactValue(type);
            if (isSet(status)) map.put(type, status);
        }
        return map;
    }

    private String contactValue(String type) {
        // Email is one of the contact types here, even though it also holds the account email.
        switch (type.toLowerCase()) {
            case "facebook": return mFaceBook;
            case "whatsapp": return mWhatsApp;
            case "wechat": return mWeChat;
            case "line": return mLine;
            case "phone": return mPhone;
            case "instagram": return mInstagram;
            case "email": return mEmail;
            default: return null;
        }
    }

    public void updateContactStatusWWithType(String type, String status) {
        // The type must not be null. Types other than the seven listed are ignored, so no field
        // changes.
        switch (type.toLowerCase()) {
            case "facebook": mFaceBook = status; break;
            case "whatsapp": mWhatsApp = status; break;
            case "wechat": mWeChat = status; break;
            case "line": mLine = status; break;
            case "phone": mPhone = status; break;
            case "instagram": mInstagram = status; break;
            case "email": mEmail = status; break;
        }
    }

    // ================= identity =================

    /** Members are the same when their pkeys are (used as map keys in the yes/no queues). */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A member with a null pkey equals only itself, even compared with another member whose
        // pkey is also null.
        return o instanceof Member && mPkey != null && mPkey.equals(((Member) o).mPkey);
    }

    @Override
    public int hashCode() {
        // Members without a pkey all hash to 0, which stays consistent with equals.
        return mPkey == null ? 0 : mPkey.hashCode();
    }

    // ================= Parcelable =================

    @Override
    public int describeContents() {
        return 0;
    }

    /** Every field, as the JSON of toJSON. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // The whole member travels as one string, so createFromParcel must read exactly one
            // string to keep the Parcel in step.
            dest.writeString(toJSON().toString());
        } catch (JSONException e) {
            // If serializing fails, "{}" is written so the reader still finds one string and
            // builds a member with default values.
            dest.writeString("{}");
        }
    }

    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            try {
                return fromJSON(new JSONObject(in.readString()));
            } catch (JSONException e) {
                // A string that cannot be parsed gives an empty Member instead of an exception.
                return new Member();
            }
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
