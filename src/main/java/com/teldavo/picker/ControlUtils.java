package com.teldavo.picker;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ControlUtils {

    /**
     * Converts the color code to its six character format
     * @param fmtColor Four or five character color codes
     * @return Converted six character color code for valid color code or same as argument value for Null/Invalid color code
     */
    public static String getFormattedColor(String fmtColor) {
        // A null code is returned as null.
        if(fmtColor == null) {
            Log.d("Bounds Error", "Color code is null");
        } else {
            if(fmtColor.length() == 4 && fmtColor.charAt(0) == '#') {
                // Each hex digit is doubled, e.g. "#abc" becomes "#aabbcc" and "#fabc" becomes
                // "#ffaabbcc". Any other length is returned unchanged.
                fmtColor = "#"+fmtColor.charAt(1)+fmtColor.charAt(1)+fmtColor.charAt(2)+fmtColor.charAt(2)+fmtColor.charAt(3)+fmtColor.charAt(3);
            } else if(fmtColor.length() == 5 && fmtColor.charAt(0) == '#') {
                fmtColor = "#"+fmtColor.charAt(1)+fmtColor.charAt(1)+fmtColor.charAt(2)+fmtColor.charAt(2)+fmtColor.charAt(3)+fmtColor.charAt(3)+fmtColor.charAt(4)+fmtColor.charAt(4);
            }
        }
        return fmtColor;
    }

    /**
     * @param bounds string in lowerbound-upperbound format ex: 1-5 for numeric, a-z for alphabet
     * @param step value of the step(increment) - a valid positive integer
     * @param sortAscending flag to indicate if the resulting list is required to be in ascending order
     * @return list of elements within the specified range with specified step(increment) amount
     */
    public static List<String> getDataListBounds(String bounds, String step, boolean sortAscending) {
        if(bounds == null) {
            Log.d("Bounds Error", "Bound values must not be null");
            return null;
        }
        List<String> values = new ArrayList<String>();
        String boundValues[] = new String[2];
        int step_value = 1;
        int upper_bound = 0;
        boolean isTypeNumeric = true;
        int lower_bound = 0;
        // These defaults are the codes of 'a' and 'z'. The non-numeric branch overwrites them
        // before they are used.
        int lowerCharBound = 97;
        int upperCharBound = 122;
        // The search starts at index 1 so a leading minus on the lower bound is not taken as the
        // separator, e.g. "-5-5" splits into "-5" and "5". The bounds must contain a '-' after the
        // first character, or substring throws.
        bounds = bounds.trim();
        int hyphenPosition = bounds.indexOf('-', 1);
        boundValues[0] = bounds.substring(0, hyphenPosition);
        boundValues[1] = bounds.substring(hyphenPosition+1);

		/*
		 * Converting step: String format value
		 * to step_value : integer format
		 */
        try {
            if(step != null) {
                step_value = Integer.parseInt(step);
                // A negative step is replaced by its absolute value. A step of zero, or one that
                // fails to parse, leaves the default of 1.
                if(step_value == 0) {
                    step_value = 1;
                    Log.e("Picker Error", "Step shouldn't be zero. So automatically taking step as 1.");
                } else if(step_value < 0) {
                    step_value = -step_value;
                    Log.e("Picker Error", "Step shouldn't be negative that's why automatically converted to its absolute value.");
                }
            } else {
                Log.e("Picker Error", "Step is not given or null. So automatically taking step as 1.");
            }
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
        }

        try{
            lower_bound = Integer.parseInt(boundValues[0]);
            upper_bound = Integer.parseInt(boundValues[1]);
        }catch (NumberFormatException ne){
            // Only single-character bounds switch to a letter range. Any other unparsable input
            // stays numeric, with each bound that failed to parse left at 0.
            if(boundValues[0].length() == 1 && boundValues[1].length() == 1) {
                isTypeNumeric = false;
                lowerCharBound = boundValues[0].charAt(0);
                upperCharBound = boundValues[1].charAt(0);
                // Non-letter characters are only logged. The range is still built from their
                // character codes.
                if(!Character.isLetter(lowerCharBound) || !Character.isLetter(upperCharBound)) {
                    Log.e("Bound Value Error", "Un supported bound values " + bounds);
                }
            } else
                Log.e("Bound Value Error", "Un supported bound values " + bounds);
        }
        if(isTypeNumeric) {
            // When sortAscending is set, the output is always ascending. Otherwise the given
            // direction is kept, so "5-1" yields 5,4,3,2,1.
            if(sortAscending) {
                if(lower_bound > upper_bound) {
                    int temp = lower_bound;
                    lower_bound = upper_bound;
                    upper_bound = temp;
                }
                for (int i=lower_bound; i<=upper_bound; i+=step_value){
                    values.add(""+i);
                }}
            else{
                if(lower_bound > upper_bound) {
                    for (int i=lower_bound; i>=upper_bound; i-=step_value){
                        values.add(""+i);
                    }
                }
                else{
                    for (int i=lower_bound; i<=upper_bound; i+=step_value){
                        values.add(""+i);
                    }}
            }
        } else {

            // Both bounds have the same case, so the walk is direct in either direction, e.g.
            // "a-e" with step 2 gives a,c,e.
            if((Character.isLowerCase(lowerCharBound) && Character.isLowerCase(upperCharBound)) ||(Character.isUpperCase(lowerCharBound) && Character.isUpperCase(upperCharBound))) {
                if(lowerCharBound < upperCharBound){
                    for (int i=lowerCharBound; i<=upperCharBound; i+=step_value){
                        values.add(""+(char)i);
                    }
                }
                else{
                    for (int i=lowerCharBound; i>=upperCharBound; i-=step_value){
                        values.add(""+(char)i);
                    }
                }

            } else if(Character.isLowerCase(lowerCharBound) && Character.isUpperCase(upperCharBound)) {
                // 90+32 is the code of 'z': the code of 'Z' plus the 32 offset between upper and
                // lower case.
                for (int i=lowerCharBound; i<=90+32; i+=step_value){
                    values.add(""+(char)i);
                }
                // Continues from 'z' as if 'A' came next, keeping the step spacing. For 'x' with
                // step 3: x, then (122-120)%3 = 2, start = 3-2+64 = 65, so 'A' comes next.
                int remainder = ((90+32) - lowerCharBound) % step_value;
                int startValue = (step_value - remainder) + 64;
                for (int i=startValue; i<=upperCharBound; i+=step_value){

                    values.add(""+(char)i);
                }
            } else   {
                for (int i =lowerCharBound; i <=90; i+=step_value) {
                    values.add("" + (char) i);
                }

                // Continues from 'Z' as if 'a' came next. For 'Y' with step 2: Y, then (90-89)%2 =
                // 1, start = 2-1+96 = 97, so 'a' comes next.
                int remainder = (90-lowerCharBound) % step_value;
                int startValue = (step_value - remainder) + 96;
                for (int i =startValue;i<= upperCharBound; i+=step_value) {
                    values.add(""+(char)i);
                }
            }
            // The sort compares strings, so uppercase letters come before lowercase ones.
            if(sortAscending)
                Collections.sort(values);
        }
        return values;
    }

    /**
     * @param bounds string in lowerbound-upperbound format ex: 1-5 for numeric, a-z for alphabet
     * @return true if the bounds are numeric, false if its alphabetic
     */
    public static boolean isNumericBound(String bounds) {
        // A null bound counts as non-numeric. Both sides must parse as integers for the result to
        // be true.
        boolean isTypeNumeric = true;
        String boundValues[] = new String[2];
        if(bounds != null) {
            int hyphenPosition = bounds.trim().indexOf('-', 1);
            boundValues[0] = bounds.substring(0, hyphenPosition);
            boundValues[1] = bounds.substring(hyphenPosition+1);
            try{
                Integer.parseInt(boundValues[0]);
                Integer.parseInt(boundValues[1]);
            } catch (NumberFormatException ne) {
                isTypeNumeric = false;
            }
        } else {
            isTypeNumeric = false;
        }
        return isTypeNumeric;
    }

    /**
     * @param mContext context used to access the assets
     * @param fontName file name of custom font, can be .ttf or .otf
     * @return a typeface loaded from the assets or assets/fonts folder, or null if it can't be loaded
     */
    public static Typeface getFont(Context mContext, String fontName) {
        Typeface typeface = null;
        if(mContext == null)
            Log.d("Font Error", "Context is null");
        else if(fontName == null)
            Log.d("Font Error", "Font name is null");
        else {
            AssetManager am = mContext.getAssets();
            // Only .ttf and .otf names are tried. Any other name returns null.
            if(fontName != null && (fontName.endsWith(".ttf") || fontName.endsWith(".otf"))) {
                try {
                    // The assets root is tried first, then the fonts subfolder.
                    typeface = Typeface.createFromAsset(am, fontName);
                } catch (RuntimeException e) {
                    Log.e("Font Error", "Font asset not found in assets folder. Looking for the font inside assets/fonts folder.");
                    try {
                        typeface = Typeface.createFromAsset(am, "fonts/" + fontName);
                    } catch (RuntimeException e1) {
                        Log.e("Font Error", "Font asset not found.");
                    }}
            }}

        return typeface;
    }

    /**
     * @param context application context
     * @param color a string representation of the color,
     *              can be color-id, six-character format, four-character format
     * @param theme the theme in which the view has been created
     * @return a color state list representing the specified color,
     * if the color doesn't exist returns null value
     */
    public static ColorStateList getColorStateList(Context context, String color, Resources.Theme theme) {
        int colorValue;
        ColorStateList colorList = null;
        if(context == null) {
            Log.d("Font Error", "Context is null");
        } else if(color == null) {
            Log.d("Color Error", "Color code is null");
        } else {
            // Codes starting with '#' are parsed as hex. For any other code, the first character
            // is dropped and the rest is parsed as a decimal resource id.
            if(color.startsWith("#")) {
                try{
                    colorValue = Color.parseColor(getFormattedColor(color));
                } catch(Exception ne) {
                    ne.printStackTrace();
                    // An unparsable hex code falls back to black instead of returning null.
                    colorValue = Color.BLACK;
                    Log.e("Color Error", "Color code: "+color+" is invalid. So, initializing with Black Color.");
                }
                // A single empty state set matches every state, so the one color applies to the
                // view in all states.
                int[][] states = new int[1][1];
                states[0] = new int[]{};
                int[] colors = new int[]{colorValue};
                colorList = new ColorStateList(states, colors);
            } else {
                try {
                    // The theme-aware overload exists only from API 23.
                    if(Build.VERSION.SDK_INT < 23)
                        colorList = context.getResources().getColorStateList(Integer.parseInt(color.substring(1)));
                    else
                        colorList = context.getResources().getColorStateList(Integer.parseInt(color.substring(1)), theme);
                } catch(Resources.NotFoundException | NumberFormatException re) {
                    re.printStackTrace();
                }
            }
        }
        return colorList;
    }
}
