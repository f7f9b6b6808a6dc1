package com.teldavo.localdbutils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.torririo.livepreviw.FileUtils;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.lib.database.DBManager;
import com.teldavo.lib.database.DataResponseModel;
import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.FileUtility;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.DeviceInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <p>
 * HBQueryHandler class will process json query object and return the expected
 * query from settings.
 * </p>
 * 
 */
public class HBQueryHandler {

	private static HashMap<String, String> mapOperator = new HashMap<String, String>();

	protected WeakReference<Context> mContextWeakReference;
	private DBManager db;
	private LinkedHashMap<String, Object> mapSetting;
	private Locale mLocale;
	protected final String QUERY_TAG = "QueryHandler";
	private String cachedirPath;

	public HBQueryHandler(Context context, DBManager db) {
		this.db = db;
		mLocale = Locale.US;
		this.mContextWeakReference = new WeakReference<Context>(context);
		cachedirPath = context.getExternalCacheDir() + File.separator;
	}

	/**
	 * <p>
	 * It will return all types of operators, which implemented on database
	 * query execution.
	 * </p>
	 * 
	 * @return {@link HashMap} containing mapping of CIT operator to its SQL
	 *         operator
	 */
	public static HashMap getOperatorMap() {

		if (mapOperator == null) {
			mapOperator = new HashMap<String, String>();
		}
		mapOperator.put("eq", "=");
		mapOperator.put("=", "=");

		mapOperator.put("gt", ">");
		mapOperator.put(">", ">");

		mapOperator.put("ge", ">=");
		mapOperator.put(">=", ">=");

		mapOperator.put("lt", "<");
		mapOperator.put("<", "<");

		mapOperator.put("le", "<=");
		mapOperator.put("<=", "<=");

		mapOperator.put("ne", "!=");
		mapOperator.put("!=", "!=");

		mapOperator.put("li", "like");
		mapOperator.put("like", "like");

		mapOperator.put("lis", "LIKE %s%");
		mapOperator.put("LIKE %s%", "LIKE %s%");

		mapOperator.put("bw", "LIKE %s%");

		mapOperator.put("LIE", "LIKE %%s");
		mapOperator.put("LIKE %%s", "LIKE %%s");

		mapOperator.put("ew", "LIKE %%s");

		mapOperator.put("LIKE_BOTH", "LIKE %%s");

		return mapOperator;
	}

