package com.teldavo.utils.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * This is a wrapper class for AlertDialog
 *
 * Alert types: 0 a plain message, 1 a password input, 2 an email input, 3 both. Buttons with an
 * empty title are left out; with none at all an "OK" button is shown. The listener gets the
 * clicked button's title and id (DialogInterface.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL) with the
 * email text as text1 and the password text as text2 (null for an input the type has not).
 */
public class CITAlert {
    private static final int PLAIN_ALERT = 0;
    private static final int PASSWORD_INPUT = 1;
    private static final int EMAIL_INPUT = 2;
    private static final int EMAIL_PASSWORD_INPUT = 3;
    private Context mContext;
    private int alertType = PLAIN_ALERT;
    private String title, message;
    private String positiveButton, negativeButton, neutralButton;
    private boolean cancelable = true;
    /**
     * When on, the positive button keeps the alert open while an input is empty and shows the
     * warning on that input.
     */
    private boolean inputValidationRequire = true;
    private String emailPlaceHolder, emailText, emptyInputWarning = "Please enter email";
    private String passwordPlaceHolder, passwordText, emptyPasswordWarning = "Please enter password";
    private String requestCode;
    private CITAlertListener listener;

    protected CITAlert(@NonNull Context context) {
        this.mContext = context;
    }

    /**
     * To get access the CITAlert build state
     *
     * @param context - A context to show the alert in, normally the activity
     * @return - it's return CITAlert instance
     */
    public static CITAlert on(@NonNull Context context) {
        return new CITAlert(context);
    }

    public CITAlert alertType(int alertType) {
        this.alertType = alertType;
        return this;
    }

    public CITAlert title(@Nullable String title) {
        this.title = title;
        return this;
    }

    public CITAlert message(@Nullable String message) {
        this.message = message;
        return this;
    }

    public CITAlert buttonPositive(@Nullable String positiveButton) {
        this.positiveButton = positiveButton;
        return this;
    }

    public CITAlert buttonNegative(@Nullable String negativeButton) {
        this.negativeButton = negativeButton;
        return this;
    }

    public CITAlert buttonNeutral(@Nullable String neutralButton) {
        this.neutralButton = neutralButton;
        return this;
    }

    /**
     * @param cancelable - whether the back key and a touch outside close the alert (reported
     *                   through onCancel). Default is true
     */
    public CITAlert setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CITAlert isInputValidationRequire(boolean inputValidationRequire) {
        this.inputValidationRequire = inputValidationRequire;
        return this;
    }

    public CITAlert setEmailPlaceHolder(@Nullable String emailPlaceHolder) {
        this.emailPlaceHolder = emailPlaceHolder;
        return this;
    }

    public CITAlert setEmailText(@Nullable String emailText) {
        this.emailText = emailText;
        return this;
    }

    public CITAlert setEmptyInputWarning(@NonNull String emptyInputWarning) {
        this.emptyInputWarning = emptyInputWarning;
        return this;
    }

    public CITAlert setPasswordPlaceHolder(@Nullable String passwordPlaceHolder) {
        this.passwordPlaceHolder = passwordPlaceHolder;
        return this;
    }

    public CITAlert setPasswordText(@Nullable String passwordText) {
        this.passwordText = passwordText;
        return this;
    }

    public CITAlert setEmptyPasswordWarning(@NonNull String emptyPasswordWarning) {
        this.emptyPasswordWarning = emptyPasswordWarning;
        return this;
    }

    /**
     * @param requestCode - A requestCode is a String type to identify the alert in the listener
     * @param listener    - told of button clicks and cancellation
     */
    public CITAlert getCallBack(@Nullable String requestCode, @NonNull CITAlertListener listener) {
        this.requestCode = requestCode;
        this.listener = listener;
        return this;
    }

    public CITAlert getCallBack(@NonNull CITAlertListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds and shows the alert.
     *
     * @return - the dialog on screen
     */
    public AlertDialog show() {
        final boolean hasEmail = alertType == EMAIL_INPUT || alertType == EMAIL_PASSWORD_INPUT;
        final boolean hasPassword = alertType == PASSWORD_INPUT || alertType == EMAIL_PASSWORD_INPUT;
        final EditText edtEmail = hasEmail ? createInput(emailPlaceHolder, emailText,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) : null;
        final EditText edtPassword = hasPassword ? createInput(passwordPlaceHolder, passwordText,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) : null;

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);

        if (hasEmail || hasPassword) {
            LinearLayout inputLayout = new LinearLayout(mContext);
            inputLayout.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics());
            inputLayout.setPadding(padding, 0, padding, 0);
            if (edtEmail != null) inputLayout.addView(edtEmail);
            if (edtPassword != null) inputLayout.addView(edtPassword);
            builder.setView(inputLayout);
        }

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                performClick(which, edtEmail, edtPassword);
            }
        };
        String positive = positiveButton;
        if (TextUtils.isEmpty(positiveButton) && TextUtils.isEmpty(negativeButton) && TextUtils.isEmpty(neutralButton)) {
            positive = mContext.getString(android.R.string.ok);
        }
        if (!TextUtils.isEmpty(positive)) builder.setPositiveButton(positive, clickListener);
        if (!TextUtils.isEmpty(negativeButton)) builder.setNegativeButton(negativeButton, clickListener);
        if (!TextUtils.isEmpty(neutralButton)) builder.setNeutralButton(neutralButton, clickListener);

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) listener.onCancel(requestCode);
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();

        // Replaces the positive button's handler so an empty input keeps the alert open.
        if (inputValidationRequire && (hasEmail || hasPassword) && !TextUtils.isEmpty(positive)) {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtEmail != null && TextUtils.isEmpty(edtEmail.getText())) {
                        edtEmail.setError(emptyInputWarning);
                        edtEmail.requestFocus();
                    } else if (edtPassword != null && TextUtils.isEmpty(edtPassword.getText())) {
                        edtPassword.setError(emptyPasswordWarning);
                        edtPassword.requestFocus();
                    } else {
                        alertDialog.dismiss();
                        performClick(DialogInterface.BUTTON_POSITIVE, edtEmail, edtPassword);
                    }
                }
            });
        }
        return alertDialog;
    }

    private EditText createInput(String placeHolder, String text, int inputType) {
        EditText editText = new EditText(mContext);
        editText.setSingleLine(true);
        editText.setInputType(inputType);
        editText.setHint(placeHolder);
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }
        return editText;
    }

    private void performClick(int which, EditText edtEmail, EditText edtPassword) {
        if (listener == null) {
            return;
        }
        String clickedButton;
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                clickedButton = TextUtils.isEmpty(positiveButton) ? mContext.getString(android.R.string.ok) : positiveButton;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                clickedButton = negativeButton;
                break;
            default:
                clickedButton = neutralButton;
                break;
        }
        listener.onPerformClick(requestCode, clickedButton, which,
                edtEmail != null ? edtEmail.getText().toString() : null,
                edtPassword != null ? edtPassword.getText().toString() : null);
    }
}
