/*
 * Builds a readable device name from the platform's manufacturer and model strings, upper-casing
 * the first letter of each word through a private helper.
 */
package com.evdavio;

import android.os.Build;
import android.text.TextUtils;

public class DeviceInfo 
{
    
    /**
     * Upper-cases the first letter found at the start and after each whitespace and leaves all
     * other characters as they are, so "galaxy  s9" becomes "Galaxy  S9" and "1st place" becomes
     * "1St Place". Null or empty input is returned unchanged.
     */
    private static String capitalize(String text) {
        if (TextUtils.isEmpty(text)) {return text;}
        char[] arr = text.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    public static String getDeviceName() {
    	String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive. When the model already starts with the manufacturer,
        // only the model is used so the name is not doubled.
        if (model.startsWith(manufacturer)) 
        {
            return capitalize(model);
        } else if (manufacturer.equalsIgnoreCase("HTC")) {
            return "HTC " + model;
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
}
