/*
 * Evaluates rule conditions read from parsed JSON, where each condition map holds an operator name
 * plus two operand maps under op1 and op2. initConditionHandler picks ALL, ANY or NONE; the
 * isSatisfy loops turn each operator string into a CONDITION_OPERATORS constant; and
 * isConditionSatisfy passes the two operand maps to one comparison method. Every comparison first
 * calls getOperandsValues, which resolves each operand through the fragment's parameters handler
 * and reduces it to a string, then compares the strings as text, numbers or dates. The
 * checkCondition and compare methods form a second path that takes already-known string values
 * instead of operand maps.
 */
package com.renmetra.lib.config.conditionhandler;

import android.text.TextUtils;

import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.DateTimePickerUtils;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags.CONDITION_OPERATORS;
import com.renmetra.lib.utils.common.ConfigTags.SATISFY;
import com.renmetra.lib.utils.common.ConfigTags.SOURCE_TYPE;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 
 * Handle condition evaluation for conditional json data.
 * 
 * 
 */
public class ConditionHandler {

	/**
	 * Tag for LOGHB errors; most methods append their own name to it, so a log line shows which
	 * check raised the error.
	 */
	private static final String LOG = ConditionHandler.class.getName();

	private CITCoreActivity citCoreActivity;
	private ArrayList<Object> listResponseData;
	/**
	 * Supplies getParametersHandler(), which getOperandsValues and getOperandsValuesObject call to
	 * turn an operand's source_type and source_value into a value.
	 */
	private CITCoreFragment citCoreFragment;

	/**
	 * The fragment must be able to supply a parameters handler before any condition whose operands
	 * carry a source_type is evaluated.
	 */
	public ConditionHandler(CITCoreActivity activity, CITCoreFragment citCoreFragment) {
		this.citCoreActivity = activity;
		this.citCoreFragment = citCoreFragment;
	}

