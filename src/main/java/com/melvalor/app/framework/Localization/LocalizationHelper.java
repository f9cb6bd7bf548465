/*
 * Applies a chosen app locale to an Android Context and saves it in the default shared preferences
 * so it can be applied again later. The String overload of setLocalization saves the tag, parses
 * it and passes a Locale to the Locale overload. That overload rewrites the resources'
 * configuration in a way that depends on the API level, pushes it into the Resources, notifies
 * every registered Delegate and returns the context to use. updateLocalized replays the saved tag
 * and clearLocalized forgets it, while the delegate list and the cached default locale are static
 * state shared by all callers.
 */
package com.melvalor.app.framework.Localization;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("NewApi")
public class LocalizationHelper {
    /**
     * Set at class load from getCurrentAppLocale, so it holds the default locale of that moment;
     * later setLocalization calls do not change it.
     */
    public static Locale CurrentAppLocale = LocalizationHelper.getCurrentAppLocale();

    private static final String PrefKey_SavedLocale = "PrefKey_SavedLocale";
    private static final String PrefKey_DefaultLocale = "PrefKey_DefaultLocale";

    /**
     * Created lazily by initHelper on first use by any delegate method; duplicates are kept, and
     * removeDelegate drops only the first matching entry.
     */
    private static ArrayList<Delegate> sDelegates;
    /**
     * Cached the first time getCurrentAppLocale runs, and nothing in this class reassigns it
     * afterwards, so it keeps that first default even after a locale switch.
     */
    private static Locale sAppDefaultLocal;


    private static void initHelper() {
        sDelegates = new ArrayList<Delegate>();
    }

    public static void addDelegate(Delegate inDelegate) {
        if(sDelegates == null) {
            initHelper();
        }

        sDelegates.add(inDelegate);
    }

    public static void removeDelegate(Delegate inDelegate) {
        if(sDelegates == null) {
            initHelper();
        }

        sDelegates.remove(inDelegate);
    }

    /**
     * Runs at the end of every setLocalization call and passes each delegate the context that call
     * returns.
     */
    private static void callBackDelegate(Context inContext) {
        if(sDelegates == null) {
            initHelper();
        }

        for ( Delegate currentDelegate : sDelegates ) {
            currentDelegate.didLocaleContextUpdate(inContext);
        }
    }

    public static Locale getCurrentAppLocale() {
        if( sAppDefaultLocal == null) {
            sAppDefaultLocal = Locale.getDefault();
        }

        return sAppDefaultLocal;
    }


    /**
     * Saves the raw tag first, then splits it on hyphens: "zh-TW" becomes Locale("zh","TW"), "en"
     * becomes Locale("en"), and any part after the second is ignored.
     */
    public static Context setLocalization( Context inContext , String inLocale) {
        SharedPreferences tmpPref = PreferenceManager.getDefaultSharedPreferences( inContext );
        SharedPreferences.Editor prefEditor = tmpPref.edit();
        prefEditor.putString(PrefKey_SavedLocale, inLocale);
        prefEditor.apply();


        String[] tmpLocale = inLocale.split("-");
        if (tmpLocale.length > 1) {
            return setLocalization(inContext, new Locale(tmpLocale[0], tmpLocale[1]));
        }
        else {
            return setLocalization(inContext, new Locale(tmpLocale[0]));
        }
    }

    /**
     * Reapplies the saved tag only when one exists; the resulting context is discarded, so callers
     * get only the Resources update and the delegate callbacks.
     */
    public static void updateLocalized(Context inContext) {
        SharedPreferences tmpPref = PreferenceManager.getDefaultSharedPreferences( inContext );
        if (tmpPref.contains(LocalizationHelper.PrefKey_SavedLocale)) {
            setLocalization(inContext, tmpPref.getString(LocalizationHelper.PrefKey_SavedLocale, ""));
        }
    }

    /**
     * Only removes the saved tag; the current configuration stays as it is until another locale is
     * set.
     */
    public static void clearLocalized(Context inContext) {
        SharedPreferences tmpPref = PreferenceManager.getDefaultSharedPreferences( inContext );
        if (tmpPref.contains(LocalizationHelper.PrefKey_SavedLocale)) {
            SharedPreferences.Editor tmpEditor = tmpPref.edit();
            tmpEditor.remove(PrefKey_SavedLocale);
            tmpEditor.apply();
        }
    }

    public static Context setLocalization(Context inContext, Locale inLocale) {
        Resources res = inContext.getResources();

        Configuration conf = res.getConfiguration();

        // API 25 and above also sets the process-wide default LocaleList; API 24 falls through to
        // the next branch.
        if (android.os.Build.VERSION.SDK_INT > 24)
        {
            conf.setLocale(inLocale);

            LocaleList localeList;
            localeList = new LocaleList(inLocale);
            LocaleList.setDefault(localeList);

            conf.setLocales(localeList);
            conf.setLocale(inLocale);

            inContext = inContext.createConfigurationContext(conf);
        }
        else if (android.os.Build.VERSION.SDK_INT >= 17) {

            conf.setLocale(inLocale);
            inContext = inContext.createConfigurationContext(conf);

        } else
        {
            // Below API 17 only the Configuration field is set and the original context is
            // returned, so the change depends on the updateConfiguration call below.
            conf.locale=inLocale;
        }

        // Also pushes the configuration into the original Resources; if this throws, the error is
        // logged and the delegates are still notified.
        try {
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        catch(Exception e) {
            Log.v( "Error" ,"Update configuration immediately fail");
        }

        callBackDelegate(inContext);

        return inContext;
    }


    public static ContextWrapper getDefaultContextWrapper(Context inContext) {
       return  new ContextWrapper(inContext);
    }

    /**
     * Receives the context returned by setLocalization each time the locale is applied.
     */
    public interface Delegate {
        void didLocaleContextUpdate(Context inNewContext);
    }
}
