package com.renmetra.lib.config.validationhandler;

import com.renmetra.lib.utils.common.CommonUtils;

/**
 * One value with the rule it must satisfy, such as "required(true)" or "minlength(3)".
 * ValidationHelper.checkValidation sets the result. The compare value is the text inside the
 * rule's brackets, taken from the rule as given, so a control ID in it keeps its case.
 */
public class ValidationDetail {

    private Object value;
    private String validationRule;
    private boolean validated;

    public ValidationDetail(Object value, String validationRule) {
        this.value = value;
        this.validationRule = validationRule;
    }

    public Object getValue() {
        return value;
    }

    public String getValidationRule() {
        return validationRule;
    }

    public String getCompareValueFromRule() {
        return CommonUtils.getBracketLength(validationRule);
    }

    public boolean isValidated() {
        return validated;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }
}
