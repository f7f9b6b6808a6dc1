/*
 * Attaches a TextWatcher to an EditText that rewrites a phone number while it is typed, with one
 * watcher per CountryFormat value. For each edit, beforeTextChanged records the old length and
 * onTextChanged compares it with the new length. That comparison tells whether characters were
 * added or removed, and the text is then rebuilt from its digits and '+' by the private helpers.
 * Each rewrite is done with the watcher detached and puts the cursor at the end. The two length
 * counters are static, so every watcher installed here, on any field, shares them.
 */
package com.renmetra.lib.uicontrols.autofit;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.widget.EditText;

import java.util.regex.Pattern;

public class EditPhoneHelper {

    /**
     * Used only by the IND watcher with matches(), so the whole text must be '+' and three digits,
     * one or more "ddd-" groups, or one or more "ddd-dddd" groups; matching text is left as typed.
     */
    protected static final Pattern PATTERN_NUMBER = Pattern.compile("(\\+[0-9]{3})|([0-9]{3}-)+|([0-9]{3}-[0-9]{4})+");

    protected static int afterTextChanged;

    /**
     * Holds the pre-edit length inside onTextChanged, because TextWatcher calls beforeTextChanged
     * first. Inside the watchers the bare name beforeTextChanged means this field, not the
     * callback.
     */
    protected static int beforeTextChanged;

    @SuppressWarnings("unused")
    public enum CountryFormat {
        IND, US;
    }

