/*
 * Expands a template string into display text by splitting it into brace-delimited tokens,
 * resolving key tokens through a caller-supplied IExpressionValue, and optionally evaluating the
 * joined text as arithmetic. getExpressionValue drives the work. getAllTokens classifies each
 * piece with getOperandType. Key names pass through getMultiLanguageString and getStaticValue, so
 * an "@string/name" key is first replaced by the app's string resource. getMathValue hands the
 * joined text to the JEval Evaluator. All members are static and keep no mutable state, so calls
 * need no particular order.
 */
package com.teldavo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.teldavo.navigation.CITActivity;
import com.renmetra.lib.config.exception.LOGHB;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.jeval.Evaluator;

public class ExpressionHandler {

    /**
     * A brace token counts as an operator only when its whole text equals one of these symbols, so
     * "{+}" is an operator but "{ + }" is looked up as a key.
     */
    private static final String MATH_OPERATOR[] = new String[]{"+", "-", "/", "*", "%"};

    /**
     * Returns a null or empty expression unchanged. When the expression lacks a "{" or a "}", or
     * yields no tokens, it returns the listener's value for the whole expression. Otherwise it
     * returns the joined token text. The listener is called without a null check, so it must be
     * non-null for any input that reaches a lookup. Example: "{price}{*}{2}" with price mapped to
     * "10" joins to "10*2"; three tokens and an operator trigger evaluation, giving "20".
     */
    public static Object getExpressionValue(Context context, String expression, IExpressionValue listner) {
        Object value = expression;

        if (!TextUtils.isEmpty(expression)) {

            if (expression.contains("{") && expression.contains("}")) {
                ArrayList alltoken = getAllTokens(expression);

                if (alltoken != null && alltoken.size() > 0) {
                    String displayvalue = "";
                    boolean isMath = false;
                    boolean isdoublevalue = false;

                    for (int i = 0; i < alltoken.size(); i++) {
                        LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) alltoken.get(i);

                        if (map != null) {
                            for (Map.Entry<String, Object> entry : map.entrySet()) {
                                String key = entry.getKey();
                                OperandType operandType = (OperandType) entry.getValue();

                                switch (operandType) {
                                    case TEXT: {
                                        displayvalue += key;
                                    }
                                    break;
                                    case KEY: {
                                        // Only String or CharSequence values are appended; a null
                                        // or any other object from the listener contributes
                                        // nothing, so the key simply vanishes from the output.
                                        Object strkeyval = listner.getValueForKey(getMultiLanguageString(context,key));

                                        if (strkeyval != null && (strkeyval instanceof String || strkeyval instanceof CharSequence)) {
                                            displayvalue += strkeyval;
                                        }
                                    }
                                    break;
                                    case OPERATOR: {
                                        displayvalue += key;
                                        isMath = true;
                                    }
                                    break;
                                    // Any decimal literal token switches the evaluated result to
                                    // two fixed decimals; for example "{1.5}{+}{2}" gives "3.50"
                                    // rather than "3".
                                    case DOUBLE: {
                                        displayvalue += key;
                                        isdoublevalue = true;
                                    }
                                    break;
                                    case SPACE: {
                                        displayvalue += " ";
                                    }
                                    break;
                                    // Literal text outside braces that contains "+" is CONCAT and
                                    // is kept only in a one- or two-token expression. In "{a} +
                                    // {b}" there are three tokens, so " + " is dropped and the
                                    // result is a's value directly followed by b's.
                                    case CONCAT: {
                                        if (alltoken.size() <= 2) {
                                            displayvalue += key;
                                        }
                                    }
                                    break;
                                    default:
                                        displayvalue += key;
                                }
                            }
                        }
                    }


                    // Evaluation needs an operator token and at least three tokens. If JEval
                    // fails, getMathValue returns "" and the unevaluated text, such as "10*abc",
                    // is returned as is.
                    if (isMath && (alltoken.size() > 2)) {
                        String temp = getMathValue(displayvalue, isdoublevalue);

                        if (!TextUtils.isEmpty(temp)) {
                            displayvalue = temp;
                        }
                    }

                    return displayvalue;
                }
            }

            value = listner.getValueForKey(getMultiLanguageString(context,expression));
        }

