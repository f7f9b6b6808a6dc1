/*
 * Holds one database request (an operation kind plus its table, query, where clause, argument
 * values and column map) and runs it against a DBManager. Each public constructor fills only the
 * fields that one group of operations reads, and executeQuery switches on the operation to pick
 * the matching manager call. The call's result, or a failure result if it throws, is wrapped by
 * convertData into a one-element list and stored back as the result's data. A separate flag
 * records whether a data-source control exists.
 */
package com.teldavo.lib.database;

import com.renmetra.lib.config.eventhandler.EventHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class DataBaseTask
{
	/**
	 * Starts false and changes only through setDataSourceControlExist; executeQuery never reads
	 * it.
	 */
	private boolean	dataSourceControlExist	= false;

	private String	dataSourceKey				= null;

	private String tableNameTask;
	
	/**
	 * Read by SELECT, SELECT_SINGLE_ROW and DELETE_ALL; for DELETE_ALL the whole string is passed
	 * to deleteAllData.
	 */
	private String selectQuery;

	private DBHandler.DB_OPERATION eDbOperationTask;

	private String whereClauseTask;

	private String[] whereClauseValuesTask;

	/**
	 * Insertion-ordered column map, read only by INSERT and UPDATE.
	 */
	private LinkedHashMap<String, Object> mapContentDataTask;

	private DBManager dbManagerTask;

	private EventHandler dataSourceResponseCallBack;

	private ConfigTags.CONTROL_EVENTS actionEvents;

	private CITControl clsCITControl;
	
	/**
	 * Read only by SELECT_ALL, together with tableNameTask.
	 */
	private String whereClauseCondition;

	/**
	 * Sets the fields every operation shares; each public constructor calls it first and then adds
	 * its operation-specific fields.
	 */
	DataBaseTask(String dataSourceKey, CITControl clsCITControl, DBHandler.DB_OPERATION operationType, DBManager dbManager,
			EventHandler iDataSourceResponseCallback, ConfigTags.CONTROL_EVENTS actionEvent)
	{

		this.dataSourceKey = dataSourceKey;
		this.clsCITControl = clsCITControl;
		this.eDbOperationTask = operationType;
		this.dbManagerTask = dbManager;
		this.dataSourceResponseCallBack = iDataSourceResponseCallback;
		this.actionEvents = actionEvent;

	}

	public DataBaseTask(String dataSourceKey, CITControl clsCITControl, DBHandler.DB_OPERATION operationType, DBManager dbManager,
			EventHandler iDataSourceResponseCallback, String tableName, LinkedHashMap<String, Object> mapContentData,
			String whereClause, String[] whereClauseValues, ConfigTags.CONTROL_EVENTS actionEvent) throws Exception
	{
		// Fits UPDATE, which reads the table, the where clause with its values, and the content
		// map.
		this(dataSourceKey, clsCITControl, operationType, dbManager, iDataSourceResponseCallback, actionEvent);

		tableNameTask = tableName;
		mapContentDataTask = mapContentData;
		whereClauseTask = whereClause;
		whereClauseValuesTask = whereClauseValues;

	}

	public DataBaseTask(String dataSourceKey, CITControl clsCITControl, DBHandler.DB_OPERATION operationType, DBManager dbManager,
			EventHandler iDataSourceResponseCallback, String tableName, String whereClause, String[] whereClauseValues,
			ConfigTags.CONTROL_EVENTS actionEvent) throws Exception
	{

		// Fits DELETE, which reads the table and the where clause with its values but no content
		// map.
		this(dataSourceKey, clsCITControl, operationType, dbManager, iDataSourceResponseCallback, actionEvent);

		tableNameTask = tableName;
		whereClauseTask = whereClause;
		whereClauseValuesTask = whereClauseValues;
	}

	public DataBaseTask(String dataSourceKey, CITControl clsCITControl, DBHandler.DB_OPERATION operationType, DBManager dbManager,
			EventHandler iDataSourceResponseCallback, String tableName, LinkedHashMap<String, Object> mapContentData,
			ConfigTags.CONTROL_EVENTS actionEvent) throws Exception
	{

		// Fits INSERT, which needs only the table and the content map.
		this(dataSourceKey, clsCITControl, operationType, dbManager, iDataSourceResponseCallback, actionEvent);

		tableNameTask = tableName;
		mapContentDataTask = mapContentData;

	}

	public DataBaseTask(String dataSourceKey, CITControl clsCITControl, DBHandler.DB_OPERATION operationType, DBManager dbManager,
			EventHandler iDataSourceResponseCallback, String selectQueryORTableNameDeleteAll, ConfigTags.CONTROL_EVENTS actionEvent)
			throws Exception
	{

		this(dataSourceKey, clsCITControl, operationType, dbManager, iDataSourceResponseCallback, actionEvent);

		// One string serves as the query for SELECT and SELECT_SINGLE_ROW and as the argument of
		// deleteAllData for DELETE_ALL.
		selectQuery = selectQueryORTableNameDeleteAll;
	}
	
	public DataBaseTask(String dataSourceKey, CITControl clsCITControl, DBHandler.DB_OPERATION operationType, DBManager dbManager,
			EventHandler iDataSourceResponseCallback, String selectTableName, String strWhereClauseCondition, ConfigTags.CONTROL_EVENTS actionEvent)
			throws Exception
	{

		this(dataSourceKey, clsCITControl, operationType, dbManager, iDataSourceResponseCallback, actionEvent);
		tableNameTask = selectTableName;
		// Fits SELECT_ALL, which passes the table name and this condition to getAllData.
		whereClauseCondition = strWhereClauseCondition;
	}

	protected DataResponseModel executeQuery()
	{
		// Kept, with success "0", when the operation is unknown or the manager throws.
		DataResponseModel dbResult = new DataResponseModel();
		try
		{
			// Nothing checks that the operation matches the constructor used, so a mismatch passes
			// null fields to the manager. A null operation makes this switch throw
			// NullPointerException, which the catch below turns into the failure result.
			switch (eDbOperationTask)
			{
				case INSERT:

					dbResult = dbManagerTask.insertData(tableNameTask, mapContentDataTask);
					break;

				case UPDATE:

					dbResult = dbManagerTask
						.updateData(tableNameTask, whereClauseTask, whereClauseValuesTask, mapContentDataTask);
					break;

				case DELETE:

					dbResult = dbManagerTask
						.deleteSingleData(tableNameTask, whereClauseTask, whereClauseValuesTask);
					break;

				case DELETE_ALL:
					dbResult = dbManagerTask.deleteAllData(selectQuery);
					break;

				case SELECT:
					dbResult = dbManagerTask.getAllData(selectQuery);
					break;

				case SELECT_ALL:
					dbResult = dbManagerTask.getAllData(tableNameTask, whereClauseCondition);
					break;

				case SELECT_SINGLE_ROW:
					dbResult = dbManagerTask.getSingleColumnRow(selectQuery);
					break;

				// Any other operation leaves the empty failure result.
				default:
					break;

			}
		}
		catch (Exception e)
		{
			// Exceptions from the manager are printed and not rethrown; the failure result carries
			// their message.
			e.printStackTrace();
			// If the manager call threw, the assignment never happened, so the message goes on the
			// fresh result rather than a partial one.
			dbResult.setMessage(e.getMessage());
		}
		// convertData reads the manager's data before setData replaces it, so the returned
		// object's data is a list whose single map holds that original data under "data".
		ArrayList<Object> listData = convertData(dbResult);
		dbResult.setData(listData);
		return dbResult;

	}

	/**
	 * Wraps the result in a list holding one map with "settings" (success and
	 * message) and "data" entries.
	 * 
	 * @param clsBaseDataResponse
	 *            DataResponseModel Object containing the status, message and
	 *            data set.
	 * @return ArrayList<Object>
	 */
	private ArrayList<Object> convertData(DataResponseModel clsBaseDataResponse)
	{
		ArrayList<Object> listResponseData = new ArrayList<Object>();

		// LinkedHashMap keeps "settings" ahead of "data", and "success" ahead of "message", when
		// the maps are iterated or serialized in order.
		LinkedHashMap<String, Object> mainHashMap = new LinkedHashMap<String, Object>();
		LinkedHashMap<String, Object> settingsMap = new LinkedHashMap<String, Object>();

		settingsMap.put("success", clsBaseDataResponse.getSuccess());
		settingsMap.put("message", clsBaseDataResponse.getMessage());

		mainHashMap.put("settings", settingsMap);

		mainHashMap.put("data", clsBaseDataResponse.getData());

		listResponseData.add(mainHashMap);
		return listResponseData;
	}

	/**
	 * To get the flag to tell if specific DataSourceControl is present or not.
	 * 
	 * @return boolean True if DataSource is present in the page ,<br>
	 *         false otherwise.
	 */
	public boolean isDataSourceControlExist()
	{
		return dataSourceControlExist;
	}

	/**
	 * To set the flag that specifies if a valid dataSourceControl exist or not.
	 * 
	 * @param dataSourceControlExist
	 *            boolean True if dataSource is present else false.
	 */
	public void setDataSourceControlExist(boolean dataSourceControlExist)
	{
		this.dataSourceControlExist = dataSourceControlExist;
	}

}
