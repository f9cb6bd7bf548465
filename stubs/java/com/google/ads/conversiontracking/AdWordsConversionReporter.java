// Stand-in for the AdWords conversion tracking SDK (not served): logs the conversion instead of reporting it.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {
    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
        Log.d("AdWordsConversion", "conversion " + conversionId + " label " + label + " value " + value + " repeatable " + isRepeatable);
    }
}
