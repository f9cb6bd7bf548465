/*
 * Keeps a process-wide cache of other members' data keyed by mPkey, reached through a lazily
 * created shared instance. It also offers static helpers that check expiry and shift the time of
 * timestamp strings in the yyyy-MM-dd HH:mm:ss pattern, read as GMT+8.
 */
package com.melvalor.app.content.helper;

import android.content.Context;

import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.Member;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class MemberHelper {

    private static MemberHelper sMemberHelper;
    public Map<String, Member> mOtherMemberData;
    public ArrayList<Member> mMembers;

    public static MemberHelper getSharedHelper(Context context) {
        if (sMemberHelper == null) {
            sMemberHelper = new MemberHelper(context);
        }
        return sMemberHelper;
    }

    /**
     * The no-argument constructor leaves mOtherMemberData null, so the put and get methods need an
     * instance built through the Context constructor.
     */
    public MemberHelper () {}
    public MemberHelper(Context context) {
        mOtherMemberData = new HashMap<String, Member>();
    }

    public void setOtherMemberData(Member item) {
        // A later item with the same mPkey replaces the earlier one.
        mOtherMemberData.put(item.mPkey, item);
    }

    public Member getOtherMemberData(String key) {
        return mOtherMemberData.get(key) != null ? mOtherMemberData.get(key) : null;
    }

    public static boolean isVIP(String vipExpireDate) {
        try {

            if (vipExpireDate != null && !vipExpireDate.trim().isEmpty()) {
                TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
                DateFormat globalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                globalFormat.setTimeZone(timeZone);
                Calendar calendar = new GregorianCalendar();
                calendar.setTimeZone(timeZone);

                // Returns true only when the trimmed text parses and the current moment is
                // strictly earlier than it; null, blank or unparseable input returns false.
                if (calendar.getTime().before(globalFormat.parse(vipExpireDate.trim()))) {
                    return true;
                }
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static String toCurrentTimeZoneDate(String sourceDate) {
        try {
            if (sourceDate != null && !sourceDate.trim().isEmpty()) {

                // Minutes between the two offsets AppGlobal reports; a difference of zero returns
                // the input unchanged, without trimming.
                long timeDiff = AppGlobal.getGMTOffsetMinute() - AppGlobal.getGMTOffsetMinute(8);
                if (timeDiff == 0) {
                    return sourceDate;
                }
                TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                inputFormat.setTimeZone(timeZone);
                Date inputDate = inputFormat.parse(sourceDate.trim());

                Calendar c = new GregorianCalendar();
                c.setTimeZone(timeZone);
                c.setTime(inputDate);
                // The parsed instant is moved by timeDiff minutes and printed again in GMT+8, so
                // with a difference of 60 the text 10:30:00 becomes 11:30:00.
                c.add(Calendar.MINUTE, (int) timeDiff);

                return inputFormat.format(c.getTime());
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        // Null, blank or unparseable input yields an empty string.
        return "";
    }
}
