/*
 * Fits the integer part of an EditText's text into a pattern in which each X takes the next digit,
 * and keeps one decimal separator with the fraction after it. The class is not a TextWatcher
 * itself, so a caller must forward afterTextChanged to it. It writes the result back, puts the
 * cursor at the end and remembers the text in mPreviousText, which is restored when an edit adds a
 * second separator.
 */
package com.renmetra.lib.uicontrols.autofit;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import java.text.DecimalFormatSymbols;

import org.apache.commons.lang3.StringUtils;

/**
 * An editText formatter which formats input based on provided textFieldFormat.
 * Each "X" in the format is replaced in order by an entered digit; digits beyond the
 * placeholders are appended. An empty format disables the formatter.
 */
public class TextFieldFormatter {

    private final String LEADING_ZERO_FILTER_REGEX = "^0+(?!$)";
    /**
     * Both separators come from the default locale when the formatter is constructed.
     */
    private final char GROUPING_SEPARATOR = DecimalFormatSymbols.getInstance().getGroupingSeparator();
    private final char DECIMAL_SEPARATOR = DecimalFormatSymbols.getInstance().getDecimalSeparator();
    private String mPreviousText = "";
    /**
     * Matches anything that is neither an ASCII digit nor the escaped decimal separator, for
     * example [^\d\.] for '.'.
     */
    private String mNumberFilterRegex = String.format("[^\\d\\%s]", DECIMAL_SEPARATOR);
    private char mDecimalSeparator = DECIMAL_SEPARATOR;
    private EditText mEditText;
    private String textFieldFormat;
    private boolean disable;
    private final String FORMAT_CHAR = "X";
    private boolean validateLock;

    /**
     * @param editText
     *            edittext to use for this formatter
     * @param textFieldFormat
     *            textFieldFormat for the field
     */
    public TextFieldFormatter(EditText editText, String textFieldFormat) {
        mEditText = editText;
        this.textFieldFormat = textFieldFormat;
        // TextUtils.isEmpty is true for both null and "", and either one makes afterTextChanged do
        // nothing.
        disable = TextUtils.isEmpty(textFieldFormat);
    }


    private void setText(String text) {
        mEditText.setText(text);

    }

    private String getText() {
        return mEditText.getText().toString();
    }

    private void setSelection(int pos) {
        mEditText.setSelection(pos);
    }

    public void afterTextChanged(Editable s) {
        if (!disable && !validateLock) {
            if (StringUtils.countMatches(s.toString(), String.valueOf(mDecimalSeparator)) > 1) {
                // More than one decimal? revert to previous valid text
                validateLock = true;
                setText(mPreviousText);
                setSelection(mPreviousText.length());
                validateLock = false;
            } else if (s.length() == 0) {
                handleNumericValueCleared();
            } else {
                setTextInternal(format(s.toString()));
                setSelection(getText().length());
                handleNumericValueChanged();
            }
        }
    }

    private void handleNumericValueCleared() {
        mPreviousText = "";
    }

    private void handleNumericValueChanged() {
        mPreviousText = getText().toString();
    }

    private String format(String original) {
        // The -1 limit keeps a trailing empty part, so "12." splits into "12" and "" and the
        // separator survives. There are at most two parts, because afterTextChanged rejects a
        // second separator first.
        String[] parts = original.split(String.format("\\%s", mDecimalSeparator), -1);
        // All leading zeros but a final one are dropped: "007" gives "7" and "000" gives "0".
        String number = parts[0].replaceAll(mNumberFilterRegex, "").replaceFirst(LEADING_ZERO_FILTER_REGEX, "");
        if (!TextUtils.isEmpty(number.trim())) {
            StringBuilder newNum = new StringBuilder(textFieldFormat);
            for (char c : number.toCharArray()) {
                if (newNum.toString().contains(FORMAT_CHAR)) {
                    newNum = new StringBuilder(newNum.toString().replaceFirst(FORMAT_CHAR, c + ""));
                } else {
                    newNum.append(c);
                }
            }

            // With the format "(XXX) XXX-XXXX" and the digits "55512", filling gives "(555)
            // 12X-XXXX". This is cut after the last '2' to give "(555) 12".
            if (newNum.toString().contains(FORMAT_CHAR)) {
                newNum = new StringBuilder(
                        newNum.substring(0, newNum.toString().lastIndexOf(number.charAt(number.length() - 1)) + 1));
            }
            number = newNum.toString();
            if (parts.length > 1) {
                number = number + mDecimalSeparator + parts[1];
            }

        } else {

            // This branch is reached when the integer part has no digits, so ".5" comes back as
            // ".5".
            number = StringUtils.reverse(StringUtils.reverse(number).replaceAll("(.{3})", "$1" + GROUPING_SEPARATOR));
            number = StringUtils.removeStart(number, String.valueOf(GROUPING_SEPARATOR));
            if (parts.length > 1) {
                number = number + mDecimalSeparator + parts[1];
            }

        }

        return number;
    }


    private void setTextInternal(String text) {
        setText(text);
    }
}