    /**
     * Attaches a watcher that formats the phone number typed into the field according to the given country format.
     *
     * @param countryFormat
     *            the country format to apply
     * @param edtPhoneNumber
     *            the phone number Edit Text.
     */
    public static void formatNumber(CountryFormat countryFormat, final EditText edtPhoneNumber) {
        // A null countryFormat makes the switch throw NullPointerException. Each call adds one
        // more watcher, so calling it twice on a field stacks two formatters.
        switch (countryFormat) {
            case US:
                try {
                    edtPhoneNumber.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            afterTextChanged = (s.length());
                            // Deletion branch. An edit that keeps the length, such as replacing
                            // one character, triggers neither branch.
                            if (afterTextChanged < EditPhoneHelper.beforeTextChanged) {
                                StringBuilder tempStr = new StringBuilder(s.toString());
                                // A dangling dash is removed: deleting '4' from "(555) 123-4"
                                // leaves "(555) 123-", which becomes "(555) 123".
                                if (tempStr.length() == 10 && tempStr.charAt(9) == '-') {
                                    tempStr.deleteCharAt(9);
                                }
                                // When only "(ddd) " remains, "(555) " loses index 0 to give "555)
                                // ", then index 3 twice to give "555".
                                if (tempStr.length() == 6 && tempStr.charAt(0) == '(' && tempStr.charAt(4) == ')'
                                        && tempStr.charAt(5) == ' ') {
                                    if (tempStr.length() == 6) {
                                        tempStr.deleteCharAt(0);
                                        tempStr.deleteCharAt(3);
                                        tempStr.deleteCharAt(3);
                                    }

                                }
                                // The watcher is detached so setText does not call back into it.
                                // The text is rewritten even when neither deletion case matched.
                                edtPhoneNumber.removeTextChangedListener(this);
                                edtPhoneNumber.setText(tempStr.toString());
                                edtPhoneNumber.setSelection(edtPhoneNumber.getText().length());
                                edtPhoneNumber.addTextChangedListener(this);
                            }
                            // Insertion branch, which regroups from scratch: typing '7' after
                            // "(555) 123-456" gives "5551234567", then "(555) 123-4567".
                            if (EditPhoneHelper.beforeTextChanged < afterTextChanged) {
                                String input = s.toString();
                                String numbersOnly = keepNumbersOnly(input);
                                String code = printPhone(numbersOnly);

                                edtPhoneNumber.removeTextChangedListener(this);
                                edtPhoneNumber.setText(code);
                                edtPhoneNumber.setSelection(code.length());
                                edtPhoneNumber.addTextChangedListener(this);
                            }

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            beforeTextChanged = (s.length());
                            // At a prior length of 16, the field's key listener is detached and
                            // set again; the IND watcher does the same at 13.
                            if (beforeTextChanged == 16) {
                                KeyListener keyListener = edtPhoneNumber.getKeyListener();
                                edtPhoneNumber.setKeyListener(null);
                                edtPhoneNumber.setKeyListener(keyListener);
                            }

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }

                    });
                } catch (Exception e) {
                    // An exception from adding the watcher is printed and not rethrown.
                    e.printStackTrace();
                }
                break;
            case IND:
                try {
                    edtPhoneNumber.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence enteredText, int start, int before, int count) {
                            afterTextChanged = enteredText.length();
                            boolean withPlusOutTelCode = false;
                            if (afterTextChanged > EditPhoneHelper.beforeTextChanged) {
                                // Text of two characters or fewer is not reformatted, so "12"
                                // stays as typed and "123" becomes "12 3".
                                if (enteredText.length() > 2) {
                                    if (enteredText.charAt(0) == '+') {
                                        withPlusOutTelCode = true;
                                    }
                                    if (enteredText.charAt(0) != '+') {
                                        String input = enteredText.toString();
                                        String numbersOnly = keepNumbersOnly(input);
                                        // For example, "1234567" becomes "12 34 567".
                                        String code = withOutPlusTelCode(numbersOnly);

                                        edtPhoneNumber.removeTextChangedListener(this);
                                        edtPhoneNumber.setText(code);
                                        edtPhoneNumber.setSelection(code.length());
                                        edtPhoneNumber.addTextChangedListener(this);
                                        withPlusOutTelCode = false;
                                    }
                                }
                            }
                            if (withPlusOutTelCode) {
                                if (afterTextChanged > EditPhoneHelper.beforeTextChanged) {
                                    if (enteredText.length() > 0) {
                                        // Text such as "+919" matches PATTERN_NUMBER and stays as
                                        // it is; other text starting with '+' is rebuilt from its
                                        // digits and '+'.
                                        if (!PATTERN_NUMBER.matcher(enteredText).matches()) {
                                            String input = enteredText.toString();
                                            String numbersOnly = keepNumbersOnly(input);
                                            String code = formatNumbersAsCode(numbersOnly);

                                            edtPhoneNumber.removeTextChangedListener(this);
                                            edtPhoneNumber.setText(code);
                                            edtPhoneNumber.setSelection(code.length());
                                            edtPhoneNumber.addTextChangedListener(this);
                                        }
                                    }
                                }

                                if (EditPhoneHelper.beforeTextChanged > afterTextChanged) {
                                    if (enteredText.length() < 9) {
                                        if (enteredText.length() > 3) {
                                            edtPhoneNumber.removeTextChangedListener(this);
                                            edtPhoneNumber.setText("");
                                            edtPhoneNumber.setText(enteredText.toString());
                                            edtPhoneNumber.setSelection(edtPhoneNumber.getText().toString().length());
                                            edtPhoneNumber.addTextChangedListener(this);
                                        }
                                    }
                                }


                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                            EditPhoneHelper.beforeTextChanged = charSequence.length();
                            if (beforeTextChanged == 13) {
                                KeyListener keyListener = edtPhoneNumber.getKeyListener();
                                edtPhoneNumber.setKeyListener(null);
                                edtPhoneNumber.setKeyListener(keyListener);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    // Groups the digits in pairs separated by spaces, inserting at most two separators
    private static String withOutPlusTelCode(CharSequence s) {
        String tmp = "";
        int groupDigits = 0;
        int count = 0;
        // Each of the first two pairs gets a trailing space, so "1234" gives "12 34 ". Once count
        // passes 2, the remaining digits run on without spaces.
        for (int i = 0; i < s.length(); i++) {
            tmp += s.charAt(i);
            groupDigits++;
            if (groupDigits == 2) {
                if (count < 2) {
                    tmp += " ";
                }
                groupDigits = 0;
                count++;
            }
        }
        return tmp;
    }

    /**
     * flag starts false, so the second block forms the groups: pairs, with a space after each of
     * the first three. "+919876" becomes "+9 19 87 6".
     */
    private static String formatNumbersAsCode(CharSequence s) {
        boolean flag = false;
        int groupDigits = 0;
        String tmp = "";
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            tmp += s.charAt(i);
            groupDigits++;

            if (flag) {
                if (groupDigits == 3) {
                    if (count < 2) {
                        tmp += " ";
                    }
                    groupDigits = 0;
                    count++;
                    flag = false;
                }
            }
            if (!flag) {
                if (groupDigits == 2) {
                    if (count < 3) {
                        tmp += " ";
                    }
                    groupDigits = 0;
                    count++;
                }
            }
        }
        return tmp;
    }

    /**
     * Input of three characters or fewer is returned unchanged. Longer input gets "(" first, ") "
     * before the fourth character and "-" before the seventh, so "5551234" becomes "(555) 123-4";
     * characters after the tenth are appended plainly.
     */
    private static String printPhone(String numbersOnly) {
        final StringBuilder sb = new StringBuilder(18);
        final StringBuilder temp = new StringBuilder(numbersOnly.toString());
        char[] chars = temp.toString().toCharArray();
        if(chars.length > 3){
            sb.append("(");
        }
        for (int i = 0; i < chars.length; i++) {
            if(chars.length > 3){
                if(i == 3){
                    sb.append(") ");
                }else if(i == 6){
                    sb.append("-");
                }
            }
            sb.append(chars[i]);

        }
        return sb.toString();
    }

    /**
     * Keeps only ASCII digits and '+', so "(555) 123-4" becomes "5551234".
     */
    private static String keepNumbersOnly(String input) {
        return input.toString().replaceAll("[^0-9+]", "");
    }
}