	/**
	 * Initilize the condition handler for Any, None and All condition
	 * 
	 * @param eSatisfy
	 * @param listConditionData
	 * @param inputParams
	 * @return boolean
	 */
	public boolean initConditionHandler(SATISFY eSatisfy,
			ArrayList<LinkedHashMap<String, Object>> listConditionData, ArrayList<Object> inputParams) {
		// Starts false, so a SATISFY value with no case, or any exception during evaluation, gives
		// false.
		boolean isSatisfy = false;
		// Exceptions from any step end up in this catch and are logged, leaving the result false.
		// Examples are an operator string that names no enum constant, a non-numeric age limit
		// passed to Integer.parseInt, or op1/op2 values that are not maps.
		try {
			switch (eSatisfy) {
			case ALL:
				isSatisfy = isSatisfyAll(listConditionData, inputParams);
				break;
			case NONE:
				// NONE reuses the ALL evaluation over the same list and inverts its result.
				if (!isSatisfyAll(listConditionData, inputParams)) {
					isSatisfy = true;
				}
				break;
			case ANY:
				isSatisfy = isSatisfyAny(listConditionData, inputParams);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}
		return isSatisfy;
	}

	/**
	 * Fetch all the condition json data of same type and evaluate multiple
	 * conditions
	 * 
	 * @param listConditionData
	 * @param inputParams
	 * @return boolean
	 */
	public boolean isSatisfyAny(ArrayList<LinkedHashMap<String, Object>> listConditionData,
			ArrayList<Object> inputParams) {
		boolean isSatisfy = true;
		if (listConditionData != null) {
			for (LinkedHashMap<String, Object> mapCondition : listConditionData) {
				// Entries missing op1, op2 or operator are skipped and do not change the current
				// result.
				if (mapCondition != null && mapCondition.containsKey("op1")
						&& mapCondition.containsKey("op2") && mapCondition.containsKey("operator")
						&& !TextUtils.isEmpty(String.valueOf(mapCondition.get("operator")).toUpperCase(
								Locale.US))) {

					// Upper-cased with the US locale, so the device locale cannot change how
					// letters such as i convert before the name is matched.
					String conditionOpe = String.valueOf(mapCondition.get("operator")).toUpperCase(Locale.US);
					if (!TextUtils.isEmpty(conditionOpe)) {
						CONDITION_OPERATORS eConditionOperator;
						// Spaces are removed only for these name checks, so "is greater than"
						// becomes ISGREATERTHAN and maps to IS_GREATER_THAN. Likewise ISLESSTHAN
						// maps to LESS_THAN and DOESNOTCONTAINS maps to DOES_NOT_CONTAINS.
						if (CONDITION_OPERATORS.ISGREATERTHAN.name().equalsIgnoreCase(conditionOpe.replace(" ", ""))) {
							eConditionOperator = CONDITION_OPERATORS.IS_GREATER_THAN;
						} else if (CONDITION_OPERATORS.ISLESSTHAN.name().equalsIgnoreCase(conditionOpe.replace(" ", ""))) {
							eConditionOperator = CONDITION_OPERATORS.LESS_THAN;
						} else if (CONDITION_OPERATORS.ISLESSOREQUALS.name().equalsIgnoreCase(
								conditionOpe.replace(" ", ""))) {
							eConditionOperator = CONDITION_OPERATORS.ISLESSOREQUALS;
						} else if (CONDITION_OPERATORS.ISGREATEROREQUALS.name()
								.equalsIgnoreCase(conditionOpe.replace(" ", ""))) {
							eConditionOperator = CONDITION_OPERATORS.ISGREATEROREQUALS;
						} else if (CONDITION_OPERATORS.DOESNOTCONTAINS.name().equalsIgnoreCase(
								conditionOpe.replace(" ", ""))) {
							eConditionOperator = CONDITION_OPERATORS.DOES_NOT_CONTAINS;
						} else {
							// Any other name must match a constant exactly apart from case, with
							// spaces kept. "equals" gives EQUALS, but "not equals" makes valueOf
							// throw IllegalArgumentException, which initConditionHandler logs and
							// turns into false.
							eConditionOperator = CONDITION_OPERATORS.valueOf(conditionOpe.toUpperCase(Locale.US));
						}

						isSatisfy = isConditionSatisfy(eConditionOperator, mapCondition, inputParams);
					}
				}
				// Stops at the first condition that holds, so later entries are never evaluated.
				if (isSatisfy) {
					break;
				}
			}
		}

		return isSatisfy;
	}

	/**
	 * Fetch all the condition json data of same type and evaluate multiple
	 * conditions
	 * 
	 * @param listConditionData
	 * @param inputParams
	 * @return
	 */
	public boolean isSatisfyAll(ArrayList<LinkedHashMap<String, Object>> listConditionData,
			ArrayList<Object> inputParams) {
		// Starts true, so a null or empty list, or a list whose entries all lack the required
		// keys, counts as satisfied.
		boolean isSatisfy = true;
		if (listConditionData != null) {
			for (LinkedHashMap<String, Object> mapCondition : listConditionData) {
				if (mapCondition != null && mapCondition.containsKey("op1")
						&& mapCondition.containsKey("op2") && mapCondition.containsKey("operator")) {

					String conditionOpe = String.valueOf(mapCondition.get("operator")).toUpperCase(Locale.US);
					if (!TextUtils.isEmpty(conditionOpe)) {
						CONDITION_OPERATORS eConditionOperator;
						// Uses the same name mapping as isSatisfyAny. The checks run in a
						// different order, but each compares against a distinct name, so the order
						// does not change which constant is chosen.
						if (CONDITION_OPERATORS.ISGREATERTHAN.name().equalsIgnoreCase(conditionOpe.replace(" ", ""))) {
							eConditionOperator = CONDITION_OPERATORS.IS_GREATER_THAN;
						} else if (CONDITION_OPERATORS.DOESNOTCONTAINS.name().equalsIgnoreCase(
								conditionOpe.replace(" ", ""))) {
							eConditionOperator = CONDITION_OPERATORS.DOES_NOT_CONTAINS;
						} else if (CONDITION_OPERATORS.ISLESSTHAN.name().equalsIgnoreCase(conditionOpe.replace(" ", ""))) {
							eConditionOperator = CONDITION_OPERATORS.LESS_THAN;
						} else if (CONDITION_OPERATORS.ISLESSOREQUALS.name().equalsIgnoreCase(
								conditionOpe.replace(" ", ""))) {
							eConditionOperator = CONDITION_OPERATORS.ISLESSOREQUALS;
						} else if (CONDITION_OPERATORS.ISGREATEROREQUALS.name()
								.equalsIgnoreCase(conditionOpe.replace(" ", ""))) {
							eConditionOperator = CONDITION_OPERATORS.ISGREATEROREQUALS;
						} else {
							// The fallback re-reads the raw operator value and upper-cases it with
							// spaces kept, so it must already be a constant name apart from case.
							eConditionOperator = CONDITION_OPERATORS.valueOf(String
									.valueOf(mapCondition.get("operator")).toUpperCase(Locale.US));
						}

						isSatisfy = isConditionSatisfy(eConditionOperator, mapCondition, inputParams);
						// Short-circuits on the first false condition; the remaining entries are
						// not evaluated.
						if (!isSatisfy) {
							break;
						}
					}
				}
			}
		}

		return isSatisfy;
	}

	/**
	 * Handle different types of condition data
	 * 
	 * @param eConditionOperator
	 * @param mapCondition
	 * @param inputParams
	 * @return boolean
	 */
	boolean isConditionSatisfy(CONDITION_OPERATORS eConditionOperator,
			LinkedHashMap<String, Object> mapCondition, ArrayList<Object> inputParams) {
		if (eConditionOperator != null) {
			// Both operand values are cast to maps, and any other type throws ClassCastException
			// here. A null operand makes each comparison keep its starting values; for example,
			// EQUALS then compares "" with "" and returns true.
			LinkedHashMap<String, Object> mapFirstOperand = (LinkedHashMap<String, Object>) mapCondition
					.get("op1");
			LinkedHashMap<String, Object> mapSecondOperand = (LinkedHashMap<String, Object>) mapCondition
					.get("op2");
			switch (eConditionOperator) {
			case EQUALS:
				return isEqaulSatisfy(mapFirstOperand, mapSecondOperand, inputParams);
			// NOTEQUALS and NOT_EQUALS are both accepted spellings and run the same check;
			// LESS_THAN and ISLESSTHAN below work the same way.
			case NOTEQUALS:
			case NOT_EQUALS:
				return isNotEqaulSatisfy(mapFirstOperand, mapSecondOperand, inputParams);
			case IS_GREATER_THAN:
				return isFirstOperandGreater(mapFirstOperand, mapSecondOperand, inputParams);
			case LESS_THAN:
			case ISLESSTHAN:
				return isFirstOperandLess(mapFirstOperand, mapSecondOperand, inputParams);
			case IS_EMAIL_VALID:
				return isEmailValid(mapFirstOperand, mapSecondOperand, inputParams);
			case AGE_ABOVE:
				return isAgeAbove(mapFirstOperand, mapSecondOperand, inputParams);
			case AGE_BELOW:
				return isAgeBelow(mapFirstOperand, mapSecondOperand, inputParams);
			case CONTAINS:
				return isContains(mapFirstOperand, mapSecondOperand, inputParams);
			case DOES_NOT_CONTAINS:
				return doesNotContains(mapFirstOperand, mapSecondOperand, inputParams);
			case EMPTY:
				return isEmpty(mapFirstOperand, mapSecondOperand, inputParams);
			case NOT_EMPTY:
				// NOT_EMPTY is the plain negation of isEmpty, so a null operand map, for which
				// isEmpty returns false, makes it true.
				return !(isEmpty(mapFirstOperand, mapSecondOperand, inputParams));
			case ISLESSOREQUALS:
				return isFirstOperandLessOrEquals(mapFirstOperand, mapSecondOperand, inputParams);
			case ISGREATEROREQUALS:
				return isFirstOperandGreaterOrEquals(mapFirstOperand, mapSecondOperand, inputParams);
			case BEGINS_WITH:
				return isBeginsWith(mapFirstOperand, mapSecondOperand, inputParams);
			case ENDS_WITH:
				return isEndsWith(mapFirstOperand, mapSecondOperand, inputParams);
			// The negated forms invert isBeginsWith and isEndsWith rather than calling
			// isNotBeginsWith or isNotEndsWith.
			case NOT_BEGINS_WITH:
				return !(isBeginsWith(mapFirstOperand, mapSecondOperand, inputParams));
			case NOT_ENDS_WITH:
				return !(isEndsWith(mapFirstOperand, mapSecondOperand, inputParams));
			default:
				break;
			}
		}

		// A null operator, or one with no branch above, gives false.
		return false;
	}

	/**
	 * Check whether first operand is empty or not.
	 * 
	 * @param mapOperandFirst
	 * @param mapOperandSecond
	 * @param inputParams
	 * @return
	 */
	public boolean isEmpty(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {
		// Only the first operand is tested, though the second map must still be non-null. An
		// operand map without source_type resolves to "0", which is not empty, so EMPTY is false
		// for it.
		boolean isSatisfy = false;
		if (mapOperandFirst != null && mapOperandSecond != null) {
			String[] strReturn = getOperandsValues(mapOperandFirst, mapOperandSecond, inputParams);

			isSatisfy = TextUtils.isEmpty(strReturn[0]);
		}
		return isSatisfy;
	}

	/**
	 * Check age of first operand date below or not as per second operand age
	 * limit.
	 * 
	 * @param mapOperandFirst
	 * @param mapOperandSecond
	 * @param inputParams
	 * @return
	 */
	public boolean isAgeBelow(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {
		boolean isBelow = false;
		if (mapOperandFirst != null && mapOperandSecond != null) {

			String[] strReturn = getOperandsValues(mapOperandFirst, mapOperandSecond, inputParams);

			// Slot 0 holds the date text and slot 1 holds the age limit in whole years.
			String strKeyFirstOperand = strReturn[0];
			String strKeySecondOperand = strReturn[1];
			String dateFormat = "yyyy-MM-dd";
			// A non-empty value entry on the first operand is used as the date pattern; without
			// one, the date must be in yyyy-MM-dd form.
			if (mapOperandFirst.containsKey("value") && !TextUtils.isEmpty(String.valueOf(mapOperandFirst.get("value")))) {
				dateFormat = String.valueOf(mapOperandFirst.get("value"));
			}

			Date date = DateTimePickerUtils.getDateFromString(strKeyFirstOperand, dateFormat);
			Calendar cal = Calendar.getInstance();
			// cal becomes today at midnight, moved back by the age limit. With a limit of 18 it is
			// the birth date that makes someone exactly 18 today. A non-numeric limit throws
			// NumberFormatException.
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - Integer.parseInt(strKeySecondOperand));
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Calendar calSelectedDate = Calendar.getInstance();
			calSelectedDate.setTime(date);
			calSelectedDate.set(Calendar.SECOND, 0);
			calSelectedDate.set(Calendar.HOUR, 0);
			calSelectedDate.set(Calendar.HOUR_OF_DAY, 0);
			calSelectedDate.set(Calendar.MINUTE, 0);
			calSelectedDate.set(Calendar.MILLISECOND, 0);
			// Below means the date is later than the cutoff. Both sides are at midnight, so a date
			// on the cutoff day itself is neither below nor above.
			if (cal.getTimeInMillis() < (calSelectedDate.getTimeInMillis())) {
				isBelow = true;
			}
		}
		return isBelow;
	}

	/**
	 * Check age of first operand date above or not as per second operand age
	 * limit.
	 * 
	 * @param mapOperandFirst
	 * @param mapOperandSecond
	 * @param inputParams
	 * @return
	 */
	public boolean isAgeAbove(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {
		boolean isAbove = false;
		if (mapOperandFirst != null && mapOperandSecond != null) {

			String[] strReturn = getOperandsValues(mapOperandFirst, mapOperandSecond, inputParams);

			String strKeyFirstOperand = strReturn[0];
			String strKeySecondOperand = strReturn[1];
			String dateFormat = "yyyy-MM-dd";
			if (mapOperandFirst.containsKey("value") && !TextUtils.isEmpty(String.valueOf(mapOperandFirst.get("value")))) {
				dateFormat = String.valueOf(mapOperandFirst.get("value"));
			}

			// Pattern choice and parsing match isAgeBelow; only the final comparison differs.
			Date date = DateTimePickerUtils.getDateFromString(strKeyFirstOperand, dateFormat);
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - Integer.parseInt(strKeySecondOperand));
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Calendar calSelectedDate = Calendar.getInstance();
			calSelectedDate.setTime(date);
			calSelectedDate.set(Calendar.SECOND, 0);
			calSelectedDate.set(Calendar.HOUR, 0);
			calSelectedDate.set(Calendar.HOUR_OF_DAY, 0);
			calSelectedDate.set(Calendar.MINUTE, 0);
			calSelectedDate.set(Calendar.MILLISECOND, 0);
			// The reverse of isAgeBelow: the date must lie strictly before the cutoff, so with
			// limit 18 a date on the cutoff day also gives false here.
			if (cal.getTimeInMillis() > (calSelectedDate.getTimeInMillis())) {
				isAbove = true;
			}
		}
		return isAbove;
	}

	/**
	 * Get the text between the first "(" and the last character of the given
	 * string, or "0" if there is none.
	 * 
	 * @param str
	 * @return
	 */
	public String getLength(String str) {
		String strRet = "0";

		if (!TextUtils.isEmpty(str) && str.contains("(")) {
			int indx = str.indexOf("(") + 1;
			// The last character is dropped whatever it is; for "length(12)" indx is 7 and the end
			// is 9, giving "12".
			String lengthStr = str.substring(indx, str.length() - 1);
			strRet = lengthStr;
		}

		return strRet;

	}

	/**
	 * Check whether first operand email is valid or not.
	 * 
	 * @param mapOperandFirst
	 * @param mapOperandSecond
	 * @param inputParams
	 * @return
	 */
	public boolean isEmailValid(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {
		boolean isSatisfy = false;
		if (mapOperandFirst != null && mapOperandSecond != null) {
			String[] strReturn = getOperandsValues(mapOperandFirst, mapOperandSecond, inputParams);
			String strKeyFirstOperand = strReturn[0];
			// Only the first operand is matched against CommonUtils.EMAIL_ADDRESS_PATTERN; the
			// second map just has to be non-null.
			isSatisfy = CommonUtils.EMAIL_ADDRESS_PATTERN.matcher(strKeyFirstOperand).matches();
		}
		return isSatisfy;
	}

	/**
	 * Check whether operands are equaly or not
	 * 
	 * @param mapOperandFirst
	 * @param mapOperandSecond
	 * @param inputParams
	 * @return
	 */
	public boolean isEqaulSatisfy(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {

		String strKeyFirstOperand = "";
		String strKeySecondOperand = "";
		if (mapOperandFirst != null && mapOperandSecond != null) {
			try {
				String[] strReturn = getOperandsValues(mapOperandFirst, mapOperandSecond, inputParams);
				strKeyFirstOperand = strReturn[0];
				strKeySecondOperand = strReturn[1];
			} catch (Exception e) {
				LOGHB.e(LOG + " isEqaulSatisfy ", e.getMessage());
			}
		}
		// The comparison ignores case, so "Yes" equals "yes". If either map is null, both sides
		// stay "" and the result is true.
		return strKeyFirstOperand.equalsIgnoreCase(strKeySecondOperand);
	}

	/**
	 * Check whether operands are not equaly or not
	 * 
	 * @param mapOperandFirst
	 * @param mapOperandSecond
	 * @param inputParams
	 * @return
	 */
	public boolean isNotEqaulSatisfy(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {
		String strKeyFirstOperand = "";
		String strKeySecondOperand = "";
		if (mapOperandFirst != null && mapOperandSecond != null) {
			try {
				String[] strReturn = getOperandsValues(mapOperandFirst, mapOperandSecond, inputParams);
				strKeyFirstOperand = strReturn[0];
				strKeySecondOperand = strReturn[1];
			} catch (Exception e) {
				LOGHB.e(LOG + " isNotEqaulSatisfy ", e.getMessage());
			}
		}
		// The inverse of the case-insensitive test in isEqaulSatisfy, so null maps give false
		// here.
		return strKeyFirstOperand.equalsIgnoreCase(strKeySecondOperand) ? false : true;
	}

	/**
	 * Check whether first operand contain value of second operand or not.
	 * 
	 * @param mapOperandFirst
	 * @param mapOperandSecond
	 * @param inputParams
	 * @return
	 */
	public boolean isContains(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {
		boolean isContains = false;

		if (mapOperandFirst != null && mapOperandSecond != null) {

			String[] strReturn = getOperandsValues(mapOperandFirst, mapOperandSecond, inputParams);

			// Only the first operand is trimmed, and the match is case-sensitive: " Abc " contains
			// "bc" but not "BC". An empty second operand is contained in any string, so the result
			// is then true.
			isContains = strReturn[0].trim().contains(strReturn[1]);
		}

		return isContains;
	}

	/**
	 * Check whether first operand does not contain value of second operand or
	 * not.
	 * 
	 * @param mapOperandFirst
	 * @param mapOperandSecond
	 * @param inputParams
	 * @return
	 */
	public boolean doesNotContains(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {
		// Null maps make isContains false, so this returns true for them.
		return !isContains(mapOperandFirst, mapOperandSecond, inputParams);
	}

	/**
	 * Check whether first operand is greater than second operand or not.
	 * 
	 * @param mapOperandFirst
	 * @param mapOperandSecond
	 * @param inputParams
	 * @return
	 */
	public boolean isFirstOperandGreater(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {
		boolean isGreater = false;
		boolean isDoubleFirst = false;
		boolean isDoubleSecond = false;
		// Both start as a parsed "0", so an empty or missing operand compares as zero: "5" against
		// "" gives 5 > 0, which is true.
		Number firstNumber = getOperantNumbers("0");
		Number secondNumber = getOperantNumbers("0");

		if (mapOperandFirst != null && mapOperandSecond != null) {
			try {

				String[] strReturn = getOperandsValues(mapOperandFirst, mapOperandSecond, inputParams);

				if (!TextUtils.isEmpty(strReturn[0])) {
					// Records whether CommonUtils.isDouble accepts the first operand; the number
					// is parsed whether or not it is flagged.
					if (!isDoubleFirst && CommonUtils.isDouble(strReturn[0])) {
						isDoubleFirst = true;
					} else {
						isDoubleFirst = false;
					}
					firstNumber = getOperantNumbers(strReturn[0]);
				}
				if (!TextUtils.isEmpty(strReturn[1])) {
					if (!isDoubleSecond && CommonUtils.isDouble(strReturn[1])) {
						isDoubleSecond = true;
					} else {
						isDoubleSecond = false;
					}
					secondNumber = getOperantNumbers(strReturn[1]);
				}
			} catch (Exception e) {
				LOGHB.e(LOG + " isFirstOperandGreater ", e.getMessage());
				// On an exception, compares whatever has been parsed so far as ints and skips the
				// decimal check.
				return firstNumber.intValue() > secondNumber.intValue();
			}
		}

		// Decimal comparison is used when either operand is flagged. Otherwise intValue drops any
		// fraction, so a value of 2.9 compares as 2.
		if (isDoubleFirst || isDoubleSecond) {
			isDoubleFirst = true;
		} else {
			isDoubleFirst = false;
		}

		if (isDoubleFirst)
			isGreater = firstNumber.doubleValue() > secondNumber.doubleValue();
		else
			isGreater = firstNumber.intValue() > secondNumber.intValue();

		return isGreater;
	}

	/***
	 * Get operands number as per strInputParams
	 * 
	 * @param strInputParams
	 * @return
	 */
	private Number getOperantNumbers(String strInputParams) {
		// Numbers are read with a period as the decimal mark, as the config writes them, whatever
		// the device locale.
		NumberFormat formatter = NumberFormat.getInstance(Locale.US);
		formatter.setMaximumFractionDigits(2);
		Number operandNumberValues = null;
		try {

			// Preset to 0, so empty input, or text that fails to parse, returns 0 rather than
			// null.
			operandNumberValues = formatter.parse("0");
			if (!TextUtils.isEmpty(strInputParams)) {
				if (!TextUtils.isEmpty(strInputParams.toString())) {
					// NumberFormat.parse reads the leading number and ignores the rest, and
					// accepts US grouping commas: "1,250" gives 1250 and "12kg" gives 12. Whole
					// values come back as Long, others as Double.
					operandNumberValues = formatter.parse(strInputParams.toString());
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " isFirstOperandGreater ", e.getMessage());
		}
		return operandNumberValues;
	}

	/**
	 * Check whether first operand begins with the value of second operand or
	 * not
	 * 
	 * @param mapOperandFirst
	 * @param mapOperandSecond
	 * @param inputParams
	 * @return boolean value
	 */
	public boolean isBeginsWith(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {
		boolean isBegins = false;
		String firstOperand = "";
		String secondOperand = "";
		if (mapOperandFirst != null && mapOperandSecond != null) {
			try {

				String[] strReturn = getOperandsValues(mapOperandFirst, mapOperandSecond, inputParams);

				// Null maps leave both sides as "", which starts with "", so BEGINS_WITH is true
				// for them.
				if (!TextUtils.isEmpty(strReturn[0])) {
					firstOperand = strReturn[0];
				}
				if (!TextUtils.isEmpty(strReturn[1])) {
					secondOperand = strReturn[1];
				}
			} catch (Exception e) {
				LOGHB.e(LOG + " isBeginsWith ", e.getMessage());
			}
		}
		// An empty second operand leaves secondOperand as "", and every string starts with "".
		// BEGINS_WITH is then true and NOT_BEGINS_WITH false.
		isBegins = firstOperand.startsWith(secondOperand);
		return isBegins;
	}

	/**
	 * Always returns false.
	 * 
	 * @param mapOperandFirst
	 * @param mapOperandSecond
	 * @param inputParams
	 * @return boolean value
	 */
	public boolean isNotBeginsWith(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {
		boolean isNotBegins = false;

		return isNotBegins;
	}

	/**
	 * Always returns false.
	 * 
	 * @param mapOperandFirst
	 * @param mapOperandSecond
	 * @param inputParams
	 * @return boolean value
	 */
	public boolean isNotEndsWith(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {
		boolean isNotEnds = false;

		return isNotEnds;
	}

	/**
	 * Check whether first operand ends with the value of second operand or not
	 * 
	 * @param mapOperandFirst
	 * @param mapOperandSecond
	 * @param inputParams
	 * @return boolean value
	 */
	public boolean isEndsWith(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {
		boolean isEnds = false;
		String firstOperand = "";
		String secondOperand = "";
		if (mapOperandFirst != null && mapOperandSecond != null) {
			try {

				String[] strReturn = getOperandsValues(mapOperandFirst, mapOperandSecond, inputParams);

				if (!TextUtils.isEmpty(strReturn[0])) {
					firstOperand = strReturn[0];
				}
				if (!TextUtils.isEmpty(strReturn[1])) {
					secondOperand = strReturn[1];
				}
			} catch (Exception e) {
				LOGHB.e(LOG + " isEndsWith ", e.getMessage());
			}
		}

		// As in isBeginsWith, an empty second operand makes this true, because every string ends
		// with "".
		isEnds = firstOperand.endsWith(secondOperand);
		return isEnds;
	}

	/**
	 * Check whether first operand is greater than or equal to second operand.
	 * 
	 * @param mapOperandFirst
	 * @param mapOperandSecond
	 * @param inputParams
	 * @return boolean value
	 */
	public boolean isFirstOperandGreaterOrEquals(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {
		boolean isGreater = false;
		boolean isDoubleFirst = false;

		// A single flag serves both operands and ends true if isDouble accepts either one, since
		// the second check can only set it.
		Number firstNumber = getOperantNumbers("0");
		Number secondNumber = getOperantNumbers("0");

		if (mapOperandFirst != null && mapOperandSecond != null) {
			try {
				String[] strReturn = getOperandsValues(mapOperandFirst, mapOperandSecond, inputParams);

				if (!TextUtils.isEmpty(strReturn[0])) {
					if (!isDoubleFirst && CommonUtils.isDouble(strReturn[0])) {
						isDoubleFirst = true;
					} else {
						isDoubleFirst = false;
					}
					firstNumber = getOperantNumbers(strReturn[0]);
				}
				if (!TextUtils.isEmpty(strReturn[1])) {
					if (!isDoubleFirst && CommonUtils.isDouble(strReturn[1])) {
						isDoubleFirst = true;
					}
					secondNumber = getOperantNumbers(strReturn[1]);
				}
			} catch (Exception e) {
				// Unlike the other numeric checks, an exception falls through to the normal
				// comparison, using the values parsed so far.
				LOGHB.e(LOG + " isFirstOperandGreaterOrEquals ", e.getMessage());
			}
		}

		// Example: "3" against "3" gives 3 >= 3, which is true; if either side was flagged as
		// decimal, doubleValue is compared instead.
		if (isDoubleFirst)
			isGreater = firstNumber.doubleValue() >= secondNumber.doubleValue();
		else
			isGreater = firstNumber.intValue() >= secondNumber.intValue();

		return isGreater;
	}

	/**
	 * Check whether first operand is less than or equal to second operand.
	 * 
	 * @param mapOperandFirst
	 * @param mapOperandSecond
	 * @param inputParams
	 * @return boolean value
	 */
	public boolean isFirstOperandLessOrEquals(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {
		boolean isLessOrEquals = false;
		boolean isDoubleFirst = false;
		boolean isDoubleSecond = false;
		Number firstNumber = getOperantNumbers("0");
		Number secondNumber = getOperantNumbers("0");

		if (mapOperandFirst != null && mapOperandSecond != null) {
			try {
				String[] strReturn = getOperandsValues(mapOperandFirst, mapOperandSecond, inputParams);

				if (!TextUtils.isEmpty(strReturn[0])) {
					if (!isDoubleFirst && CommonUtils.isDouble(strReturn[0])) {
						isDoubleFirst = true;
					} else {
						isDoubleFirst = false;
					}
					firstNumber = getOperantNumbers(strReturn[0]);
				}
				if (!TextUtils.isEmpty(strReturn[1])) {
					if (!isDoubleSecond && CommonUtils.isDouble(strReturn[1])) {
						isDoubleSecond = true;
					} else {
						isDoubleSecond = false;
					}
					secondNumber = getOperantNumbers(strReturn[1]);
				}
			} catch (Exception e) {
				LOGHB.e(LOG + " isFirstOperandLessOrEquals ", e.getMessage());
				// On an exception, compares the values parsed so far as ints.
				return firstNumber.intValue() <= secondNumber.intValue();
			}
		}
		// Same decimal rule as isFirstOperandGreater: one flagged operand switches both to
		// doubleValue.
		if (isDoubleFirst || isDoubleSecond) {
			isDoubleFirst = true;
		} else {
			isDoubleFirst = false;
		}
		if (isDoubleFirst)
			isLessOrEquals = firstNumber.doubleValue() <= secondNumber.doubleValue();
		else
			isLessOrEquals = firstNumber.intValue() <= secondNumber.intValue();

		return isLessOrEquals;
	}

	/**
	 * Check whether first operand smaller to second operand or not.
	 * 
	 * @param mapOperandFirst
	 * @param mapOperandSecond
	 * @param inputParams
	 * @return
	 */
	public boolean isFirstOperandLess(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {
		boolean isLess = false;
		boolean isDoubleFirst = false;
		boolean isDoubleSecond = false;
		Number firstNumber = getOperantNumbers("0");
		Number secondNumber = getOperantNumbers("0");

		if (mapOperandFirst != null && mapOperandSecond != null) {
			try {

				String[] strReturn = getOperandsValues(mapOperandFirst, mapOperandSecond, inputParams);

				if (!TextUtils.isEmpty(strReturn[0])) {
					if (!isDoubleFirst && CommonUtils.isDouble(strReturn[0])) {
						isDoubleFirst = true;
					} else {
						isDoubleFirst = false;
					}
					firstNumber = getOperantNumbers(strReturn[0]);
				}
				if (!TextUtils.isEmpty(strReturn[1])) {
					if (!isDoubleSecond && CommonUtils.isDouble(strReturn[1])) {
						isDoubleSecond = true;
					} else {
						isDoubleSecond = false;
					}
					secondNumber = getOperantNumbers(strReturn[1]);
				}
			} catch (Exception e) {
				LOGHB.e(LOG + " isFirstOperandLess ", e.getMessage());
				// On an exception, compares the values parsed so far as ints.
				return firstNumber.intValue() < secondNumber.intValue();
			}
		}

		if (isDoubleFirst || isDoubleSecond) {
			isDoubleFirst = true;
		} else {
			isDoubleFirst = false;
		}
		// In int mode, "2" against "2.5" gives 2 < 2, which is false; in decimal mode it gives 2.0
		// < 2.5, which is true.
		if (isDoubleFirst)
			isLess = firstNumber.doubleValue() < secondNumber.doubleValue();
		else
			isLess = firstNumber.intValue() < secondNumber.intValue();

		return isLess;
	}

	/**
	 * Get value from source type and return string[]
	 * 
	 * @param mapOperandFirst
	 * @param mapOperandSecond
	 * @param inputParams
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private String[] getOperandsValues(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {
		// Both slots are filled only when both maps are non-null and no exception occurs;
		// otherwise they stay null, which is why every caller checks the maps first.
		String[] strReturn = new String[2];
		try {
			// An operand map without source_type resolves to "0", not "".
			String strKeyFirstOperand = "0";
			String strKeySecondOperand = "0";
			if (mapOperandFirst != null && mapOperandSecond != null) {
				if (mapOperandFirst.containsKey("source_type")) {

					// The source type name is upper-cased and must match a SOURCE_TYPE constant.
					// Otherwise valueOf throws, the catch below logs it, and both slots stay null.
					Object objFirstOperand = citCoreFragment.getParametersHandler().getValueFromSourceType(
							SOURCE_TYPE
									.valueOf(String.valueOf(mapOperandFirst.get("source_type"))
											.toUpperCase(Locale.US)), String.valueOf(mapOperandFirst
									.get("source_value")), mapOperandFirst,
									inputParams);

					if (String.class.isInstance(objFirstOperand)) {
						strKeyFirstOperand = String.valueOf(objFirstOperand);
						// The handler's not-found marker is turned into "", so a missing key
						// counts as empty.
						if ("###KEY_NOTFOUND###".equalsIgnoreCase(strKeyFirstOperand)) {
							strKeyFirstOperand = "";
						}
					} else if (FileDataPost.class.isInstance(objFirstOperand)) {
						FileDataPost fileDataPost = (FileDataPost) objFirstOperand;
						// For a file value, a non-empty path that is not the text null is used.
						// Failing that, a non-empty byte array is converted with its toString. A
						// value of any other type leaves "0".
						if (!TextUtils.isEmpty(fileDataPost.filePath) && !fileDataPost.filePath.equalsIgnoreCase("null")) {
							strKeyFirstOperand = fileDataPost.filePath;
						} else if (fileDataPost.fileBytes != null && fileDataPost.fileBytes.length != 0
								&& !fileDataPost.fileBytes.toString().equalsIgnoreCase("null")) {
							strKeyFirstOperand = fileDataPost.fileBytes.toString();
						}
					}
				}
				// A value of "length", in any case, replaces the operand with its character count.
				// "hello" becomes "5", and a not-found key, already "", becomes "0".
				if (mapOperandFirst.containsKey("value")
						&& String.valueOf(mapOperandFirst.get("value")).equalsIgnoreCase("length"))
					strKeyFirstOperand = String.valueOf(strKeyFirstOperand.length());
				if (mapOperandSecond.containsKey("source_type")) {
					Object objSecondOperand = citCoreFragment.getParametersHandler().getValueFromSourceType(
							SOURCE_TYPE
									.valueOf(String.valueOf(mapOperandSecond.get("source_type"))
											.toUpperCase(Locale.US)), String.valueOf(mapOperandSecond
									.get("source_value")), mapOperandSecond,
									inputParams);

					if (String.class.isInstance(objSecondOperand)) {
						strKeySecondOperand = String.valueOf(objSecondOperand);
						if ("###KEY_NOTFOUND###".equalsIgnoreCase(strKeySecondOperand)) {
							strKeySecondOperand = "";
						}
					} else if (FileDataPost.class.isInstance(objSecondOperand)) {
						FileDataPost fileDataPost = (FileDataPost) objSecondOperand;
						if (!TextUtils.isEmpty(fileDataPost.filePath) && !fileDataPost.filePath.equalsIgnoreCase("null")) {
							strKeySecondOperand = fileDataPost.filePath;
						} else if (fileDataPost.fileBytes != null && fileDataPost.fileBytes.length != 0
								&& !fileDataPost.fileBytes.toString().equalsIgnoreCase("null")) {
							strKeySecondOperand = fileDataPost.fileBytes.toString();
						}
					}
				}
				if (mapOperandSecond.containsKey("value")
						&& String.valueOf(mapOperandSecond.get("value")).equalsIgnoreCase("length")) {
					strKeySecondOperand = String.valueOf(strKeySecondOperand.length());
				}
				// Empty text and the literal text null, in any case, both become "", so later
				// checks treat them the same.
				strReturn[0] = TextUtils.isEmpty(strKeyFirstOperand) ? "" : strKeyFirstOperand
						.equalsIgnoreCase("null") ? "" : strKeyFirstOperand;
				strReturn[1] = TextUtils.isEmpty(strKeySecondOperand) ? "" : strKeySecondOperand.equalsIgnoreCase("null") ? ""
						: strKeySecondOperand;
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " getOperandsValues ", e.getMessage());
		}
		return strReturn;
	}

	/**
	 * Resolves operands the same way as getOperandsValues but keeps the resolved objects as they
	 * are, converting only for "length". An operand without source_type stays the string "0".
	 */
	@SuppressWarnings("unchecked")
	private Object[] getOperandsValuesObject(LinkedHashMap<String, Object> mapOperandFirst,
			LinkedHashMap<String, Object> mapOperandSecond, ArrayList<Object> inputParams) {
		Object[] strReturn = new Object[2];
		try {
			Object objFirstOperand = "0";
			Object objSecondOperand = "0";
			if (mapOperandFirst != null && mapOperandSecond != null) {
				if (mapOperandFirst.containsKey("source_type")) {
					objFirstOperand = citCoreFragment.getParametersHandler().getValueFromSourceType(
							SOURCE_TYPE
									.valueOf(String.valueOf(mapOperandFirst.get("source_type"))
											.toUpperCase(Locale.US)), String.valueOf(mapOperandFirst
									.get("source_value")), mapOperandFirst,
									inputParams);
				}
				if (mapOperandFirst.containsKey("value")
						&& String.valueOf(mapOperandFirst.get("value")).equalsIgnoreCase("length")) {
					objFirstOperand = getLengthofObject(objFirstOperand);
				}

				if (mapOperandSecond.containsKey("source_type")) {
					objSecondOperand = citCoreFragment.getParametersHandler().getValueFromSourceType(
							SOURCE_TYPE
									.valueOf(String.valueOf(mapOperandSecond.get("source_type"))
											.toUpperCase(Locale.US)), String.valueOf(mapOperandSecond
									.get("source_value")), mapOperandSecond,
									inputParams);
				}
				if (mapOperandSecond.containsKey("value")
						&& String.valueOf(mapOperandSecond.get("value")).equalsIgnoreCase("length")) {
					objSecondOperand = getLengthofObject(objSecondOperand);
				}
				strReturn[0] = objFirstOperand;
				strReturn[1] = objSecondOperand;
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " getOperandsValues ", e.getMessage());
		}
		return strReturn;
	}

	/**
	 * Returns sizes as text: a list or map gives its size, a string its length, and a file value
	 * its path length. Empty lists, maps and strings give "0", and a list of three items gives
	 * "3". A file value without a usable path, or any other type, goes through String.valueOf
	 * unchanged.
	 */
	private String getLengthofObject(Object operand) {
		if (ArrayList.class.isInstance(operand)) {
			ArrayList<Object> listObj = (ArrayList<Object>) operand;
			if (listObj != null && !listObj.isEmpty()) {
				operand = listObj.size();
			} else {
				operand = "0";
			}
		} else if (LinkedHashMap.class.isInstance(operand)) {
			LinkedHashMap<String, Object> listObj = (LinkedHashMap<String, Object>) operand;
			if (listObj != null && !listObj.isEmpty()) {
				operand = listObj.size();
			} else {
				operand = "0";
			}
		} else if (String.class.isInstance(operand)) {
			if (TextUtils.isEmpty(String.valueOf(operand))) {
				operand = "0";
			} else {
				operand = String.valueOf(operand).length();
			}

		} else if (FileDataPost.class.isInstance(operand)) {
			FileDataPost fileDataPost = (FileDataPost) operand;
			if (!TextUtils.isEmpty(fileDataPost.filePath) && !fileDataPost.filePath.equalsIgnoreCase("null")) {
				operand = fileDataPost.filePath.length();
			}
		}

		return String.valueOf(operand);
	}

	public ArrayList<Object> getListResponseData() {
		return listResponseData;
	}

	public void setListResponseData(ArrayList<Object> listResponseData) {
		this.listResponseData = listResponseData;
	}

	/**
	 * Unlike the isSatisfy loops, spaces become underscores here: "not equals" gives NOT_EQUALS
	 * and "is greater than" gives IS_GREATER_THAN. An empty or unknown operator leaves the
	 * constant null, and the overload below then returns false.
	 */
	public boolean checkCondition(String operator, Object operand1, Object operand2) {

		CONDITION_OPERATORS eConditionOperator = null;
		try {
			if (!TextUtils.isEmpty(operator))
				eConditionOperator = CONDITION_OPERATORS.valueOf(operator.replaceAll(" ", "_").toUpperCase(Locale.US));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return checkCondition(eConditionOperator, operand1, operand2);
	}

	/**
	 * Evaluate the operator on two string operands; any other operand type
	 * gives false.
	 */
	public boolean checkCondition(CONDITION_OPERATORS eConditionOperator, Object operand1, Object operand2) {
		boolean result = false;
		// Both operands must already be Strings; a number, null or any other object gives false
		// for every operator, EMPTY included.
		if (operand1 instanceof String && operand2 instanceof String) {
			String op1 = (String) operand1;
			String op2 = (String) operand2;
			if (eConditionOperator != null) {
				switch (eConditionOperator) {
				case EQUALS:
					if (op1 == null)
						result = (op1 == op2);
					else
						result = op1.equalsIgnoreCase(op2);
					break;
				case NOTEQUALS:
				case NOT_EQUALS:
					if (op1 == null)
						result = (op1 != op2);
					else
						result = !op1.equalsIgnoreCase(op2);
					break;
				case IS_GREATER_THAN:
				// Every ordering operator, in all its spellings, goes to compare, which parses
				// both sides as numbers.
				case LESS_THAN:
				case ISLESSTHAN:
				case ISLESSOREQUALS:
				case ISGREATEROREQUALS:
				case IS_GREATER_OR_EQUALS:
				case IS_LESS_OR_EQUALS:
				case IS_LESS_THAN:
				case ISGREATERTHAN:
					result = compare(op1, op2, eConditionOperator);
					break;
				case IS_EMAIL_VALID:
					if (!TextUtils.isEmpty(op1))
						result = CommonUtils.EMAIL_ADDRESS_PATTERN.matcher(op1).matches();
					break;
				case AGE_ABOVE:
					// AGE_ABOVE and AGE_BELOW share one method, with the flag choosing the
					// direction. The date must be in yyyy-MM-dd form here, since no custom pattern
					// is read.
					result = isAgeAbove(op1, op2, true);
					break;
				case AGE_BELOW:
					result = isAgeAbove(op1, op2, false);
					break;
				case CONTAINS:
					if (op1 != null)
						result = op1.trim().contains(op2);
					break;
				case DOES_NOT_CONTAINS:
					if (op1 != null)
						result = !op1.trim().contains(op2);
					break;
				case EMPTY:
					// TextUtils.isEmpty counts only null or zero-length text, so " " is not empty.
					result = TextUtils.isEmpty(op1);
					break;
				case NOT_EMPTY:
					result = !TextUtils.isEmpty(op1);
					break;
				case BEGINS_WITH:
					// An empty op2 gives true, since every string starts with "".
					if (op1 != null)
						result = op1.startsWith(op2);
					break;
				case ENDS_WITH:
					if (op1 != null)
						result = op1.endsWith(op2);
					break;
				case NOT_BEGINS_WITH:
					if (op1 != null)
						result = !op1.startsWith(op2);
					break;
				case NOT_ENDS_WITH:
					if (op1 != null)
						result = !op1.endsWith(op2);
					break;
				default:
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Compare two numeric strings with the given operator; other operators
	 * are treated as greater than.
	 */
	public boolean compare(String op1, String op2, CONDITION_OPERATORS eConditionOperator) {
		boolean isDoubleFirst = false;
		boolean isDoubleSecond = false;
		// Both default to zero, so empty operands compare as 0.
		Number firstNumber = getOperantNumbers("0");
		Number secondNumber = getOperantNumbers("0");
		if (op1 != null && op2 != null) {
			try {

				if (!TextUtils.isEmpty(op1)) {
					if (!isDoubleFirst && CommonUtils.isDouble(op1)) {
						isDoubleFirst = true;
					} else {
						isDoubleFirst = false;
					}
					firstNumber = getOperantNumbers(op1);
				}
				if (!TextUtils.isEmpty(op2)) {
					if (!isDoubleSecond && CommonUtils.isDouble(op2)) {
						isDoubleSecond = true;
					} else {
						isDoubleSecond = false;
					}
					secondNumber = getOperantNumbers(op2);
				}
			} catch (Exception e) {
				// After an exception, the values parsed so far are still compared below.
				LOGHB.e(LOG + " IS_GREATER_THAN ", e.getMessage());
			}
		}

		// One flagged operand switches the comparison to doubleValue; otherwise intValue drops any
		// fraction.
		if (isDoubleFirst || isDoubleSecond) {
			isDoubleFirst = true;
		}

		boolean result = false;
		switch (eConditionOperator) {
		case LESS_THAN:
		case ISLESSTHAN:
		case IS_LESS_THAN:
			if (isDoubleFirst) {
				result = firstNumber.doubleValue() < secondNumber.doubleValue();
			} else {
				result = firstNumber.intValue() < secondNumber.intValue();
			}
			break;
		case IS_GREATER_THAN:
		case ISGREATERTHAN:
			if (isDoubleFirst) {
				result = firstNumber.doubleValue() > secondNumber.doubleValue();
			} else {
				result = firstNumber.intValue() > secondNumber.intValue();
			}
			break;
		case ISLESSOREQUALS:
		case IS_LESS_OR_EQUALS:
			if (isDoubleFirst) {
				result = firstNumber.doubleValue() <= secondNumber.doubleValue();
			} else {
				result = firstNumber.intValue() <= secondNumber.intValue();
			}
			break;
		case IS_GREATER_OR_EQUALS:
		case ISGREATEROREQUALS:
			if (isDoubleFirst) {
				result = firstNumber.doubleValue() >= secondNumber.doubleValue();
			} else {
				result = firstNumber.intValue() >= secondNumber.intValue();
			}
			break;
		// Any operator not listed above is treated as greater-than.
		default:
			if (isDoubleFirst) {
				result = firstNumber.doubleValue() > secondNumber.doubleValue();
			} else {
				result = firstNumber.intValue() > secondNumber.intValue();
			}
		}

		return result;
	}

	/**
	 * Check the age of the "yyyy-MM-dd" date in op1 against the age limit in
	 * op2; above when isAbove is true, below otherwise.
	 */
	public boolean isAgeAbove(String op1, String op2, boolean isAbove) {
		boolean isAged = false;
		if (op1 != null && op2 != null) {

			String dateFormat = "yyyy-MM-dd";

			// The date must use yyyy-MM-dd. A non-numeric op2 makes Integer.parseInt throw
			// NumberFormatException, which this method does not catch.
			Date date = DateTimePickerUtils.getDateFromString(op1, dateFormat);
			Calendar cal = Calendar.getInstance();
			// The cutoff is today at midnight, moved back op2 years. With op2 = 21, a date before
			// the cutoff counts as above and one after it as below; the cutoff day itself is
			// neither.
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - Integer.parseInt(op2));
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Calendar calSelectedDate = Calendar.getInstance();
			calSelectedDate.setTime(date);
			calSelectedDate.set(Calendar.SECOND, 0);
			calSelectedDate.set(Calendar.HOUR, 0);
			calSelectedDate.set(Calendar.HOUR_OF_DAY, 0);
			calSelectedDate.set(Calendar.MINUTE, 0);
			calSelectedDate.set(Calendar.MILLISECOND, 0);
			if (isAbove)
				isAged = cal.getTimeInMillis() > (calSelectedDate.getTimeInMillis());
			else
				isAged = cal.getTimeInMillis() < (calSelectedDate.getTimeInMillis());
		}
		return isAged;
	}

}