	/**
	 * <p>
	 * This {@link ArrayList} will contains the Hash Map, where {@link HashMap}
	 * contains field and value retrieve from database with key like, constant
	 * Strings.
	 * </p>
	 * 
	 * @param mapInputParams
	 *            {@link Map} contains input parameters
	 * @param jsonQuerySettings
	 *            {@link JSONObject} contains query settings
	 * @param mapSetting
	 *            {@link Map} contains other information like count and message
	 * @return {@link ArrayList} contains data from query execution, else null.
	 */
	public ArrayList<Object> executeQueryBySettings(Map<String, Object> mapInputParams, JSONObject jsonQuerySettings,
			LinkedHashMap<String, Object> mapSetting) {
		String[] strSelectSplit;
		JSONObject jsonQuery, jsonQueryTables, jsonQueryFields;
		try {
			this.mapSetting = mapSetting;
			if (jsonQuerySettings != null) {
				jsonQuery = jsonQuerySettings.optJSONObject("query");
				jsonQueryTables = jsonQuerySettings.optJSONObject("query_tables");
				jsonQueryFields = jsonQuerySettings.optJSONObject("query_fields");

				// FOR CUSTOM QUERY
				if (jsonQuery != null && "Custom".equalsIgnoreCase(jsonQuery.optString("main_type"))) {
					ArrayList<Object> arrayResult;
					try {
						strSelectSplit = getCustomQuery(jsonQuery, mapInputParams);
						if (strSelectSplit != null && strSelectSplit.length > 0 && strSelectSplit[0] != null) {
							LOGHB.i(QUERY_TAG, "Custom Query >>" + strSelectSplit[0]);
							DataResponseModel clsDataResponseModel = db.rawQuery(strSelectSplit[0]);

							if (clsDataResponseModel != null) {
								arrayResult = clsDataResponseModel.getData();
							} else {
								return null;
							}

							if (LOGHB.ENABLE_LOG && strSelectSplit[0].toLowerCase(Locale.US).contains("select")) {
								if (arrayResult != null && !arrayResult.isEmpty()) {
									for (Object object : arrayResult) {
										try {
											LinkedHashMap<String, Object> mapOutput = (LinkedHashMap<String, Object>) object;
											CommonUtils.printMap("QUERY_OUTPUT", mapOutput);
										} catch (Exception e) {
										}
									}
								}
							}

							if ("1".equalsIgnoreCase(jsonQuery.optString("max_rec"))) {
								if (arrayResult != null) {
									int size = arrayResult.size();
									LinkedHashMap<String, Object> mapResultFirst = new LinkedHashMap<String, Object>();
									if (size > 0) {
										mapResultFirst = getSettingsMap(true, "Record found!",
												(LinkedHashMap<String, Object>) arrayResult.get(0));
										arrayResult.set(0, mapResultFirst);
										return arrayResult;
									} else {
										mapResultFirst = getSettingsMap(false, "Record not found!", mapResultFirst);
										arrayResult.add(mapResultFirst);
									}
								}
							}
							return arrayResult;
						} else {
							return null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// FOR QUERY USING SETTINGS
				} else if (jsonQuery != null && jsonQuery.has("query_type")) {

					// QUERY TYPE SELECT, UPDATE, DELETE, INSERT
					QueryType eQueryType = QueryType.valueOf(String.valueOf(jsonQuery.optString("query_type"))
							.toUpperCase(mLocale));
					switch (eQueryType) {
					case SELECT:

						strSelectSplit = getSelectQueryFromSettings(mapInputParams, jsonQuery, jsonQueryTables,
								jsonQueryFields);
						String query = strSelectSplit[0] + strSelectSplit[1] + strSelectSplit[2];
						ArrayList<Object> arrayResult;

						LOGHB.i(QUERY_TAG, "Select >>" + query);
						// PAGING & RECORD LIMIT
						if (jsonQuery.has("paging") && jsonQuery.has("rec_limit")
								&& !TextUtils.isEmpty(jsonQuery.optString("paging"))
								&& !TextUtils.isEmpty(jsonQuery.optString("rec_limit"))) {
							String limitQueryPart = getLimitString(strSelectSplit, mapInputParams, jsonQuery);
							if (!TextUtils.isEmpty(limitQueryPart)) {
								query = query + " " + limitQueryPart;
							}
						}
						arrayResult = db.getAllData(query).getData();
						if (LOGHB.ENABLE_LOG && arrayResult != null && !arrayResult.isEmpty()) {
							for (Object object : arrayResult) {
								try {
									LinkedHashMap<String, Object> mapOutput = (LinkedHashMap<String, Object>) object;
									CommonUtils.printMap("QUERY_OUTPUT", mapOutput);
								} catch (Exception e) {
								}
							}
						}

						if ("1".equalsIgnoreCase(jsonQuery.optString("max_rec"))) {
							if (arrayResult != null) {
								int size = arrayResult.size();
								LinkedHashMap<String, Object> mapResultFirst = new LinkedHashMap<String, Object>();
								if (size > 0) {
									mapResultFirst = getSettingsMap(true, "Record found!",
											(LinkedHashMap<String, Object>) arrayResult.get(0));
									arrayResult.set(0, mapResultFirst);
									return arrayResult;
								} else {
									mapResultFirst = getSettingsMap(false, "Record not found!", mapResultFirst);
									arrayResult.add(mapResultFirst);
								}
							}
						}
						return arrayResult;
					case UPDATE:

						if (jsonQueryTables != null && jsonQueryTables.has("table_name")
								&& !jsonQueryTables.isNull("table_name")) {

							String updateQuery = getUpdateQueryFromSettings(mapInputParams, jsonQuery, jsonQueryTables,
									jsonQueryFields);
							ArrayList<Object> listData;
							LOGHB.i(QUERY_TAG, "Update >>" + updateQuery);
							DataResponseModel clsDataResponseModel = db.updateRecord(updateQuery);
							if (clsDataResponseModel != null
									&& "1".equalsIgnoreCase(clsDataResponseModel.getSuccess())) {
								listData = getSuccessOrErrorArrayWithMessage(true, "Records inserted successfully.");
							} else {

								listData = getSuccessOrErrorArrayWithMessage(false,
										clsDataResponseModel == null
												|| TextUtils.isEmpty(clsDataResponseModel.getMessage()) ? "Error on updating record"
												: clsDataResponseModel.getMessage());
							}
							return listData;
						}
						break;
					case DELETE:
						if (jsonQueryTables != null && jsonQueryTables.has("table_name")
								&& !jsonQueryTables.isNull("table_name")) {
							String deleteQuery = getDeleteQueryFromSettings(mapInputParams, jsonQuery, jsonQueryTables,
									jsonQueryFields);

							LOGHB.i(QUERY_TAG, "Delete >>" + deleteQuery);
							DataResponseModel clsDataResponseModel = db.rawQuery(deleteQuery);
							ArrayList<Object> listData;
							if (clsDataResponseModel != null
									&& "1".equalsIgnoreCase(clsDataResponseModel.getSuccess())) {
								listData = getSuccessOrErrorArrayWithMessage(true, "Records deleted successfully.");
							} else {
								listData = getSuccessOrErrorArrayWithMessage(false,
										clsDataResponseModel == null
												|| TextUtils.isEmpty(clsDataResponseModel.getMessage()) ? "No records deleted."
												: clsDataResponseModel.getMessage());
							}
							return listData;
						}
						break;
					case INSERT:
						if (jsonQueryTables != null && jsonQueryTables.has("table_name")
								&& !jsonQueryTables.isNull("table_name")) {
							String batchOpertaionKey = null;
							DataResponseModel clsDataResponseModel = null;
							try {
								batchOpertaionKey = jsonQuery.optString("batch_looping_key");
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (!TextUtils.isEmpty(batchOpertaionKey)) {

								try {

									ArrayList<Object> inputs = new ArrayList<Object>();
									Object mapObj = CommonUtils.getChildMapData(mapInputParams, batchOpertaionKey);
									if (mapObj instanceof LinkedHashMap) {

										inputs.add(mapObj);

									} else if (mapObj instanceof ArrayList) {

										inputs = (ArrayList<Object>) mapObj;

									} else if (mapObj instanceof String) {

										String data;
										try {
											data = String.valueOf(mapObj);
											// parseData gives an empty list for text it cannot parse, so the
											// text is checked first and a failure ends the insert.
											Object root = new JSONTokener(data.trim()).nextValue();
											if (!(root instanceof JSONArray) && !(root instanceof JSONObject)) {
												throw new JSONException("Batch input is not JSON: " + data);
											}
											HBJSONParser hbjsonParser = new HBJSONParser();
											inputs = hbjsonParser.parseData(data);
										} catch (Exception e) {
											throw e;
										}
									}
									ArrayList<String> columns = getColumnsFromSettings(jsonQueryFields);
									String stmQuery = getInsertBatchQueryFromSettings(columns,
											jsonQueryTables.optString("table_name"));

									SQLiteStatement statement = db.getStatement(stmQuery);

									List<ContentValues> contentvalues = new ArrayList<ContentValues>();
									LinkedHashMap<String, Object> dicInput;
									ContentValues values;
									for (Object object : inputs) {

										dicInput = new LinkedHashMap<String, Object>();
										dicInput.putAll(mapInputParams);
										dicInput.putAll((LinkedHashMap<String, Object>) object);

										values = getInsertQueryFromSettings(dicInput, jsonQuery, jsonQueryTables,
												jsonQueryFields);
										contentvalues.add(values);
									}

									clsDataResponseModel = db.insertBatchData(jsonQueryTables.getString("table_name"),
											columns, statement, contentvalues);

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {

								String tableName = jsonQueryTables.getString("table_name");
								LOGHB.i(QUERY_TAG, "Insert >>" + tableName);
								clsDataResponseModel = db.insertData(tableName, getInsertQueryFromSettings(
										mapInputParams, jsonQuery, jsonQueryTables, jsonQueryFields));

							}

							if (clsDataResponseModel != null
									&& clsDataResponseModel.getSuccess().equalsIgnoreCase("1")) {
								LinkedHashMap<String, Object> mapInserHashMap = getLastInsertedRecordID(
										jsonQuery.getString("result_field_param"), "Records inserted successfully.");
								arrayResult = new ArrayList<Object>();
								arrayResult.add(mapInserHashMap);
								return arrayResult;
							} else {
								arrayResult = getSuccessOrErrorArrayWithMessage(false, "No Records Found.");

								return arrayResult;
							}

						}
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * <p>
	 * This {@link LinkedHashMap} contains the details about the operation
	 * performed on database with success message or record found after any type
	 * of query execution.
	 * </p>
	 * 
	 * @param success
	 *            {@link Boolean} value
	 * @param message
	 *            message string
	 * @param mapFirstData
	 *            first record map.
	 * @return {@link LinkedHashMap} contains the details about the operation
	 * performed
	 */
	private LinkedHashMap<String, Object> getSettingsMap(boolean success, String message,
			LinkedHashMap<String, Object> mapFirstData) {
		if (mapFirstData == null) {
			mapFirstData = new LinkedHashMap<String, Object>();
		}
		mapFirstData.put("success", success ? "1" : "0");
		mapFirstData.put("message", message);

		return mapFirstData;
	}

	/**
	 * <p>
	 * This will return query string for delete.
	 * </p>
	 * 
	 * @param mapInputParams
	 *            all user entered values.
	 * @param jsonQuery
	 *            json object for query tag
	 * @param jsonQueryTables
	 *            json object for table tag
	 * @param jsonQueryFields
	 *            json object for field
	 * @return string query
	 */
	private String getDeleteQueryFromSettings(Map<String, Object> mapInputParams, JSONObject jsonQuery,
			JSONObject jsonQueryTables, JSONObject jsonQueryFields) {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("DELETE FROM ");
			sb.append(jsonQueryTables.getString("table_name"));

			if (jsonQueryTables.has("relation_tables") && !jsonQueryTables.isNull("relation_tables")) {
				Object objRelationTable = jsonQueryTables.get("relation_tables");
				if (objRelationTable instanceof JSONArray) {
					String extraParam = addRelations((JSONArray) objRelationTable, mapInputParams);
					if (!TextUtils.isEmpty(extraParam))
						sb.append(extraParam);
				}
			}

			String andOr = jsonQuery.optString("where_operator");
			String strWhere = addWhereConditions(
					jsonQueryFields != null && jsonQueryFields.has("where_field") ? jsonQueryFields
							.getJSONArray("where_field") : null, mapInputParams, true, andOr);

			if (!TextUtils.isEmpty(strWhere)) {
				if (!TextUtils.isEmpty(strWhere))
					sb.append(strWhere);
			}
			if (!TextUtils.isEmpty(jsonQuery.optString("extra_condition"))) {
				sb.append(!TextUtils.isEmpty(strWhere) ? " AND " : " WHERE ");
				String query = getQuery(jsonQuery.getString("extra_condition"), mapInputParams);
				sb.append(query);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * <p>
	 * This will return query string for update.
	 * </p>
	 * 
	 * @param mapInputParams
	 *            all user entered values.
	 * @param jsonQuery
	 *            json object for query tag
	 * @param jsonQueryTables
	 *            json object for table tag
	 * @param jsonQueryFields
	 *            json object for field
	 * @return string query, or an empty string if there are no update fields
	 */

	private String getUpdateQueryFromSettings(Map<String, Object> mapInputParams, JSONObject jsonQuery,
			JSONObject jsonQueryTables, JSONObject jsonQueryFields) {
		StringBuilder sb = new StringBuilder();

		sb.append("UPDATE ");
		JSONArray listSelectFields;

		try {
			sb.append(jsonQueryTables.getString("table_name"));

			sb.append(" SET ");
			listSelectFields = jsonQueryFields.getJSONArray("update_field");

			if (!(listSelectFields == null || listSelectFields.length() <= 0)) {
				int length = listSelectFields.length();
				for (int i = 0; i < length; i++) {
					sb.append(" ");
					JSONObject jsonSelect = listSelectFields.getJSONObject(i);
					String field_code;
					if (!TextUtils.isEmpty(jsonSelect.getString("field_code"))) {
						field_code = jsonSelect.getString("field_code");
					} else {
						field_code = jsonSelect.getString("display_in_query");
					}

					String valueTemplate = jsonSelect.optString("value");
					String value = processVariables(valueTemplate, mapInputParams, field_code);
					boolean needQuote = !isDefaultFunctions(valueTemplate, value);


                    boolean sqlEntry = false;
					sqlEntry = CommonUtils.getBooleanValue(jsonSelect.optString("sql_entry", ""));
					if (sqlEntry)
						needQuote = false;

					sb.append(jsonSelect.getString("field_name"));
					sb.append(" = ");

					String separator = "";
					if (i < length - 1) {
						separator = ",";
					}

					if (value.contains(field_code)
							&& (value.contains("+") || value.contains("-") || value.contains("/") || value
							.contains("^"))) {
						sb.append(value);
					} else if (needQuote) {
						sb.append(getQueryValue(value));
					} else {
						sb.append(value);
					}

					sb.append(separator);
				}
				if (!CITActivity.isEmpty(sb)) {
					if (sb.toString().trim().endsWith(",")) {
						sb = new StringBuilder(sb.substring(0, sb.toString().length() - 1));
					}
				}
				JSONArray jsonWhere = jsonQueryFields.optJSONArray("where_field");
				String andOr = jsonQuery.optString("where_operator");
				String where = addWhereConditions(jsonWhere, mapInputParams, true, andOr);

				if (!TextUtils.isEmpty(where)) {
					sb.append(" ");
					sb.append(where);
				}

				if (jsonQuery.has("extra_condition")
						&& !jsonQuery.isNull("extra_condition")
						&& !TextUtils.isEmpty(jsonQuery.getString("extra_condition"))) {
					String extraCondition = getQuery(jsonQuery.getString("extra_condition"),
							mapInputParams);
					sb.append(TextUtils.isEmpty(where) ? " WHERE " + extraCondition : " AND " + extraCondition);
				}
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public String getQueryValue(String value) {
		if (!TextUtils.isEmpty(value)) {
			if (!value.startsWith("'") && !value.startsWith("\""))
				value = "'" + value.replace("'", "''") + "'";
		} else {
			value = "\"\"";
		}
		return value;
	}

	/**
	 * <p>
	 * This will return last inserted id from database or any other long query
	 * execution.
	 * </p>
	 * 
	 * @param strResultParameterKey
	 *            request param name from settings.
	 * @param message
	 *            insertion message
	 * @return map containing last inserted id, success flag and message
	 */
	private LinkedHashMap<String, Object> getLastInsertedRecordID(String strResultParameterKey, String message) {
		ArrayList<Object> arrayResult;
		LinkedHashMap<String, Object> mapResult = new LinkedHashMap<String, Object>();

		try {
			arrayResult = db.getAllData(" SELECT last_insert_rowid() ").getData();

			mapResult.put("success", "1");
			mapResult.put("message", message);
			if (!TextUtils.isEmpty(strResultParameterKey)) {
				if (arrayResult != null && !arrayResult.isEmpty()) {
					LinkedHashMap<String, Object> mapSettings = (LinkedHashMap<String, Object>) arrayResult.get(0);

					if (mapSettings != null) {
						if (mapSettings.containsKey("last_insert_rowid()")) {
							mapResult.put(strResultParameterKey,
									String.valueOf(mapSettings.get("last_insert_rowid()")));
						}
					}
				} else {
					mapResult.put(strResultParameterKey, "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapResult;
	}

	/**
	 * <p>
	 * This will return a map containing success or error message
	 * </p>
	 * 
	 * @param success
	 *            execute sucessfully or not.
	 * @param message
	 *            message string.
	 * @return map containing success/error message
	 */
	private ArrayList<Object> getSuccessOrErrorArrayWithMessage(boolean success, String message) {
		LinkedHashMap<String, Object> mapError = new LinkedHashMap<String, Object>();
		mapError.put("message", message);
		mapError.put("success", success ? "1" : "0");
		mapError.put("count", "1");

		ArrayList<Object> listErrorResult = new ArrayList<Object>();
		listErrorResult.add(mapError);
		return listErrorResult;
	}

	/**
	 * <p>
	 * This will return the column values for insert.
	 * </p>
	 * 
	 * @param mapInputParams
	 *            all user entered values.
	 * @param jsonQuery
	 *            json object for query tag
	 * @param jsonQueryTables
	 *            json object for table tag
	 * @param jsonQueryFields
	 *            json object for field
	 * @return content values keyed by column
	 */
	private ContentValues getInsertQueryFromSettings(Map<String, Object> mapInputParams, JSONObject jsonQuery,
													 JSONObject jsonQueryTables, JSONObject jsonQueryFields) {
		ContentValues insertContentValues = new ContentValues();
		JSONArray listSelectFields;
		try {
			listSelectFields = jsonQueryFields.getJSONArray("insert_field");

			if (!(listSelectFields == null || listSelectFields.length() <= 0)) {
				int length = listSelectFields.length();
				String s = "";
				for (int i = 0; i < length; i++) {

					JSONObject jsonInsertFields = listSelectFields.getJSONObject(i);
					s = (!TextUtils.isEmpty(jsonInsertFields.optString("field_code")) ? jsonInsertFields
							.optString("field_code") : jsonInsertFields.optString("display_in_query"));

					String strVal = processVariables(jsonInsertFields.getString("value"), mapInputParams, s);

					String string = jsonInsertFields.getString("display_in_query");
					if (TextUtils.isEmpty(strVal)) {
						strVal = "";
					}
					insertContentValues.put(string, strVal);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return insertContentValues;
	}

	private ArrayList<String> getColumnsFromSettings(JSONObject jsonQueryFields) {
		JSONArray listSelectFields;
		JSONObject jsonInsertFields;
		ArrayList<String> columns = new ArrayList<String>();
		try {
			listSelectFields = jsonQueryFields.getJSONArray("insert_field");

			if (!(listSelectFields == null || listSelectFields.length() <= 0)) {
				int length = listSelectFields.length();
				for (int i = 0; i < length; i++) {
					jsonInsertFields = listSelectFields.getJSONObject(i);

					columns.add(jsonInsertFields.optString("display_in_query"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return columns;
	}

	private String getInsertBatchQueryFromSettings(ArrayList<String> columns, String tableName) {
		StringBuilder sb = new StringBuilder();

		sb.append("INSERT INTO ").append(tableName);
		sb.append("(");

		String col;
		StringBuilder queryString = new StringBuilder();

		if (columns != null)
			try {
				if (columns.size() > 0) {
					int length = columns.size();
					for (int i = 0; i < length; i++) {
						col = columns.get(i);
						if (i == 0) {
							sb.append(col);
							queryString.append("?");
						} else {
							sb.append(",").append(col);
							queryString.append(",?");
						}

					}

					sb.append(")");
					sb.append(" VALUES (").append(queryString.toString()).append(")");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return sb.toString();
	}

	/**
	 * <p>
	 * This will return query string from settings.
	 * </p>
	 * 
	 * @param jsonQuery
	 *            Query object from settings.
	 * @param mapInputParams
	 *            contains input values
	 * @return String array for select query i.e Select query,field query and
	 *         from query.
	 */
	private String[] getCustomQuery(JSONObject jsonQuery, Map<String, Object> mapInputParams) {
		if ("Custom".equalsIgnoreCase(jsonQuery.optString("main_type")))
			return new String[] { processVariables(jsonQuery.optString("custom_query"), mapInputParams, ""), "", "" };
		else
			return null;
	}

	/**
	 * <p>
	 * This will return query string from settings.
	 * </p>
	 * 
	 * @param mapInputParams
	 *            contains input values
	 * @param jsonQuery
	 *            json object for query tag
	 * @param jsonQueryTables
	 *            json object for table tag
	 * @param jsonQueryFields
	 *            json object for field
	 * @return String array for select query i.e Select query, field query and
	 * from query.
	 */
	private String[] getSelectQueryFromSettings(Map<String, Object> mapInputParams, JSONObject jsonQuery,
			JSONObject jsonQueryTables, JSONObject jsonQueryFields) {
		String[] strSelectSplit = new String[3];
		StringBuilder sb = new StringBuilder();
		StringBuilder sbFieldSelector = new StringBuilder();

		strSelectSplit[0] = "SELECT ";
		String[] strTemp;
		try {
			strTemp = getCustomQuery(jsonQuery, mapInputParams);
			if (strTemp != null) {
				return strTemp;
			}

			JSONArray listSelectFields = jsonQueryFields.optJSONArray("select_field");
			if (!(listSelectFields == null || listSelectFields.length() <= 0)) {
				int length = listSelectFields.length();
				for (int i = 0; i < length; i++) {

					JSONObject jsonSelect = listSelectFields.optJSONObject(i);

					String s = (!TextUtils.isEmpty(jsonSelect.optString("field_code")) ? jsonSelect
							.optString("field_code") : jsonSelect.optString("display_in_query"));

					sbFieldSelector.append(" ");
					sbFieldSelector.append(jsonSelect.optString("display_in_query"));

					sbFieldSelector.append(" AS ");
					sbFieldSelector.append(s);

					sbFieldSelector.append(" , ");

				}

				sbFieldSelector = new StringBuilder(sbFieldSelector.substring(0, sbFieldSelector.length() - 2));
			} else {
				sbFieldSelector.append(" * ");
			}

			String fieldQueryString = sbFieldSelector.toString();
			strSelectSplit[1] = getQuery(fieldQueryString, mapInputParams);
			sb.append(addExtraParametersFromSettings(mapInputParams, jsonQuery, jsonQueryTables, jsonQueryFields));

			strSelectSplit[2] = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strSelectSplit;

	}

	/**
	 * <p>
	 * This will return limit string.
	 * </p>
	 * 
	 * @param strQueryList
	 *            {@link String} array returns select query string from
	 *            settings.
	 * @param mapInputParams
	 *            contains input field and values.
	 * @param jQueryObject
	 *            json object of query tag.
	 * @return string limit
	 */
	private String getLimitString(String[] strQueryList, Map<String, Object> mapInputParams, JSONObject jQueryObject) {
		String strQuery = "";
		ArrayList<Object> listData;
		try {
			if (strQueryList != null) {
				listData = db.getAllData(strQueryList[0] + " COUNT(*) AS RECORD_COUNT " + strQueryList[2]).getData();
				if (listData != null && !listData.isEmpty()) {
					int totalRecordCount = listData.size();
					LinkedHashMap<String, Object> mapCount = (LinkedHashMap<String, Object>) listData.get(0);

					if (mapCount.containsKey("RECORD_COUNT")
							&& !TextUtils.isEmpty(String.valueOf(mapCount.get("RECORD_COUNT")))) {
						totalRecordCount = Integer.parseInt(String.valueOf(mapCount.get("RECORD_COUNT")));
						mapSetting.put("count", String.valueOf(mapCount.get("RECORD_COUNT")));
					}
					int recordLimit = Integer.parseInt(jQueryObject.getString("rec_limit"));
					int currentPage = 1;
					if (mapInputParams.containsKey("page_index")
							&& !TextUtils.isEmpty(String.valueOf(mapInputParams.get("page_index")))) {
						if (Integer.parseInt(String.valueOf(mapInputParams.get("page_index"))) < 0) {
							currentPage = 0;
						} else {
							currentPage = Integer.parseInt(String.valueOf(mapInputParams.get("page_index")));
						}

					}
					int totalPages = getTotalPages(totalRecordCount, recordLimit);

					int startIndex = (currentPage - 1) * recordLimit;

					if (currentPage == 0 || currentPage == 1) {
						currentPage = 1;
						startIndex = 0;
					}
					if (startIndex < totalRecordCount) {
						mapSetting.put("curr_page", currentPage);
						mapSetting.put("prev_page", (currentPage < 1) ? 0 : currentPage - 1);
						int i = (currentPage >= totalPages) ? 0 : 1;
						mapSetting.put("next_page", i);
					}
					strQuery = " LIMIT " + startIndex + " , " + recordLimit;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strQuery;
	}

	/**
	 * <p>
	 * This will return total pages based on the record limit, spefied in
	 * setting.
	 * </p>
	 * 
	 * @param totalRecords
	 *            limit of record fetched from database.
	 * @param recordLimit
	 *            limit of record fetched from database, specified in setting.
	 * @return total page or 1
	 */
	public int getTotalPages(int totalRecords, int recordLimit) {
		int totalPage = 0;
		totalPage = totalRecords / recordLimit;

		if (recordLimit * totalPage < totalRecords) {
			totalPage++;
		}

		return totalPage != 0 ? totalPage : 1;
	}

	/**
	 * <p>
	 * This will return query string, which will adding from extra settings like
	 * where condition, group by clause, order by clause and so on.
	 * </p>
	 * 
	 * @param mapInputParams
	 *            contains input values
	 * @param jsonQuery
	 *            json object for query tag.
	 * @param jsonQueryTables
	 *            json object for table tag.
	 * @param jsonQueryFields
	 *            json object for field.
	 * @return string query.
	 */
	private String addExtraParametersFromSettings(Map<String, Object> mapInputParams, JSONObject jsonQuery,
			JSONObject jsonQueryTables, JSONObject jsonQueryFields) {
		StringBuilder sbExtraParams = new StringBuilder();
		if (jsonQueryTables != null) {
			try {
				sbExtraParams.append(" FROM ");
				sbExtraParams.append(jsonQueryTables.getString("table_name"));
				sbExtraParams.append(" ").append(jsonQueryTables.getString("table_alias"));

				if (jsonQueryTables.has("relation_tables") && !jsonQueryTables.isNull("relation_tables")) {
					Object objRelationTable = jsonQueryTables.opt("relation_tables");
					if (objRelationTable instanceof JSONArray) {
						String extraParam = addRelations((JSONArray) objRelationTable, mapInputParams);
						if (!TextUtils.isEmpty(extraParam)) {
							sbExtraParams.append(" ");
							sbExtraParams.append(extraParam);
						}
					}
				}

				String andOr = jsonQuery.optString("where_operator");
				String strWhere = addWhereConditions(
						jsonQueryFields.has("where_field") ? jsonQueryFields
								.getJSONArray("where_field") : null, mapInputParams, false, andOr);

				if (!TextUtils.isEmpty(strWhere)) {
					if (!TextUtils.isEmpty(strWhere))
						sbExtraParams.append(strWhere);
				}

				if (jsonQuery.has("extra_condition")
						&& !TextUtils.isEmpty(jsonQuery.getString("extra_condition"))) {

					String extraCondition = jsonQuery.getString("extra_condition");
					extraCondition = getQuery(extraCondition, mapInputParams);

					sbExtraParams.append(TextUtils.isEmpty(strWhere) ? " WHERE " + extraCondition : " " + andOr + " "
							+ extraCondition);
				}
				if (jsonQueryFields.has("group_field")) {
					Object obj = jsonQueryFields.get("group_field");

					if (obj instanceof JSONArray) {
						String groupBy = addGroupByClause((JSONArray) obj, mapInputParams);
						if (!TextUtils.isEmpty(groupBy)) {
							sbExtraParams.append(" ");
							sbExtraParams.append(groupBy);
						}
					}
				}
				String havingAndOR = jsonQuery.optString("having_operator");
				if (jsonQueryFields.has("having_field")) {
					Object obj = jsonQueryFields.get("having_field");

					if (obj instanceof JSONArray) {
						String having_field = addHavingConditions((JSONArray) obj, mapInputParams, havingAndOR);
						if (!TextUtils.isEmpty(having_field)) {
							sbExtraParams.append(" ");
							sbExtraParams.append(having_field);
						}
					}
				}
				if (jsonQueryFields.has("order_field")) {
					Object obj = jsonQueryFields.get("order_field");

					if (obj instanceof JSONArray) {
						String order_field = addOrderByConditions((JSONArray) obj, mapInputParams);
						if (!TextUtils.isEmpty(order_field)) {
							sbExtraParams.append(" ");
							sbExtraParams.append(order_field);
						}
					}
				}
				if (jsonQuery.has("extra_group_by_condition")) {
					String extraCondition = jsonQuery.getString("extra_group_by_condition");

					if (!TextUtils.isEmpty(extraCondition)) {
						sbExtraParams.append(" GROUP BY ");
						extraCondition = getQuery(extraCondition, mapInputParams);
						sbExtraParams.append(extraCondition);
					}
				}
				if (jsonQuery.has("extra_having_condition")) {
					String extraCondition = jsonQuery.getString("extra_having_condition");

					if (!TextUtils.isEmpty(extraCondition)) {
						sbExtraParams.append(" HAVING ");
						extraCondition = getQuery(extraCondition, mapInputParams);
						sbExtraParams.append(extraCondition);
					}
				}
				if (jsonQuery.has("extra_order_by_condition")) {
					String extraCondition = jsonQuery.getString("extra_order_by_condition");

					if (!TextUtils.isEmpty(extraCondition)) {
						sbExtraParams.append(" ORDER BY ");
						extraCondition = getQuery(extraCondition, mapInputParams);
						sbExtraParams.append(extraCondition);
					}
				}

				if (jsonQuery.has("max_rec")) {
					if (!sbExtraParams.toString().contains("LIMIT")) {
						String maxRec = jsonQuery.getString("max_rec");

						if (!TextUtils.isEmpty(maxRec)) {
							try {

								int limit = Integer.parseInt(maxRec);

								sbExtraParams.append(" LIMIT ").append(limit);
							} catch (NumberFormatException e) {

							}

						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sbExtraParams.toString();
	}

	/**
	 * <p>
	 * This will return having clause.
	 * </p>
	 * 
	 * @param jArrayHavingCondition
	 *            json array object for having conditions.
	 * @param mapInputParams
	 *            contains input values
	 * @param andOR
	 *            And/OR .
	 * @return string having clause.
	 */
	private String addHavingConditions(JSONArray jArrayHavingCondition, Map<String, Object> mapInputParams, String andOR) {
		StringBuilder sb = new StringBuilder();

		if (jArrayHavingCondition != null && jArrayHavingCondition.length() > 0) {
			sb.append(" HAVING ");
			sb.append(" ");
			sb.append(addConditions(jArrayHavingCondition, mapInputParams, false, andOR));
		}

		return sb.toString();
	}

	/**
	 * <p>
	 * This will return group by clause.
	 * </p>
	 * 
	 * @param jArrayGroupByCondition
	 *            json array object for groupby conditions.
	 * @param mapInputParams
	 *            contains input values
	 * @return string group by clause.
	 */
	private String addGroupByClause(JSONArray jArrayGroupByCondition, Map<String, Object> mapInputParams) {
		StringBuilder sb = new StringBuilder();
		try {
			if (jArrayGroupByCondition != null && jArrayGroupByCondition.length() > 0) {
				sb.append(" GROUP BY ");
				int size = jArrayGroupByCondition.length();
				for (int s = 0; s < size; s++) {
					JSONObject jGroupObject = jArrayGroupByCondition.getJSONObject(s);
					if (jGroupObject != null && jGroupObject.has("display_in_query")
							&& !TextUtils.isEmpty(jGroupObject.getString("display_in_query"))) {
						sb.append(" ");
						sb.append(jGroupObject.getString("display_in_query"));
						sb.append(" ,");
					}
				}

			}
			if (!TextUtils.isEmpty(sb.toString())) {
				sb = new StringBuilder(sb.substring(0, sb.toString().length() - 2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * <p>
	 * This will return order by clause.
	 * </p>
	 * 
	 * @param jArrayOrderByCondition
	 *            json array object for oderby conditions.
	 * @param mapInputParams
	 *            contains input values
	 * @return string order by clause.
	 */
	private String addOrderByConditions(JSONArray jArrayOrderByCondition, Map<String, Object> mapInputParams) {
		StringBuilder sb = new StringBuilder();

		if (jArrayOrderByCondition != null) {
			try {
				if (jArrayOrderByCondition.length() > 0) {
					sb.append(" ORDER BY ");
					int size = jArrayOrderByCondition.length();
					for (int s = 0; s < size; s++) {
						JSONObject jOrderbyCondition = jArrayOrderByCondition.getJSONObject(s);

						if (jOrderbyCondition != null && jOrderbyCondition.has("display_in_query")
								&& !TextUtils.isEmpty(jOrderbyCondition.getString("display_in_query"))) {
							sb.append("  ");
							sb.append(jOrderbyCondition.getString("display_in_query"));
							if (jOrderbyCondition.has("value")
									&& !TextUtils.isEmpty(jOrderbyCondition.getString("value"))) {
								sb.append("  ");
								sb.append(jOrderbyCondition.getString("value"));
								sb.append(" ,");
							} else {
								sb.append(" ASC ,");
							}
						}
					}
					if (!TextUtils.isEmpty(sb.toString())) {
						sb = new StringBuilder(sb.substring(0, sb.toString().length() - 2));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * <p>
	 * This will return where query string from settings.
	 * </p>
	 * 
	 * @param jsonTableWhereConditions
	 *            json array object for where condition
	 * @param mapInputParams
	 *            contains input values
	 * @param isUpdate
	 *            values for update
	 * @param whereAndOR
	 *            And/OR
	 * @return string where query
	 */
	private String addWhereConditions(JSONArray jsonTableWhereConditions, Map<String, Object> mapInputParams,
			boolean isUpdate, String whereAndOR) {
		StringBuilder sb = new StringBuilder();

		if (jsonTableWhereConditions != null && jsonTableWhereConditions.length() > 0) {
			sb.append(" WHERE ");
			sb.append(addConditions(jsonTableWhereConditions, mapInputParams, isUpdate, whereAndOR));
		}

		return sb.toString();
	}

	/**
	 * <p>
	 * This will return Input query string from settings with runtime values.
	 * </p>
	 * 
	 * @param strInput
	 *            input query string.
	 * @param keyValues
	 *            input field with its values.
	 * @return string query.
	 */
	public String getQuery(String strInput, Map<String, Object> keyValues) {
		StringBuilder strInputBuilder = new StringBuilder(strInput);        // Instantiation of string builder to handle string replacing.
		String regEx = "\\{%REQUEST.\\w*%\\}";                        // Regular expression for matching key-words.
		String key = "";                        // This will hold current matched key.
		Pattern pattern = Pattern.compile(regEx);                        // Compilation of pattern is done to increase performance.
		Matcher matcher = pattern.matcher(strInputBuilder);                        // Matcher will identify the keywords

		LOGHB.d("Input query", ":" + strInput);
		while (matcher.find()) {                        // Searching if other keywords remaining
			int startIndex = matcher.start();                        // Extracting matcher current start
			int endIndex = matcher.end();                        // Extracting matcher current end
			key = strInputBuilder.substring(startIndex + 10, endIndex - 2);                        // This retrieves key value e.g:- {%REQUEST.cav%}
			// will be retrieved as cav.
			if (keyValues.containsKey(key)) {                        // Checking if key exists in keyValues map
				String value = getParameterValue(keyValues, key);
				strInputBuilder.replace(startIndex, endIndex,
						TextUtils.isEmpty(value) ? "" : "" + value);
				// Replacing current key with its value
				matcher = pattern.matcher(strInputBuilder);                        // Re-instantiate the matcher for replaced string builder.
			} else {
				LOGHB.i("QUERY", "Value not added " + key);
				strInputBuilder.replace(startIndex, endIndex, "");                    // Replacing key, with nullStr if mapping value is not provided in keyValues map
				matcher = pattern.matcher(strInputBuilder);                        // Re-instantiate the matcher for replaced string builder.
			}
		}
		String output = strInputBuilder.toString();
		LOGHB.d("Output query", ":" + output);
		return output;
	}

	/**
	 * <p>
	 * This will return Input query string from settings with runtime values.
	 * </p>
	 * 
	 * @param strInput
	 *            input query string.
	 * @param keyValues
	 *            input field with its values.
	 * @return string query.
	 */
	public String getQuery1(String strInput, Map<String, Object> keyValues) {
		StringBuilder strInputBuilder = new StringBuilder(strInput);        // Instantiation of string builder to handle string replacing.
		String regEx = "(%REQUEST.\\w*%)";                        // Regular expression for matching key-words.
		String key = "";                        // This will hold current matched key.
		Pattern pattern = Pattern.compile(regEx);                        // Compilation of pattern is done to increase performance.
		Matcher matcher = pattern.matcher(strInputBuilder);                        // Matcher will identify the keywords

		LOGHB.d("Input query", ":" + strInput);
		while (matcher.find()) {                        // Searching if other keywords remaining
			int startIndex = matcher.start();                        // Extracting matcher current start
			int endIndex = matcher.end();                        // Extracting matcher current end
			key = strInputBuilder.substring(startIndex + 9, endIndex - 1);                        // This retrieves key value e.g:- %REQUEST.cav%
			// will be retrieved as cav.
			if (keyValues.containsKey(key)) {                        // Checking if key exists in keyValues map
				String value = getParameterValue(keyValues, key);
				strInputBuilder.replace(startIndex, endIndex,
						TextUtils.isEmpty(value) ? "" : "" + value);
				// Replacing current key with its value
				matcher = pattern.matcher(strInputBuilder);                        // Re-instantiate the matcher for replaced string builder.
			}
		}
		LOGHB.d("Output query", ":" + strInputBuilder.toString());
		return strInputBuilder.toString();
	}

	/**
	 * <p>
	 * This will return the all type of condition and operator string from menu
	 * /action settings.
	 * </p>
	 * 
	 * @param jsonTableWhereConditions
	 *            json array object for where conditions
	 * @param mapInputParams
	 *            contains input values
	 * @param isUpdate
	 *            <code>true</code> if update query
	 * @param AndOR
	 *            And / Or
	 * @return string where query
	 */
	private String addConditions(JSONArray jsonTableWhereConditions, Map<String, Object> mapInputParams,
			boolean isUpdate, String AndOR) {
		StringBuilder sbConditions = new StringBuilder();

		JSONObject json;
		String displayName, fieldCode;
		String keyParam, operator, operand2;

		if (jsonTableWhereConditions != null) {
			try {
				if (jsonTableWhereConditions.length() > 0) {
					// TAKE ALL WHERE CONDITIONS
					int count = jsonTableWhereConditions.length();
					boolean needQuotes = false;
					boolean sqlEntry = false;
					for (int c = 0; c < count; c++) {
						// TAKE SINGLE WHERE CONDITION
						json = jsonTableWhereConditions.getJSONObject(c);
						sqlEntry = json.getString("sql_entry").equalsIgnoreCase("yes");

						if (isUpdate) {
							// used in update conditions
							displayName = json.getString("field_name");
						} else {
							// used in select conditions
							displayName = json.getString("display_in_query");
						}
						fieldCode = (!TextUtils.isEmpty(json.getString("field_code")) ? json.getString("field_code")
								: json.getString("display_in_query"));
						operator = json.optString("operator");
						operand2 = null;
						needQuotes = false;
						boolean shouldCheckEmpty = true;
						if (json.has("value")) {
							keyParam = json.getString("value");

							if (TextUtils.isEmpty(keyParam)) {
								shouldCheckEmpty = false;
							}

							operand2 = processVariables(keyParam, mapInputParams, fieldCode);

							needQuotes = !isDefaultFunctions(keyParam, operand2);
						}

						if (sqlEntry)
							needQuotes = false;
						if (sqlEntry || (operand2 != null && !"null".equalsIgnoreCase(operand2))) {

							if (sbConditions.length() > 0) {
								sbConditions.append(" ");

								if (!TextUtils.isEmpty(AndOR)) {
									sbConditions.append(AndOR);
								}
								sbConditions.append(" ");
							}

							if (shouldCheckEmpty && TextUtils.isEmpty(operand2) && isEqualOrNullOperator(operator)) {
								sbConditions.append("(").append(displayName).append("=''")
										.append(" OR ").append(displayName).append(" IS NULL ").append(") ");
							} else {
								sbConditions.append(getCondition(displayName, operator, operand2, needQuotes));
							}
						}
					} // end of for loop -> all where conditions
				} // check len > 0 for where condition
			}
			// json exception
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sbConditions.toString();
	}

	public boolean isDefaultFunctions(String strTemplet, String value) {
		boolean result = false;
		if (!TextUtils.isEmpty(strTemplet)) {
			if (strTemplet.contains("DATETIME") || strTemplet.contains("strftime")) {
				result = !value.equalsIgnoreCase("now");
			} else if (value.startsWith("'") || value.startsWith("\"")) {
				result = true;
			}
		}
		return result;
	}

	public String processVariables(String strTemplet, Map<String, Object> mapInputParams, String fieldCode) {

		if (!TextUtils.isEmpty(strTemplet)) {
			if (strTemplet.contains("{%REQUEST") && strTemplet.contains(".")) {
				return getQuery(strTemplet, mapInputParams);
			} else {
				return getQuery1(strTemplet, mapInputParams);
			}
		}
		return "";
	}

	/**
	 * <p>
	 * This will return the value for the key, which has provided in menu/action
	 * settings.
	 * </p>
	 * 
	 * @param mapInputParams
	 *            contains input values
	 * @param key
	 *            parameter key name
	 * @return value for the parameter key, else null.
	 */
	private String getParameterValue(Map<String, Object> mapInputParams, String key) {
		String value;
		try {
			if (mapInputParams.containsKey(key)) {
				Object obj = mapInputParams.get(key);

				if (obj instanceof FileDetail) {
					FileDetail fileDetail = (FileDetail) obj;
					File oldFile = fileDetail.getFile();
					String ext = FileUtility.getFileExtension(oldFile.getAbsolutePath());
					String newname = "cit_local_img_" + oldFile.getName().replace(ext, "") + "_"
							+ System.currentTimeMillis() + ext;
					File newFile = new File(cachedirPath, newname);
					FileUtils.copyDirOneToAnotherLocation(oldFile, newFile);
					value = newFile.getAbsolutePath();
				} else {
					value = String.valueOf(mapInputParams.get(key));
				}

				return value;
			}
		} catch (Exception e) {

		}

		return null;

	}

	/**
	 * This is the Utility Method which is repeated internally. Passes each
	 * condition object and calls for execution.
	 * 
	 * @param jConditinsArray
	 *            -JSONArray that contains all conditions object
	 * @param mapInputParams
	 *            -input values
	 * @param satisfy
	 *            -Checks if all conditions satify or not
	 * @return true if the conditions are satisfied, else false
	 */

	protected boolean validateAllConditions(JSONArray jConditinsArray, Map<String, Object> mapInputParams, String satisfy) {
		boolean result = true;
		boolean validateCondition = true;
		try {

			if (jConditinsArray != null) {
				JSONObject jConditinObject;
				int size = jConditinsArray.length();
				for (int i = 0; i < size; i++) {
					jConditinObject = jConditinsArray.getJSONObject(i);
					validateCondition = processingConditions(jConditinObject, mapInputParams);
					if ("all".equalsIgnoreCase(satisfy) && !validateCondition) {
						return false;
					} else if (("any".equalsIgnoreCase(satisfy) && validateCondition
							|| "Any One".equalsIgnoreCase(satisfy) && validateCondition)) {
						return result;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		result = validateCondition;
		return result;
	}

	/**
	 * This method will fetch operand and operator received and validate via
	 * {@link #isValidateCondition(ConditionOperator, String, String)}.
	 * 
	 * @param jConditinObject
	 *            -JSONOBject that contains condition details.
	 * @param mapInputParams
	 *            -input values
	 * @return true if operation validation success, else false
	 */
	public boolean processingConditions(JSONObject jConditinObject, Map<String, Object> mapInputParams) {
		boolean result = false;

		boolean validate = true;
		try {
			String strOperandLeft = getOperands(jConditinObject, mapInputParams, true);
			String strOperandRight = getOperands(jConditinObject, mapInputParams, false);
			String operator = jConditinObject.optString("operator").toUpperCase(mLocale);

			if (!TextUtils.isEmpty(operator) && ConditionOperator.isContains(operator.trim().toUpperCase(Locale.US))) {
				ConditionOperator eConditionOperator = ConditionOperator.valueOf(operator.trim().toUpperCase(mLocale));
				validate = isValidateCondition(eConditionOperator, strOperandLeft, strOperandRight);
			}
			result = validate;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * <p>
	 * This will fetch value for left / right operand
	 * </p>
	 * 
	 * @param jConditionObject
	 *            Conditions object
	 * @param mapInputParams
	 *            input values which user has entered
	 * @param isLeft
	 *            true if we need to fetch left operand else false.
	 * @return operand (left /right) value which will use for validating the
	 * conditions.
	 */
	private String getOperands(JSONObject jConditionObject, Map<String, Object> mapInputParams, boolean isLeft) {
		String strOperand = "";
		try {
			// OPERAND TYPE =FLOW|VARIABLE|STATIC|DEVICEINFO
			OperandType eOperandType = null;
			if (jConditionObject != null) {
				String valueString;
				if (isLeft) {
					if (jConditionObject.has("operand_1")) {
						if (jConditionObject.has("operand_1")
								&& !TextUtils.isEmpty(jConditionObject.getString("operand_1"))) {
							eOperandType = OperandType.valueOf(jConditionObject.getString("operand_1")
									.toUpperCase(mLocale));
						} else {
							eOperandType = null;
						}
					}
					valueString = "value_1";
				} else {
					if (jConditionObject.has("operand_2")) {
						if (jConditionObject.has("operand_2")
								&& !TextUtils.isEmpty(jConditionObject.getString("operand_2"))) {
							eOperandType = OperandType.valueOf(jConditionObject.getString("operand_2")
									.toUpperCase(mLocale));
						} else {
							eOperandType = null;
						}
					}
					valueString = "value_2";
				}
				if (eOperandType != null) {
					switch (eOperandType) {
					case FLOW:
						// GET STRING CONDITIONS
						strOperand = jConditionObject.getString((valueString));
						if (mapInputParams.containsKey(strOperand)) {
							// fetching action results from actions array.
							ArrayList<Object> resArray = (ArrayList<Object>) mapInputParams.get(strOperand);

							if (resArray == null || resArray.isEmpty()) {
								strOperand = "0";
							} else {
								if (resArray.size() >= 2) {
									strOperand = "1";
								}

								else {
									LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) resArray
											.get(0);
									if (map != null && map.containsKey("success")
											&& "0".equalsIgnoreCase(String.valueOf(map.get("success")))) {
										strOperand = "0";
									} else {
										strOperand = "1";
									}
								}
							}

						}
						break;
					case VARIABLE:
						String key = jConditionObject.optString(valueString);

						if (mapInputParams.containsKey(key)) {
							Object obj = mapInputParams.get(key);
							if (obj instanceof FileDataPost) {
								FileDataPost fileDataPost = ((FileDataPost) obj);
								strOperand = fileDataPost.filePath;
							} else {
								strOperand = String.valueOf(mapInputParams.get(key));
							}
						}
						break;
					case DEVICEINFO:
						try {
							ConfigTags.Device deviceValueType = ConfigTags.Device.valueOf((jConditionObject.optString(valueString)));
							if (mContextWeakReference.get() != null) {
								strOperand = DeviceInfo.getDeviceInfo(mContextWeakReference.get(), deviceValueType);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						strOperand = jConditionObject.optString(valueString);
						break;
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strOperand;
	}

	/**
	 * <p>
	 * This will return the join clauses for the related tables.
	 * </p>
	 * 
	 * @param jsonTableRelationList
	 *            contains relation array
	 * @param mapInputParams
	 *            map containing input params
	 * @return string containing the join clauses
	 */
	private String addRelations(JSONArray jsonTableRelationList, Map<String, Object> mapInputParams) {

		try {
			if (jsonTableRelationList != null && jsonTableRelationList.length() > 0) {
				int length = jsonTableRelationList.length();
				JSONObject jsonTableRelation;

				StringBuilder sb = new StringBuilder();
				String joinType;
				for (int j = 0; j < length; j++) {
					jsonTableRelation = jsonTableRelationList.getJSONObject(j);
					joinType = jsonTableRelation.getString("join_type");

					if ("NORMAL".equalsIgnoreCase(joinType)) {
						joinType = "";
					}
					sb.append(joinType).append(" JOIN ");
					sb.append(jsonTableRelation.getString("table_name")).append(" ");
					sb.append(jsonTableRelation.getString("table_alias")).append(" ");
					sb.append(" ON ");
					sb.append(jsonTableRelation.getString("join_condition")).append(" ");
					if (jsonTableRelation.has("extra_join_condition")
							&& !jsonTableRelation.isNull("extra_join_condition")) {
						String extraJoin = jsonTableRelation.getString("extra_join_condition");
						if (!TextUtils.isEmpty(extraJoin)) {
							extraJoin = getQuery(extraJoin, mapInputParams);
							sb.append(" AND ");
							sb.append(extraJoin).append(" ");
						}
					}
				}
				return sb.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * <p>
	 * Transforms date from one format to another if format is passed properly,
	 * else returns input.
	 * </p>
	 * 
	 * @param value
	 *            Input date read from provided sqlite database
	 * @param from
	 *            format the given value in
	 * @param to
	 *            format to convert list value into
	 * @return the transformed date, or the input if it could not be transformed
	 */
	@SuppressLint("SimpleDateFormat")
	private String getTransformedValue(String value, String from, String to) {
		if (TextUtils.isEmpty(value) || TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
			return value;
		}
		try {
			value = (new SimpleDateFormat(to)).format(new SimpleDateFormat(from).parse(value));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * This Utility Method will return boolean comparing left and right operand
	 * according to condition operator i.e false if validation failed else ,
	 * true if validation passes.
	 * 
	 * @param eConditionOperator
	 *            -enum containing condition operators
	 * @param strOperandLeft
	 *            -left operand
	 * @param strOperandRight
	 *            -right operand
	 * @return true if condition operation validation success, else false
	 */
	public boolean isValidateCondition(ConditionOperator eConditionOperator, String strOperandLeft,
			String strOperandRight) {
		boolean validate = false;
		try {
			switch (eConditionOperator) {
			case GT:
				if (Float.parseFloat(strOperandLeft) > Float.parseFloat(strOperandRight)) {
					validate = true;
				} else {
					validate = false;
				}
				break;

			case GE: // >=
				if (Float.parseFloat(strOperandLeft) >= Float.parseFloat(strOperandRight)) {
					validate = true;
				} else {
					validate = false;
				}
				break;
			case LT: // <
				if (Float.parseFloat(strOperandLeft) < Float.parseFloat(strOperandRight)) {
					validate = true;
				} else {
					validate = false;
				}
				break;
			case LE: // <=
				if (Float.parseFloat(strOperandLeft) <= Float.parseFloat(strOperandRight)) {
					validate = true;
				} else {
					validate = false;
				}
				break;
			case NE: // !=
				if (!strOperandLeft.equalsIgnoreCase(strOperandRight)) {
					validate = true;
				} else {
					validate = false;
				}
				break;
			case EQ: // ==
				validate = strOperandLeft.equalsIgnoreCase(strOperandRight);
				break;
			case NN: // IS NOT NULL
				if (!TextUtils.isEmpty(strOperandLeft)) {
					validate = true;
				} else {
					validate = false;
				}
				break;
			case NU: // IS NULL
				validate = TextUtils.isEmpty(strOperandLeft);
				break;
			case CN: // CONTAINS
				if (!TextUtils.isEmpty(strOperandLeft)) {
					validate = strOperandLeft.contains(strOperandRight);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return validate;
	}

	private boolean isEqualOrNullOperator(String operator) {
		boolean result = true;
		if (!TextUtils.isEmpty(operator)) {
			ConditionOperator conditionOperator = ConditionOperator.valueOf(operator.trim().toUpperCase(Locale.US));
			result = conditionOperator == ConditionOperator.EQ || conditionOperator == ConditionOperator.EQUAL;
		}

		return result;
	}

	private String getCondition(String operand1, String operator, String operand2, boolean needQoutes) {
		StringBuilder strCondition = new StringBuilder();
		strCondition.append(operand1);
		if (!TextUtils.isEmpty(operator)) {

			if (ConditionOperator.isContains(operator.trim().toUpperCase(Locale.US))) {

				ConditionOperator conditionOperator = ConditionOperator.valueOf(operator.trim().toUpperCase(Locale.US));

				switch (conditionOperator) {
				case GT:
				case GREATER_THAN:
					strCondition.append(" > ");
					break;

				case GE: // >=
				case GREATER_THAN_EQUAL:
					strCondition.append(" >= ");
					break;
				case LT: // <
				case LESS_THEN:
					strCondition.append(" < ");
					break;
				case LE: // <=
				case LESS_THEN_EQUAL:
					strCondition.append(" <= ");
					break;
				case NE: // !=
				case NOT_EQUAL:
					strCondition.append(" != ");
					break;
				case EQ: // ==
				case EQUAL:
					strCondition.append(" = ");
					break;
				case NN: // IS NOT NULL
				case IS_NOT_NULL:
					strCondition.append(" IS NOT NULL");
					return strCondition.toString();
				case NU: // IS NULL
				case IS_NULL:
					strCondition.append(" IS NULL");
					return strCondition.toString();
				case CN: // contains
				case CONTAINS_:
				case LIB:
				case LIKE_BOTH:
					strCondition.append(" LIKE '%%").append(operand2).append("%%'");
					return strCondition.toString();
				case LI:
				case LIKE:
					strCondition.append(" LIKE ");
					break;
				case LIS:
				case BW: // begins WITH
				case BEGINS_WITH:
				case LIKE_START:
					strCondition.append(" LIKE '").append(operand2).append("%%'");
					return strCondition.toString();
				case EW: // END with
				case LIE:
				case ENDS_WITH:
				case LIKE_END:
					strCondition.append(" LIKE '%%").append(operand2).append("'");
					return strCondition.toString();
				case NL:
				case NOT_LIKE:
					strCondition.append(" NOT LIKE ");
					break;
				case NLS:
				case DOES_NOT_BEGINS_WITH:
				case NOT_LIKE_START:
					strCondition.append(" NOT LIKE '").append(operand2).append("%%'");
					return strCondition.toString();
				case NLE:
				case DOES_NOT_ENDS_WITH:
				case NOT_LIKE_END:
					strCondition.append(" NOT LIKE '%%").append(operand2).append("'");
					return strCondition.toString();
				case NC: // not contains
				case NLB:
				case DOES_NOT_CONTAINS_:
				case NOT_LIKE_BOTH:
					strCondition.append(" NOT LIKE '%%").append(operand2).append("%%'");
					return strCondition.toString();
				case NI:
				case NOT_IN:
					strCondition.append(" NOT IN (").append(operand2).append(")");
					return strCondition.toString();
				case IN:
					strCondition.append(" IN (").append(operand2).append(")");
					return strCondition.toString();
				case EM:
				case IS_EMPTY_:
					strCondition.append("= ''");
					return strCondition.toString();
				case NEM:
				case IS_NOT_EMPTY:
					strCondition.append("<> ''");
					return strCondition.toString();
				}

			}
		}
		if (needQoutes) {
			strCondition.append("'").append(operand2.replace("'", "''")).append("'");

		} else {
			strCondition.append(operand2);
		}
		return strCondition.toString();
	}

	enum OperandType {
		FLOW("flow"), VARIABLE("variable"), STATIC("static"), DEVICEINFO("deviceinfo");
		private final String operandType;

		private OperandType(String operandType) {
			this.operandType = operandType;
		}

		public String getOperandType() {
			return operandType;
		}

	}

	/**
	 * <p>
	 * This is the operator values to compare the input values and set in query.
	 * Key must be same as value for the enum and comparing with {@link String}
	 * value received for operator.
	 * </p>
	 */
	public enum ConditionOperator {
		EQ("="), GT(">"), GE(">="), LT("<"), LE("<="), NE("!="), LI("LIKE"), LIS("LIKE %s% "), LIE(
				"LIKE %%s"), LIB(
						"%%s%"), NL("NOT LIKE"), NLS("NOT LIKE"), NLE("NOT LIKE %%%s"), NLB("%%%S%%"), IN(
								"IN %s"), NI("NOT IN %s"), NU("IS NULL"), NN("IS NOT NULL"), EM("= ''"), NEM(
										"<> ''"), CN("CONTAINS"), EQUAL("301"), GREATER_THAN("302"), GREATER_THAN_EQUAL(
												"303"), LESS_THEN("304"), LESS_THEN_EQUAL("305"), NOT_EQUAL("306"), LIKE(
														"307"), LIKE_START("308"), LIKE_END("309"), LIKE_BOTH(
																"310"), NOT_LIKE("311"), NOT_LIKE_START("312"), NOT_LIKE_END(
																		"313"), NOT_LIKE_BOTH("314"), NOT_IN("316"), IS_NULL(
																				"317"), IS_NOT_NULL("318"), IS_EMPTY_(
																						"319"), IS_NOT_EMPTY(
																								"320"), BW("308"), BEGINS_WITH(
																										"308"), DOES_NOT_BEGINS_WITH(
																												"313"), EW(
																														"309"), ENDS_WITH(
																																"309"), DOES_NOT_ENDS_WITH(
																																		"312"), CONTAINS_(
																																				"310"), DOES_NOT_CONTAINS_(
																																						"314"), NC(
																																								"314");
		private final String operatorValue;

		public static boolean isContains(String values) {
			boolean found = false;
			for (ConditionOperator operator : ConditionOperator.values()) {
				if (operator.name().equals(values)) {
					found = true;
					break;
				}
			}
			return found;
		}

		/**
		 * This Constructor is generating condition operation object with input
		 * operator value received as string.
		 * 
		 * @param operatorValue
		 *            -String containing operator value
		 */
		private ConditionOperator(String operatorValue) {
			this.operatorValue = operatorValue;
		}

		public String getOperatorValue() {
			return operatorValue;
		}
	}

	enum QueryType {
		SELECT, UPDATE, DELETE, INSERT
	}
}