        return value;
    }

    ///////// Helper methods for ExpressionHandler //////////////

    private static ArrayList getAllTokens(String strToFormat) {
        // Splits the input into single-entry maps in source order. Text between "{" and "}" is
        // classified with isValueBtBrackets true, and text outside braces is classified as
        // literal. Example: "Total {a}{+}{1.5}" gives "Total " as TEXT, "a" as KEY, "+" as
        // OPERATOR and "1.5" as DOUBLE. On any exception the tokens gathered so far are returned.
        ArrayList tokens = new ArrayList();
        LinkedHashMap<String, Object> tokenMap = new LinkedHashMap<>();

        try {
            if (TextUtils.isEmpty(strToFormat)) {
                return tokens;
            }

            char ch;
            boolean isValueBtBrackets = false;

            String temp = "";
            char[] charlist = strToFormat.toCharArray();
            int length = charlist.length;

            for (int i = 0; i < length; i++) {
                ch = charlist[i];

                if (ch == '{') {
                    // Text collected before an opening brace is flushed as its own token; an empty
                    // run, such as between "}{", adds nothing.
                    if (temp != null && temp.length() > 0) {
                        tokenMap.put(temp, getOperandType(temp, isValueBtBrackets));
                        tokens.add(tokenMap);
                        tokenMap = new LinkedHashMap<>();
                    }


                    isValueBtBrackets = true;
                    temp = "";
                } else if (ch == '}') {
                    OperandType type;

                    // A lone space inside braces is kept as literal text. Without this check
                    // getOperandType would treat " " as a key, because parseDouble rejects blank
                    // text. An empty "{}" also becomes empty TEXT.
                    if (temp.equalsIgnoreCase(" ")) {
                        type = OperandType.TEXT;
                    } else
                        type = getOperandType(temp, isValueBtBrackets);

                    tokenMap.put(temp, type);
                    tokens.add(tokenMap);

                    isValueBtBrackets = false;
                    tokenMap = new LinkedHashMap<>();
                    temp = "";
                } else {
                    temp += ch;
                }
            }


            // An unclosed trailing "{name" still becomes a token classified as bracketed, while
            // trailing text that is only whitespace is dropped.
            if (!TextUtils.isEmpty(temp.trim())) {
                tokenMap.put(temp, getOperandType(temp, isValueBtBrackets));
                tokens.add(tokenMap);
            }

        } catch (Exception e) {
            if (LOGHB.ENABLE_LOG) {
                e.printStackTrace();
            }

            LOGHB.e("ExpressionHandler", e.getMessage());
        }

        return tokens;
    }

    /**
     * Inside braces a token is an OPERATOR, then a number, else a KEY. Outside braces it is a
     * number, then CONCAT if it contains "+", else TEXT. Empty text is TEXT. A number containing
     * "." is DOUBLE and any other is NUM, so "1e3" counts as NUM.
     */
    private static OperandType getOperandType(String strValue, boolean isValueBtBrackets) {
        OperandType type;

        if (isValueBtBrackets && !TextUtils.isEmpty(strValue)) {

            if (isMathOperator(strValue)) {
                type = OperandType.OPERATOR;
            } else {
                if (isDigit(strValue)) {
                    if (strValue.contains(".")) {
                        type = OperandType.DOUBLE;
                    } else {
                        type = OperandType.NUM;
                    }
                } else {
                    type = OperandType.KEY;
                }
            }

        } else {
            if (!TextUtils.isEmpty(strValue)) {
                if (isDigit(strValue)) {
                    if (strValue.contains(".")) {
                        type = OperandType.DOUBLE;
                    } else {
                        type = OperandType.NUM;
                    }
                } else if (strValue.contains("+")) {
                    type = OperandType.CONCAT;

                } else {
                    type = OperandType.TEXT;
                }
            } else {
                type = OperandType.TEXT;
            }
        }

        return type;
    }

    /**
     * Evaluates with a new JEval Evaluator and formats using US English digits. With isdouble the
     * output has exactly two decimals and grouping, so 1234.5 gives "1,234.50". Otherwise the
     * double is truncated toward zero, so "7/2" gives "3". Any exception yields an empty string.
     */
    private static String getMathValue(String strValueToConvert, boolean isdouble) {
        String tempstr;

        try {
            Evaluator evaluator = new Evaluator();

            if (TextUtils.isEmpty(strValueToConvert)) {
                strValueToConvert = "0";
            }

            strValueToConvert = evaluator.evaluate(strValueToConvert);

            NumberFormat numberFormat = NumberFormat.getInstance(new Locale("en", "US"));
            numberFormat.setMaximumFractionDigits(2);

            if (isdouble) {
                numberFormat.setMinimumFractionDigits(2);
                tempstr = String.valueOf(numberFormat.format(Double.parseDouble(strValueToConvert)));
            } else {
                Number number = Double.valueOf(strValueToConvert);
                tempstr = String.valueOf(number.intValue());
            }
        } catch (Exception e) {
            LOGHB.e("#getMathValue", "Error!! Trying to convert string to math >> " + strValueToConvert);
            tempstr = "";
        }

        return tempstr;
    }

    private static boolean isDigit(String strValue) {
        boolean isDigit = false;
        try {
            // parseDouble trims surrounding whitespace and accepts forms such as "NaN", "Infinity"
            // and exponents, so those count as digits too.
            Double.parseDouble(strValue);
            isDigit = true;
        } catch (NumberFormatException e) {
        }

        return isDigit;
    }

    private static boolean isMathOperator(String strValue) {
        boolean isMath = false;

        for (String operator : MATH_OPERATOR) {
            if (strValue.equalsIgnoreCase(operator)) {
                isMath = true;
                break;
            }
        }

        return isMath;
    }

    private static String getMultiLanguageString(Context activity, String value) {
        String retval = value;

        if (!TextUtils.isEmpty(value) && value.startsWith("@string/")) {
            retval = getStaticValue(activity, value.replace("@string/", ""));
        }

        return retval;
    }

    private static String getStaticValue(Context context, String sourceValue) {
        String value = sourceValue;

        // The names "accept" and "decline", in any case, are never looked up. A missing or empty
        // resource leaves the bare name, without its "@string/" prefix, as the result.
        if (!CITActivity.isEmpty(sourceValue) && !"accept".equalsIgnoreCase(sourceValue) && !"decline".equalsIgnoreCase(sourceValue)) {
            int resID;
            resID = context.getResources().getIdentifier(value, "string", context.getPackageName());

            if (resID != 0) {
                String str = CITResourceUtils.getStringFromResource(context, resID);

                if (!TextUtils.isEmpty(str)) {
                    value = str;
                }
            }
        }

        return value;
    }

    // Interface to get value for particular key

    public interface IExpressionValue {
        /**
         * Called synchronously for each key token or for the whole expression. A non-text result
         * is discarded for key tokens but returned as is for the whole-expression lookup.
         */
        Object getValueForKey(String strKey);
    }

    public enum OperandType {
        KEY, TEXT, NUM, DOUBLE, OPERATOR, CONCAT, SPACE, DATE
    }
}
