/*
 * Checks field values against textual validation rules, resolving each rule string to a
 * VALIDATION_TYPE and applying the matching numeric, length, pattern, equality or whitespace test.
 * A rule is resolved first by parsing it with CommonUtils and, if that fails, by looking for known
 * rule names inside the text. The list form writes a pass/fail flag into each ValidationDetail and
 * stops at the first failure, while the string form returns a boolean. Cross-field rules
 * (ISEQUALS, STARTSWITH) read another control's current value through the fragment's
 * ParametersHandler, so the fragment passed to the constructor must be usable whenever those rules
 * are checked.
 */
package com.renmetra.lib.config.validationhandler;

import android.util.Log;
import android.webkit.URLUtil;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.config.parameterhandler.ParametersHandler;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags.VALIDATION_TYPE;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class ValidationHelper {

	/**
	 * Only state the helper holds; it is used solely to reach the ParametersHandler for
	 * cross-field rules.
	 */
	private CITCoreFragment citCoreFragment;
	/**
	 * Class name used as the prefix of every LOGHB error tag written here.
	 */
	private final static String LOG=ValidationHelper.class.getName();

	/**
	 * The fragment is stored without a check; a null fragment only fails later, when
	 * getParametersHandler is called for an ISEQUALS or STARTSWITH rule.
	 */
	public ValidationHelper(CITCoreFragment citCoreFragment) {
		super();
		this.citCoreFragment = citCoreFragment;
	}

	// Returns the first detail that fails its rule, or null when all pass.
	public ValidationDetail checkValidation(
			ArrayList<ValidationDetail> listValidationDetails) {
		// Declared outside the try so the outer catch can still see which detail was being checked
		// when an exception escaped, mark it failed and return it.
		ValidationDetail currentDetail = null;
		try{
			VALIDATION_TYPE eValiDationType;
			// Stays null unless a detail ends its check with isValidated() false, so null means no
			// failure was found.
			ValidationDetail errorValidationDetail = null;

			for (ValidationDetail validationDetail : listValidationDetails) {
				currentDetail = validationDetail;

				// A detail with an empty rule is neither checked nor able to be reported as a
				// failure, whatever its validated flag holds.
				String rule = validationDetail.getValidationRule();

				if(!CITActivity.isEmpty(rule)) {

					if (!CITActivity.isEmpty(rule)) {
						eValiDationType = null;

						// Normalisation makes the lookup ignore case and spaces: "Max Length(5)"
						// becomes "MAXLENGTH(5)" before it is handed to getValidationRuleType.
						rule = rule.toUpperCase(Locale.getDefault())
								.replace(" ", "").trim();

						try {
							// An unknown enum name only logs here, so the substring fallback below
							// gets a chance to resolve the rule.
							eValiDationType = VALIDATION_TYPE.valueOf(CommonUtils
									.getValidationRuleType(rule));
						} catch (IllegalArgumentException e) {
							Log.e("Validation Helper", "Error!! Rule not found >> "
									+ rule);
						}

						// Fall back to matching known rule names inside the rule text
						if (eValiDationType == null) {

							// The contains checks run in order, so the first hit wins: a rule
							// holding both "minlength" and "required" resolves to MINLENGTH, and
							// "isequal(pwd)" misses "isequals" and "required" but matches
							// "isequal", giving ISEQUALS.
							rule = rule.toLowerCase(Locale.getDefault());

							if (rule.contains("minlength")) {
								eValiDationType = VALIDATION_TYPE.MINLENGTH;
							} else if (rule.contains("isequals")) {
								eValiDationType = VALIDATION_TYPE.ISEQUALS;
							} else if (rule.contains(VALIDATION_TYPE.REQUIRED
									.name().toLowerCase())) {
								eValiDationType = VALIDATION_TYPE.REQUIRED;
							} else if (rule.contains("isequal")) {
								eValiDationType = VALIDATION_TYPE.ISEQUALS;
							} else if (rule.contains("maxlength")) {
								eValiDationType = VALIDATION_TYPE.MAXLENGTH;
							} else if (rule.contains("email")) {
								eValiDationType = VALIDATION_TYPE.EMAIL;
							} else if (rule.contains("is_greater_than")) {
								eValiDationType = VALIDATION_TYPE.IS_GREATER_THAN;
							} else if (rule.contains("less_than")) {
								eValiDationType = VALIDATION_TYPE.LESS_THAN;
							}
						}

						// An unresolvable rule skips the failure check below as well, so it can
						// never stop the loop or be returned.
						if (eValiDationType == null) {
							continue;
						}

						// Empty values fail the numeric rules and STARTSWITH but pass the format
						// rules (EMAIL, PHONE_NUMBER, pattern, URL, whitespace), which leaves
						// presence to be enforced by a separate REQUIRED rule.
						switch (eValiDationType) {
						case MAXVALUE:

							if (CITActivity.isEmpty(String.valueOf(validationDetail
									.getValue()))) {

								validationDetail.setValidated(false);

							} else {

								if (!CITActivity.isEmpty(validationDetail
										.getCompareValueFromRule())) {

									// Inclusive upper bound: value "12.5" with compare value "10"
									// gives 12.5 <= 10, so the check fails. A compare value of
									// "12.5" passes.
									validationDetail.setValidated(Double
											.parseDouble(String
													.valueOf(validationDetail
															.getValue())) <= Double
													.parseDouble(validationDetail
															.getCompareValueFromRule()));

								} else {

									validationDetail.setValidated(true);

								}
							}

							break;

						case LESS_THAN:

							if (CITActivity.isEmpty(String.valueOf(validationDetail
									.getValue()))) {

								validationDetail.setValidated(false);

							} else {

								if (!CITActivity.isEmpty(validationDetail
										.getCompareValueFromRule())) {

									// Strict, unlike MAXVALUE: value "10" against "10" fails here
									// but would pass MAXVALUE.
									validationDetail.setValidated(Double
											.parseDouble(String
													.valueOf(validationDetail
															.getValue())) < Double
													.parseDouble(validationDetail
															.getCompareValueFromRule()));

								} else {

									validationDetail.setValidated(true);

								}
							}

							break;

						case IS_GREATER_THAN:

							if (CITActivity.isEmpty(String.valueOf(validationDetail
									.getValue()))) {

								validationDetail.setValidated(false);

							} else {

								if (!CITActivity.isEmpty(validationDetail
										.getCompareValueFromRule())) {

									// Strict lower bound: "10" against "10" fails, while MINVALUE
									// below accepts it because it uses >=.
									validationDetail.setValidated(Double
											.parseDouble(String
													.valueOf(validationDetail
															.getValue())) > Double
													.parseDouble(validationDetail
															.getCompareValueFromRule()));

								} else {

									validationDetail.setValidated(true);

								}
							}

							break;

						case MINVALUE:

							String value = String.valueOf(validationDetail.getValue());

							if (CITActivity.isEmpty(value)) {
								validationDetail.setValidated(false);
							} else {

								String minval = validationDetail
										.getCompareValueFromRule();

								if (!CITActivity.isEmpty(minval)) {
									validationDetail.setValidated(Double
											.parseDouble(value) >= Double
											.parseDouble(minval));
								} else {
									validationDetail.setValidated(true);
								}
							}
							break;

						case EMAIL:

							if (CITActivity.isEmpty(String.valueOf(validationDetail
									.getValue()))) {

								validationDetail.setValidated(true);

							} else {

								// matches() requires the whole string to fit the pattern, not just
								// a substring of it.
								validationDetail.setValidated(CommonUtils.EMAIL_ADDRESS_PATTERN
										.matcher(
												String.valueOf(validationDetail
														.getValue())).matches());

							}

							break;

						case PHONE_NUMBER:

							if (CITActivity.isEmpty(String.valueOf(validationDetail
									.getValue()))) {

								validationDetail.setValidated(true);

							} else {

								validationDetail
								.setValidated(CommonUtils.PHONE_NUMBER_PATTERN
										.matcher(
												String.valueOf(validationDetail
														.getValue())).matches());

							}

							break;

						case ISEQUAL:
						case ISEQUALS:

							// For equality rules the compare value is the ID of another control on
							// the current page, not a literal to compare against.
							String equalsInputID = validationDetail
									.getCompareValueFromRule();

							String value1 = String.valueOf(validationDetail
									.getValue());

							if (!CITActivity.isEmpty(equalsInputID)) {

								// Fetches the other control's current value by ID; String.valueOf
								// turns a null result into the text "null".
								String equalsInputValue = String
										.valueOf(getParametersHandler()
												.getCurrentPageControlValue(
														equalsInputID, true));

								// Both empty counts as equal. When exactly one side is empty, the
								// empty branch below sets nothing and the detail keeps whatever
								// flag it already held.
								if (CITActivity.isEmpty(value1)
										&& CITActivity.isEmpty(equalsInputValue)) {

									validationDetail.setValidated(true);

								} else if (CITActivity.isEmpty(value1)
										|| CITActivity.isEmpty(equalsInputValue)) {

								} else {
									// Exact, case-sensitive comparison: "Abc" and "abc" fail.
									validationDetail.setValidated(value1
											.equals(equalsInputValue));

								}

							} else {

								// An equality rule without a control ID always fails.
								validationDetail.setValidated(false);

							}
							break;

						case REQUIRED:

							// String.valueOf turns a null value into the text "null", which
							// reaches isEmpty as four characters.
							validationDetail.setValidated(!CITActivity
									.isEmpty(String.valueOf(validationDetail
											.getValue())));
							break;

						case MINLENGTH:

							if (CITActivity.isEmpty(String.valueOf(validationDetail
									.getValue()))) {
								validationDetail.setValidated(true);
							} else {

								if (!CITActivity.isEmpty(validationDetail
										.getCompareValueFromRule())) {

									// Length is compared against the integer in the rule: "abc"
									// with compare value "4" gives 3 >= 4, so the check fails.
									validationDetail.setValidated(String
											.valueOf(validationDetail.getValue())
											.length() >= Integer
											.valueOf(
													validationDetail
															.getCompareValueFromRule())
															.intValue());

								} else {

									validationDetail.setValidated(true);

								}
							}

							break;

						case MAXLENGTH:

							// No empty check here, so an empty value passes with length 0, and a
							// missing or non-numeric compare value makes Integer.valueOf throw
							// into the outer catch. Example: "abcd" with "3" gives 4 <= 3 and
							// fails.
							validationDetail.setValidated(String.valueOf(
									validationDetail.getValue()).length() <= Integer
									.valueOf(
											validationDetail
													.getCompareValueFromRule())
													.intValue());
							break;

						case STARTSWITH:

							if (CITActivity.isEmpty(String.valueOf(validationDetail
									.getValue()))) {

								validationDetail.setValidated(false);

							} else {
								if (!CITActivity.isEmpty(validationDetail
										.getCompareValueFromRule())) {

									// The compare value names another control; its current value
									// is the required prefix of this value.
									String equalsInputValue = String
											.valueOf(getParametersHandler()
													.getCurrentPageControlValue(
															validationDetail
																	.getCompareValueFromRule(),
																	true));

									// If the referenced control is empty, or no control ID is
									// given, no flag is set and the detail keeps its earlier
									// state.
									if (!CITActivity
											.isEmpty(equalsInputValue)) {
										validationDetail.setValidated(String
												.valueOf(
														validationDetail
																.getValue())
																.startsWith(equalsInputValue));
									}
								}
							}

							break;

						case ALPHA_NUMERIC:

							if (CITActivity.isEmpty(String.valueOf(validationDetail
									.getValue()))) {
								validationDetail.setValidated(true);
							} else {
								// removeSpace strips spaces and newlines before matching, so "ab
								// 12" is tested as "ab12". The same applies to
								// ALPHA_NUMERIC_INCLUSIVE, NAME and NUMBER_ONLY.
								validationDetail
								.setValidated(CommonUtils.ALPHA_NUMERIC_PATTERN
										.matcher(
												removeSpace(String
														.valueOf(validationDetail
																.getValue())))
																.matches());
							}
							break;

						case ALPHA_NUMERIC_INCLUSIVE:

							if (CITActivity.isEmpty(String.valueOf(validationDetail
									.getValue()))) {
								validationDetail.setValidated(true);
							} else {
								validationDetail
								.setValidated(CommonUtils.ALPHA_NUMERIC_INC_PATTERN
										.matcher(
												removeSpace(String
														.valueOf(validationDetail
																.getValue())))
																.matches());
							}
							break;

						case MAXYEAR:

							if (CITActivity.isEmpty(String.valueOf(validationDetail
									.getValue()))) {
								validationDetail.setValidated(true);
							}

							// This case only ever sets the flag to true; when both the value and
							// the compare value are present, the detail keeps its earlier flag.
							String maxYear = validationDetail
									.getCompareValueFromRule();

							if (CITActivity.isEmpty(maxYear)) {
								validationDetail.setValidated(true);
							}
							break;

						case NAME:

							if (CITActivity.isEmpty(String.valueOf(validationDetail
									.getValue()))) {
								validationDetail.setValidated(true);
							} else {
								validationDetail.setValidated(CommonUtils.NAME_PATTERN
										.matcher(
												removeSpace(String
														.valueOf(validationDetail
																.getValue())))
																.matches());
							}
							break;

						case REGEX:

							if (CITActivity.isEmpty(String.valueOf(validationDetail
									.getValue()))) {
								validationDetail.setValidated(true);
							} else {

								String regex = validationDetail
										.getCompareValueFromRule();

								if (CITActivity.isEmpty(regex)) {
									validationDetail.setValidated(true);
								} else {
									// The rule's pattern is compiled on every call and must match
									// the whole unmodified value, so spaces are not stripped here.
									validationDetail
									.setValidated(Pattern
											.compile(regex)
											.matcher(
													String.valueOf(validationDetail
															.getValue()))
															.matches());
								}
							}

							break;

						case NUMBER_ONLY:

							if (CITActivity.isEmpty(String.valueOf(validationDetail
									.getValue()))) {
								validationDetail.setValidated(true);
							} else {
								validationDetail
								.setValidated(CommonUtils.NUMBER_PATTERN
										.matcher(
												removeSpace(String
														.valueOf(validationDetail
																.getValue())))
																.matches());
							}

							break;

						case NOT_ALLOW_PRE_AND_POST_SPACE:

							if (CITActivity.isEmpty(String.valueOf(validationDetail
									.getValue()))) {
								validationDetail.setValidated(true);
							} else {

								// trim removes leading and trailing characters up to U+0020, so "
								// ab" (length 3 versus 2) and "ab\t" both fail.
								validationDetail
								.setValidated(String
										.valueOf(
												validationDetail
														.getValue())
														.length() == String
														.valueOf(
																validationDetail
																		.getValue())
																		.trim()
																		.length());
							}

							break;

						case URL: {
							// Exceptions are caught locally, so a failure here leaves the flag
							// unchanged and the loop goes on instead of ending in the outer catch.
							try {
								if (CITActivity.isEmpty(String.valueOf(validationDetail.getValue()))) {
									validationDetail.setValidated(true);
								} else {
									validationDetail
											.setValidated(URLUtil.isValidUrl(String.valueOf(validationDetail.getValue())));
								}
							} catch (Exception e) {
								LOGHB.e(LOG + " isValidURL ", e.getMessage());
							}
						}
						break;


						case NOWHITESPACE:

							if (CITActivity.isEmpty(String.valueOf(validationDetail
									.getValue()))) {

								validationDetail.setValidated(true);

							} else {

								// Only the plain space character is rejected; tabs and newlines
								// pass.
								validationDetail
										.setValidated(!String.valueOf(validationDetail.getValue()).contains(" "));

							}

							break;
						}

					}

					// Checking stops at the first failing detail, and later details are left with
					// whatever flags they had.
					if (!validationDetail.isValidated()) {
						errorValidationDetail = validationDetail;
						break;
					}
				}
			}
			// Any exception raised while checking ends the loop, for example parseDouble on a
			// non-numeric value or an invalid regex. The outer catch logs it and the method
			// returns the detail that was being checked.
			return errorValidationDetail;
		}catch (Exception e){
			LOGHB.e(LOG + " checkValidation ", e.getMessage());
			// If the list itself is null, the for loop throws before any detail is taken, so
			// currentDetail stays null and the method returns null as if everything had passed.
			if (currentDetail != null) {
				currentDetail.setValidated(false);
				return currentDetail;
			}
		}
		return null;
	}

	public String removeSpace(String stringToValidate) {

		// Removes every space and newline but not tabs or other whitespace; "a b\nc" becomes
		// "abc". A null argument throws.
		return stringToValidate.replaceAll(" ", "").replaceAll("\n", "");
	}

	public ParametersHandler getParametersHandler() {
		// Resolved through the fragment on each call rather than cached, so it reflects the
		// fragment's current handler.
		return citCoreFragment.getParametersHandler();
	}

	

	/**
	 * Checks one value against one rule string and returns the result directly, using the same
	 * resolution and empty-value policy as the list form. Unlike the list form it has no
	 * surrounding try, so parse and regex exceptions reach the caller. Any case that breaks out of
	 * the switch instead of returning ends at the final false.
	 */
	public boolean checkValidation(String value, String rule) {
		if (!CITActivity.isEmpty(rule)) {
			VALIDATION_TYPE eValiDationType = null;

			// The compare value is taken from the raw rule before it is upper-cased and stripped
			// of spaces, so whatever it extracts keeps its original case. This matters for regexes
			// and control IDs.
			String compareValueFromRule = CommonUtils.getBracketLength(rule);

			rule = rule.toUpperCase(Locale.getDefault()).replace(" ", "")
					.trim();

			try {
				eValiDationType = VALIDATION_TYPE.valueOf(CommonUtils
						.getValidationRuleType(rule));
			} catch (IllegalArgumentException e) {
				Log.e("Validation Helper", "Error!! Rule not found >> " + rule);
			}

			// Fall back to matching known rule names inside the rule text
			if (eValiDationType == null) {

				rule = rule.toLowerCase(Locale.getDefault());

				if (rule.contains("minlength")) {
					eValiDationType = VALIDATION_TYPE.MINLENGTH;
				} else if (rule.contains("isequals")) {
					eValiDationType = VALIDATION_TYPE.ISEQUALS;
				} else if (rule.contains(VALIDATION_TYPE.REQUIRED.name()
						.toLowerCase())) {
					eValiDationType = VALIDATION_TYPE.REQUIRED;
				} else if (rule.contains("isequal")) {
					eValiDationType = VALIDATION_TYPE.ISEQUALS;
				} else if (rule.contains("maxlength")) {
					eValiDationType = VALIDATION_TYPE.MAXLENGTH;
				} else if (rule.contains("email")) {
					eValiDationType = VALIDATION_TYPE.EMAIL;
				} else if (rule.contains("is_greater_than")) {
					eValiDationType = VALIDATION_TYPE.IS_GREATER_THAN;
				} else if (rule.contains("less_than")) {
					eValiDationType = VALIDATION_TYPE.LESS_THAN;
				}

			}

			// An unresolvable rule fails here, whereas the list form skips it.
			if (eValiDationType == null) {
				return false;
			}

			switch (eValiDationType) {

			case MAXVALUE:

				// A null value becomes the text "null" through String.valueOf before isEmpty sees
				// it.
				if (CITActivity.isEmpty(String.valueOf(value))) {

					return false;

				} else {

					if (!CITActivity.isEmpty(compareValueFromRule)) {

						// A non-numeric value or compare value makes parseDouble throw a
						// NumberFormatException out of this method.
						return Double.parseDouble(String.valueOf(value)) <= Double
								.parseDouble(compareValueFromRule);

					} else {

						return true;

					}
				}

			case LESS_THAN:

				if (CITActivity.isEmpty(String.valueOf(value))) {

					return false;

				} else {

					if (!CITActivity.isEmpty(compareValueFromRule)) {

						return Double.parseDouble(String.valueOf(value)) < Double
								.parseDouble(compareValueFromRule);

					} else {

						return true;

					}
				}

			case IS_GREATER_THAN:

				if (CITActivity.isEmpty(String.valueOf(value))) {

					return false;

				} else {

					if (!CITActivity.isEmpty(compareValueFromRule)) {

						return Double.parseDouble(String.valueOf(value)) > Double
								.parseDouble(compareValueFromRule);

					} else {

						return true;

					}
				}

			case MINVALUE:

				String valueString = String.valueOf(value);

				if (CITActivity.isEmpty(valueString)) {

					return false;

				} else {

					String minval = compareValueFromRule;

					if (!CITActivity.isEmpty(minval)) {

						return Double.parseDouble(valueString) >= Double
								.parseDouble(minval);

					} else {

						return true;

					}
				}

			case EMAIL:

				if (CITActivity.isEmpty(String.valueOf(value))) {

					return true;

				} else {

					return CommonUtils.EMAIL_ADDRESS_PATTERN
							.matcher(String.valueOf(value)).matches();
				}

			case PHONE_NUMBER:

				if (CITActivity.isEmpty(String.valueOf(value))) {

					return true;

				} else {

					return CommonUtils.PHONE_NUMBER_PATTERN.matcher(
							String.valueOf(value)).matches();

				}

			case ISEQUAL:
			case ISEQUALS:

				String equalsInputID = compareValueFromRule;

				String valueString1 = String.valueOf(value);

				if (!CITActivity.isEmpty(equalsInputID)) {

					String equalsInputValue = String
							.valueOf(getParametersHandler()
									.getCurrentPageControlValue(equalsInputID,
											true));

					// When exactly one side is empty, neither branch returns, and the case breaks
					// to the final false.
					if (CITActivity.isEmpty(valueString1)
							&& CITActivity.isEmpty(equalsInputValue)) {

						return true;

					} else if (!CITActivity.isEmpty(valueString1)
							&& !CITActivity.isEmpty(equalsInputValue)) {
						return valueString1.equals(equalsInputValue);
					}

				} else {

					return false;

				}

				break;

			case REQUIRED:

				return !CITActivity.isEmpty(String.valueOf(value));

			case MINLENGTH:

				if (CITActivity.isEmpty(String.valueOf(value))) {

					return true;

				} else {

					if (!CITActivity.isEmpty(compareValueFromRule)) {

						return String.valueOf(value).length() >= Integer
								.valueOf(compareValueFromRule).intValue();

					} else {

						return true;
					}
				}

			// Unlike the list form, an empty value returns true before the compare value is
			// parsed. A missing compare value still makes Integer.valueOf throw for a non-empty
			// value.
			case MAXLENGTH:

				if (CITActivity.isEmpty(String.valueOf(value))) {

					return true;

				} else {

					return String.valueOf(value).length() <= Integer.valueOf(
							compareValueFromRule).intValue();
				}

			case STARTSWITH:

				if (CITActivity.isEmpty(String.valueOf(value))) {

					return false;

				} else {

					if (!CITActivity.isEmpty(compareValueFromRule)) {

						String equalsInputValue = String
								.valueOf(getParametersHandler()
										.getCurrentPageControlValue(
												compareValueFromRule, true));

						if (!CITActivity.isEmpty(equalsInputValue)) {

							return String.valueOf(value).startsWith(
									(equalsInputValue));

						}
					}
				}

				// Reached when there is no control ID or the referenced control is empty, so the
				// result is false.
				break;

			case ALPHA_NUMERIC:

				if (CITActivity.isEmpty(String.valueOf(value))) {

					return true;

				} else {

					return CommonUtils.ALPHA_NUMERIC_PATTERN.matcher(
							removeSpace(String.valueOf(value))).matches();
				}

			case ALPHA_NUMERIC_INCLUSIVE:

				if (CITActivity.isEmpty(String.valueOf(value))) {

					return true;

				} else {

					return CommonUtils.ALPHA_NUMERIC_INC_PATTERN.matcher(
							removeSpace(String.valueOf(value))).matches();
				}

			case MAXYEAR:

				if (CITActivity.isEmpty(String.valueOf(value))) {

					return true;

				} else {

					String maxYear = compareValueFromRule;

					if (CITActivity.isEmpty(maxYear)) {

						return true;

					}
				}

				// Reached when both the value and the compare value are present, giving false.
				break;

			case NAME:

				if (CITActivity.isEmpty(String.valueOf(value))) {

					return true;

				} else {

					return CommonUtils.NAME_PATTERN.matcher(
							removeSpace(String.valueOf(value))).matches();
				}

			case REGEX:

				if (CITActivity.isEmpty(String.valueOf(value))) {

					return true;

				} else {

					String regex = compareValueFromRule;

					if (CITActivity.isEmpty(regex)) {

						return true;

					} else {
						// An invalid pattern throws PatternSyntaxException to the caller.
						return Pattern.compile(regex)
								.matcher(String.valueOf(value)).matches();
					}
				}

			case NUMBER_ONLY:

				if (CITActivity.isEmpty(String.valueOf(value))) {

					return true;

				} else {
					return CommonUtils.NUMBER_PATTERN.matcher(
							removeSpace(String.valueOf(value))).matches();
				}

			case NOT_ALLOW_PRE_AND_POST_SPACE:

				if (CITActivity.isEmpty(String.valueOf(value))) {

					return true;

				} else {

					return String.valueOf(value).length() == String.valueOf(
							value).trim().length();

				}

			case URL: {
				try {
					if (CITActivity.isEmpty(String.valueOf(value))) {
						return true;
					} else {

						return URLUtil.isValidUrl(String.valueOf(value));
					}
				} catch (Exception e) {
					// An exception here is logged and the case breaks, so the result becomes
					// false.
					LOGHB.e(LOG + " isValidURL ", e.getMessage());
				}
			}
			break;

			case NOWHITESPACE:

				if (CITActivity.isEmpty(String.valueOf(value))) {

					return true;

				} else {
					// Uses value directly rather than String.valueOf, and rejects only the plain
					// space character.
					return !value.contains(" ");
				}
			}

		}
		// Shared result for an empty rule and for every case that breaks out of the switch without
		// returning.
		return false;
	}

}
