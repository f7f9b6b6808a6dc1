/*
 * Wraps one SQLite connection obtained from DBHelper and turns inserts, updates, deletes, raw SQL
 * and selects into DataResponseModel results that carry a success flag ("1" or "0"), a return id
 * as text and a message. createOrUpdateDb or setSqliteDatabase must run first, because db starts
 * null and most methods use it directly. The select paths run a query into the shared cursor field
 * and convert each row with parseData into a LinkedHashMap from column name to string. They close
 * the cursor in finally. The cursor, the row list and the last insert and update ids live in
 * instance fields, so every call overwrites what the previous one left there.
 */
package com.teldavo.lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.renmetra.lib.config.exception.LOGHB;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class DBManager {
    /**
     * Rebuilt from scratch by the map-based insertData and updateData on each call, so no column
     * carries over between calls.
     */
    private ContentValues contentvalues;
    /**
     * Walks the keys of the map passed to those map-based methods.
     */
    private Iterator iterateData;
    /**
     * Row currently being filled by parseData; a new map is created for each row, so no two rows
     * in the list share a map.
     */
    private LinkedHashMap<String, Object> dataMap;
    private Context cntx;
    /**
     * Null until createOrUpdateDb or setSqliteDatabase assigns it; while it is null,
     * copyFromDataPackgeToSdCard and forceCopyDbFromAssets do nothing.
     */
    private DBHelper dbHelper;
    /**
     * Stays null until setSqliteDatabase opens a database; most methods call it without a check,
     * and their catch blocks then report the resulting exception as a failure, except where a
     * narrower catch lets it reach the caller.
     */
    private SQLiteDatabase db = null;
    /**
     * Cursor shared by the select methods; the other data methods also close it if an earlier call
     * left it open.
     */
    private Cursor c;
    /**
     * Rows from the latest select, each a LinkedHashMap from column name to string.
     */
    private ArrayList<Object> cDataListForSelect;
    /**
     * Row id of the latest insert, but the batch and raw query paths also store -1, a row count or
     * 1 here.
     */
    private long instertedID = 0;
    /**
     * Row count from the latest updateData call.
     */
    private long updatedID = 0;
    /**
     * Passed to DBHelper, and when true makes setSqliteDatabase skip createDataBase.
     */
    private final boolean isPreview;

    /**
     * Constructor
     *
     * @param cntx Field to initialize the {@link #cntx} object
     */
    public DBManager(Context cntx, boolean isPreview) {
        // Only stores the context and the flag; no database is opened until createOrUpdateDb or
        // setSqliteDatabase runs.
        this.cntx = cntx;
        this.isPreview = isPreview;
    }

    /**
     * Method used to create/Update Database (if required)
     *
     * @param dbName : Database name saved
     */
    public void createOrUpdateDb(String dbName) {
        // Any failure here, including the IllegalStateException from setSqliteDatabase, is logged
        // and swallowed, so a caller cannot tell from this call whether db was opened.
        try {
            //Creating database helper instance
            dbHelper = new DBHelper(cntx, dbName, isPreview);
            setSqliteDatabase(dbHelper);
        } catch (Exception e) {
            Log.e("Error ", e.getMessage());
        }
    }

    /**
     * Opens the created DB
     *
     * @param dbHelper
     */
    public void setSqliteDatabase(DBHelper dbHelper) {
        // The helper is kept even if opening fails below, so the later copy calls still reach it.
        this.dbHelper = dbHelper;
        try {
            // In preview mode createDataBase is skipped and the database is opened in whatever
            // state the helper finds it.
            if (!isPreview) {
                dbHelper.createDataBase();
            }
            // Closing first means a repeated call swaps connections instead of leaving the earlier
            // one open; if getWritableDatabase then fails, db still holds the closed handle.
            if (db != null) {
                db.close(); //Close previous db opened.
            }
            db = dbHelper.getWritableDatabase();///Open New Database
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike most methods here, this one rethrows the failure, wrapped with its cause
            // kept.
            throw new IllegalStateException("Unable to open database", e);
        }
    }

    /**
     * Method used to copy database file from the data package to sdcard
     *
     */
    public void copyFromDataPackgeToSdCard() {


        // Does nothing before a helper is set; an IOException from the copy is printed and not
        // passed on.
        if (dbHelper != null) {
            try {
                dbHelper.copyFromDataPackgeToSdCard();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Method used to close DB connection
     */
    public void closeDataBase() {
        // The isOpen check makes repeated calls harmless; db is not cleared, and insert_Multirow
        // is the only method that reopens it afterwards, because it checks isOpen.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Fetches all the rows returned by the select query
     *
     * @param select_qry
     * @return
     * @throws Exception
     */
    public DataResponseModel getAllData(String select_qry) throws Exception {

        // Starts from a new model; each path below fills success, returnId and message through
        // getSuccessDetails.
        DataResponseModel clsDbDataResponse = new DataResponseModel();

        try {
            cDataListForSelect = new ArrayList<Object>();
            // A null or empty query skips the database and leaves the list empty, which reports
            // "No Data Found".
            if (!TextUtils.isEmpty(select_qry)) {
                c = db.rawQuery(select_qry, null);
                cDataListForSelect = parseData(c);//parsing the data received
            }
            // The return id is "1" however many rows come back; three rows give success "1",
            // returnId "1" and data holding three maps, while zero rows give success "0" and
            // returnId "-1".
            if (cDataListForSelect != null && !cDataListForSelect.isEmpty()) {
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "1", "Executed successfully!", "1");
            } else {
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "No Data Found", "0");
            }

            // Data is set even when the list is empty, so callers get an empty list; an exception
            // skips this line.
            clsDbDataResponse.setData(cDataListForSelect);

        } catch (Exception e) {
            e.printStackTrace();
            clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Operation failed " + e.getMessage(), "0");

        } finally {
            // Closes the cursor from this query, or one still open from an earlier call when the
            // query was skipped.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return clsDbDataResponse;
    }

    /**
     * A null where clause makes SQLiteDatabase.delete remove every row and return how many it
     * removed.
     */
    public DataResponseModel deleteAllData(String table_name) throws Exception {
        DataResponseModel clsDbDataResponse = new DataResponseModel();

        try {

            long deleted_id = db.delete(table_name, null, null);

            // An already empty table gives 0, and the model is then returned without any details
            // set by this method.
            if (deleted_id > 0) {

                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, String.valueOf(deleted_id), "Executed successfully!", "1");

            }
        } catch (Exception e) {

            // Failures, including db being null, come back as returnId "-1" and success "0" and
            // are not thrown.
            clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Operation failed " + e.getMessage(), "0");
        }//General catch block ends here

        return clsDbDataResponse;
    }

    /**
     * Deletes the rows of the table matching the where clause
     *
     * @param table_name
     * @param strWhereClauseCondition
     * @param newValuesToUpdate
     * @return
     * @throws Exception
     */
    public DataResponseModel deleteSingleData(String table_name, String strWhereClauseCondition, String[] newValuesToUpdate)
            throws Exception {

        DataResponseModel clsDbDataResponse = new DataResponseModel();

        long deleted_id;
        try {

            // Each ? in the where clause is bound, in order, to the entries of newValuesToUpdate;
            // the number of removed rows is returned.
            deleted_id = db.delete(table_name, strWhereClauseCondition, newValuesToUpdate);

            // When no row matches, no success details are set here, but the return id still
            // becomes "0" after the try.
            if (deleted_id > 0) {

                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, String.valueOf(deleted_id), "Executed successfully!", "1");

            }
        } catch (Exception e) {

            clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Operation failed " + e.getMessage(), "0");
            // Returning here keeps the "-1" return id from being overwritten by the count below.
            return clsDbDataResponse;
        } finally {

            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        // Repeats the count already set on success, and is the only field set when nothing
        // matched.
        clsDbDataResponse.setReturnId(String.valueOf(deleted_id));


        return clsDbDataResponse;
    }

    /**
     * Method to update Success response details in data response model
     *
     * @param clsBaseDataResponse
     * @param returnId
     * @param message
     * @param success
     */
    private DataResponseModel getSuccessDetails(DataResponseModel clsBaseDataResponse, String returnId, String message, String success) {

        // Fills the given model in place and returns that same object; success is "1" or "0" as
        // text.
        clsBaseDataResponse.setSuccess(success);
        clsBaseDataResponse.setReturnId(returnId);
        clsBaseDataResponse.setMessage(message);

        return clsBaseDataResponse;
    }

    /**
     * Fetches single column data as per the select query
     *
     * @param query
     * @return
     */
    public DataResponseModel getSingleColumnRow(String query) {
        DataResponseModel clsDbDataResponse = new DataResponseModel();

        String dataToReturn = "";

        try {
            String columnName = "";
            // Only the first column of the first row is read.
            c = db.rawQuery(query, null);

            if (c != null && c.moveToFirst()) {
                columnName = c.getColumnName(0);
                // getString gives null for an SQL NULL value, which is then treated as not found.
                dataToReturn = c.getString(c.getColumnIndex(columnName));

                // Drains any remaining rows before the cursor is closed.
                while (c.moveToNext()) {//move the cursor to next or end else it may result in warnings..
                }
            }
            // The data always holds one map with one entry, and a query with no rows gives the key
            // "" mapped to "". For example, "SELECT name FROM colors" whose first row holds "red"
            // gives data [{name=red}], returnId "red" and success "1".
            LinkedHashMap<String, Object> mapData = new LinkedHashMap<String, Object>();
            mapData.put(columnName, dataToReturn);

            ArrayList<Object> listData = new ArrayList<Object>();
            listData.add(mapData);
            clsDbDataResponse.setData(listData);

            // An empty or null value reports success "0" with the message "Data Not Found".
            if (!TextUtils.isEmpty(dataToReturn)) {
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, dataToReturn, "Executed successfully!", "1");

            } else {
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, dataToReturn, "Data Not Found", "0");
            }

        } catch (Exception e) {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Operation failed " + e.getMessage(), "0");
            // Returning early keeps the "-1" return id.
            return clsDbDataResponse;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        // Usually repeats the value set above; a null value becomes the text "null" here.
        clsDbDataResponse.setReturnId(String.valueOf(dataToReturn));
        return clsDbDataResponse;
    }

    /**
     * Updates the rows of the db table matching the where clause
     *
     * @param table_name
     * @param strWhereClauseCondition
     * @param newValuesToUpdate
     * @return
     * @throws Exception
     */
    public DataResponseModel updateData(String table_name, String strWhereClauseCondition, String[] newValuesToUpdate,
                                        LinkedHashMap<String, Object> dataToUpdate) throws Exception {


        DataResponseModel clsDbDataResponse = new DataResponseModel();

        try {

            iterateData = dataToUpdate.keySet().iterator();//keysets of the dictionary object for every passed map

            contentvalues = new ContentValues();


            while (iterateData.hasNext()) {
                String setVariable = iterateData.next().toString();
                setVariable = setVariable.toString();

                // The value's runtime type picks the put overload; null values and unlisted types
                // match no branch and are left out of the update.
                if (Boolean.class.isInstance(dataToUpdate.get(setVariable))) {
                    contentvalues.put(setVariable, Boolean.valueOf(String.valueOf(dataToUpdate.get(setVariable))));

                } else if (String.class.isInstance(dataToUpdate.get(setVariable))) {
                    contentvalues.put(setVariable, String.valueOf(dataToUpdate.get(setVariable)));

                } else if (Float.class.isInstance(dataToUpdate.get(setVariable))) {
                    contentvalues.put(setVariable, Float.parseFloat(String.valueOf(dataToUpdate.get(setVariable))));

                } else if (Double.class.isInstance(dataToUpdate.get(setVariable))) {
                    contentvalues.put(setVariable, Double.parseDouble(String.valueOf(dataToUpdate.get(setVariable))));

                } else if (Long.class.isInstance(dataToUpdate.get(setVariable))) {
                    contentvalues.put(setVariable, Long.parseLong(String.valueOf(dataToUpdate.get(setVariable))));

                } else if (Integer.class.isInstance(dataToUpdate.get(setVariable))) {
                    // Integers are stored as their decimal text, so 7 becomes "7", while Long
                    // values are put as numbers.
                    contentvalues.put(setVariable, String.valueOf(dataToUpdate.get(setVariable)));

                } else if (Date.class.isInstance(dataToUpdate.get(setVariable))) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The Date is turned into its toString text, parsed back to milliseconds by
                    // the deprecated Date.parse, and formatted as yyyy-MM-dd HH:mm:ss in the
                    // default time zone.
                    contentvalues.put(setVariable, dateFormat.format(Date.parse(String.valueOf(dataToUpdate.get(setVariable)))));
                }

            }


            // If no entry had a supported type, the values are empty, SQLiteDatabase.update
            // throws, and the catch reports "Operation failed".
            updatedID = db.update(table_name, contentvalues, strWhereClauseCondition, newValuesToUpdate);

            // The return id is the affected row count, so a where clause that matches nothing
            // still reports success "1" with returnId "0".
            if (updatedID >= 0) {
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, String.valueOf(updatedID), "Executed successfully!", "1");

            } else {
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Data not updated", "0");
            }


        } catch (Exception e) {
            if (c != null && !c.isClosed()) {
                c.close();
            }

            clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Operation failed " + e.getMessage(), "0");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return clsDbDataResponse;

    }


    /**
     * Follows the same outcome rules as the map-based overload, but the caller builds the
     * ContentValues, and whereCondtionValues fill the ? placeholders in order.
     */
    public DataResponseModel updateData(String table_name, String strWhereClauseCondition, String[] whereCondtionValues,
                                        ContentValues contentvalues) throws Exception {


        DataResponseModel clsDbDataResponse = new DataResponseModel();

        try {

            updatedID = db.update(table_name, contentvalues, strWhereClauseCondition, whereCondtionValues);

            if (updatedID >= 0) {
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, String.valueOf(updatedID), "Executed successfully!", "1");

            } else {
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Data not updated", "0");
            }


        } catch (Exception e) {
            if (c != null && !c.isClosed()) {
                c.close();
            }

            clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Operation failed " + e.getMessage(), "0");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return clsDbDataResponse;

    }

    /**
     * Method to update records by executing the given SQL statement
     *
     * @param select_qry
     */
    public DataResponseModel updateRecord(String select_qry) {
        // Runs a single SQL statement through execSQL; on success the return id is always "1", not
        // a row count.
        DataResponseModel clsDbDataResponse = new DataResponseModel();
        // A null or empty statement returns the model with no details set.
        if (!TextUtils.isEmpty(select_qry)) {
            cDataListForSelect = new ArrayList<Object>();
            try {

                db.execSQL(select_qry);
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "1", "Updated successfully!", "1");

            } catch (SQLException e) {

                // Only SQLException is caught here; other exceptions, such as one from a null db,
                // reach the caller.
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Error occurred on updating record " + e.getMessage(), "0");

                e.printStackTrace();
            }
        }


        return clsDbDataResponse;
    }

    /**
     * Fetches all the rows of the selected table
     *
     * @param table_name
     * @return
     * @throws Exception
     */
    public DataResponseModel getAllData(String table_name, String condition_string) throws Exception {
        // The condition is appended verbatim after a space, so it must be empty or a complete
        // clause: table "items" with "WHERE qty > 0" runs "SELECT * FROM items WHERE qty > 0".
        String select_qry = "";
        DataResponseModel clsDbDataResponse = new DataResponseModel();

        try {
            if (!TextUtils.isEmpty(table_name)) {
                select_qry = "SELECT * FROM " + table_name + " " + condition_string;
            }
            c = db.rawQuery(select_qry, null);
            cDataListForSelect = parseData(c);//parsing the data received

            // Same outcome rules as the single-query getAllData: returnId "1" when rows come back,
            // otherwise "-1" with success "0".
            if (cDataListForSelect != null && !cDataListForSelect.isEmpty()) {
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "1", "Executed successfully!", "1");
            } else {
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Data Not Found", "0");
            }

            clsDbDataResponse.setData(cDataListForSelect);


        } catch (Exception e) {
            if (c != null && !c.isClosed()) {
                c.close();
            }

            clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Operation failed " + e.getMessage(), "0");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }


        return clsDbDataResponse;
    }

    public DataResponseModel insert_Multirow(String table_name, ContentValues contentvalues)
    {
        DataResponseModel clsDbDataResponse = new DataResponseModel();
        // When the connection is missing or closed, the file named by DBHelper.dbName is reopened
        // directly through the context, without the helper.
        if (db == null || !db.isOpen()) {
            db = cntx.openOrCreateDatabase(DBHelper.dbName, Context.MODE_PRIVATE, null);
        }
        // The insert runs only while this thread holds an active connection to the database, as
        // within a transaction it started; otherwise nothing is written and no details are set.
        if (db.isDbLockedByCurrentThread()) {
            try {

                // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
                instertedID = db.insert(table_name, null, contentvalues);

                if (instertedID >= 0) {
                    clsDbDataResponse = getSuccessDetails(clsDbDataResponse, String.valueOf(instertedID), "Executed successfully!", "1");

                } else {
                    clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Data not inserted", "0");

                }

            } catch (Exception e) {
                Log.e("Error ", e.getMessage());
                if (c != null && !c.isClosed()) {
                    c.close();
                }
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Operation failed " + e.getMessage(), "0");

            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }


        return clsDbDataResponse;

    }

    /**
     * Inserts single data row in the table
     *
     * @param table_name
     * @param contentvalues
     * @return
     * @throws Exception
     */
    public DataResponseModel insertData(String table_name, ContentValues contentvalues) throws Exception {
        DataResponseModel clsDbDataResponse = new DataResponseModel();
        try {

            // The new row id becomes the return id; a -1 from a failed insert reports "Data not
            // inserted".
            instertedID = db.insert(table_name, null, contentvalues);


            if (instertedID >= 0) {
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, String.valueOf(instertedID), "Executed successfully!", "1");

            } else {
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Data not inserted", "0");

            }

        } catch (Exception e) {
            if (c != null && !c.isClosed()) {
                c.close();
            }

            clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Operation failed " + e.getMessage(), "0");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return clsDbDataResponse;
    }

    /**
     * Inserts single data row in the table
     *
     * @param table_name
     * @param dataToInstert
     * @return
     * @throws Exception
     */
    public DataResponseModel insertData(String table_name, LinkedHashMap<String, Object> dataToInstert) throws Exception {
        DataResponseModel clsDbDataResponse = new DataResponseModel();
        try {

            iterateData = dataToInstert.keySet().iterator();
            contentvalues = new ContentValues();


            while (iterateData.hasNext()) {
                String setVariable = iterateData.next().toString();
                setVariable = setVariable.toString();

                // Matching the exact class name instead of using isInstance, as updateData does,
                // means subclasses such as java.sql.Timestamp match no branch. A null value throws
                // inside getClass, so the whole insert fails with "Operation failed".
                if (dataToInstert.get(setVariable).getClass().getName().toString().equalsIgnoreCase("java.lang.Boolean")) {
                    contentvalues.put(setVariable, Boolean.valueOf(String.valueOf(dataToInstert.get(setVariable))));
                } else if (dataToInstert.get(setVariable).getClass().getName().toString().equalsIgnoreCase("java.lang.String")) {
                    contentvalues.put(setVariable, String.valueOf(dataToInstert.get(setVariable)));
                } else if (dataToInstert.get(setVariable).getClass().getName().toString().equalsIgnoreCase("java.lang.Long")) {
                    contentvalues.put(setVariable, Long.parseLong(String.valueOf(dataToInstert.get(setVariable))));
                } else if (dataToInstert.get(setVariable).getClass().getName().toString().equalsIgnoreCase("java.lang.Float")) {
                    contentvalues.put(setVariable, Float.parseFloat(String.valueOf(dataToInstert.get(setVariable))));
                } else if (dataToInstert.get(setVariable).getClass().getName().toString().equalsIgnoreCase("java.lang.Double")) {
                    contentvalues.put(setVariable, Double.parseDouble(String.valueOf(dataToInstert.get(setVariable))));
                } else if (dataToInstert.get(setVariable).getClass().getName().toString().equalsIgnoreCase("java.lang.Integer")) {
                    // As in updateData, Integers go in as their decimal text.
                    contentvalues.put(setVariable, String.valueOf(dataToInstert.get(setVariable)));
                } else if (dataToInstert.get(setVariable).getClass().getName().toString().equalsIgnoreCase("java.util.Date")) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Same Date round trip as in updateData: toString text, then Date.parse, then
                    // yyyy-MM-dd HH:mm:ss.
                    contentvalues.put(setVariable, dateFormat.format(Date.parse(String.valueOf(dataToInstert.get(setVariable)))));
                }

            }


            instertedID = db.insert(table_name, null, contentvalues);


            if (instertedID >= 0) {
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, String.valueOf(instertedID), "Executed successfully!", "1");

            } else {
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Data not inserted", "0");

            }

        } catch (Exception e) {
            if (c != null && !c.isClosed()) {
                c.close();
            }

            clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Operation failed " + e.getMessage(), "0");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return clsDbDataResponse;
    }

    /**
     * Inserts multiple data rows in the table
     *
     * @param table_name
     * @param contentvalues
     * @return
     * @throws Exception
     */
    public DataResponseModel insertBatchData(String table_name, List<ContentValues> contentvalues) throws Exception {
        DataResponseModel clsDbDataResponse = new DataResponseModel();
        try {

            // Starting at -1 makes a null or empty list report "Data not inserted" without opening
            // a transaction.
            instertedID = -1;
            if (contentvalues != null && contentvalues.size() > 0) {
                db.beginTransaction();

                for (ContentValues contentValue : contentvalues) {
                    instertedID = db.insert(table_name, null, contentValue);
                    // Stopping at the first failed row skips setTransactionSuccessful, so
                    // endTransaction rolls back every row inserted before it.
                    if (instertedID < 0) {
                        break;
                    }
                }
                if (instertedID >= 0) {
                    db.setTransactionSuccessful();
                }
                // Commits when the transaction was marked successful, otherwise undoes the whole
                // batch.
                db.endTransaction();
            }

            if (instertedID >= 0) {
                // The return id is the row id of the last row inserted, so three rows given ids
                // 11, 12 and 13 report "13".
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, String.valueOf(instertedID), "Executed successfully!", "1");

            } else {
                clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Data not inserted", "0");

            }

        } catch (Exception e) {
            if (c != null && !c.isClosed()) {
                c.close();
            }

            clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Operation failed " + e.getMessage(), "0");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return clsDbDataResponse;
    }

    /**
     * Inserts multiple data rows in the table using compiled statement
     *
     * @param table_name
     * @param columns
     * @param statement
     * @param contentvalues
     * @return
     * @throws Exception
     */
    public DataResponseModel insertBatchData(String table_name, List<String> columns,
                                             SQLiteStatement statement, List<ContentValues> contentvalues) throws Exception {

        DataResponseModel clsDbDataResponse = new DataResponseModel();
        try {

            // Without columns or a compiled statement, for example when getStatement returned
            // null, this method uses the ContentValues overload instead.
            if (columns == null || columns.size() == 0 || statement == null) {
                clsDbDataResponse = insertBatchData(table_name, contentvalues);
            } else {
                try {

                    instertedID = -1;
                    db.beginTransaction();

                    String col;
                    int len = columns.size();

                    // A null list throws here and is caught below, which leaves -1 and rolls back.
                    for (ContentValues contentValue : contentvalues) {
                        // Clearing first makes columns absent from this row bind NULL instead of
                        // the previous row's value.
                        statement.clearBindings();
                        for (int i = 0; i < len; i++) {
                            col = columns.get(i);
                            if (contentValue.containsKey(col)) {
                                // Bind indexes start at 1, so columns.get(i) fills placeholder i +
                                // 1; the list order must match the placeholders in the statement,
                                // and every value is bound as text.
                                statement.bindString(i + 1, contentValue.getAsString(col));
                            }
                        }
                        statement.execute();
                    }

                    db.setTransactionSuccessful();
                    // Here the return id is the number of rows, not a row id: five rows give "5".
                    instertedID = contentvalues.size();
                } catch (Exception e) {
                    // Any failure leaves instertedID at -1, because setTransactionSuccessful was
                    // not reached.
                    e.printStackTrace();
                } finally {
                    // Runs even after a failure and commits only when the transaction was marked
                    // successful.
                    db.endTransaction();
                }

                if (instertedID >= 0) {
                    clsDbDataResponse = getSuccessDetails(clsDbDataResponse, String.valueOf(instertedID), "Executed successfully!", "1");

                } else {
                    clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Data not inserted", "0");

                }
            }

        } catch (Exception e) {
            if (c != null && !c.isClosed()) {
                c.close();
            }

            clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Operation failed " + e.getMessage(), "0");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return clsDbDataResponse;
    }

    /**
     * Method used to return raw query response
     *
     * @param select_qry
     * @return
     * @throws Exception
     */
    public DataResponseModel rawQuery(String select_qry) throws Exception {
        DataResponseModel clsDbDataResponse = new DataResponseModel();
        if (!TextUtils.isEmpty(select_qry)) {

            if (select_qry.trim().toUpperCase(Locale.US).startsWith("SELECT")) {

                clsDbDataResponse = getAllData(select_qry);
            } else {

                try {

                    // A failure here is only printed and recorded as -1.
                    db.execSQL(select_qry);
                    instertedID = 1;

                } catch (Exception e) {

                    instertedID = -1;
                    e.printStackTrace();
                }


                // A "DELETE FROM logs" that runs gives returnId "1" and success "1"; one that
                // fails gives "-1", success "0" and "Data not inserted".
                if (instertedID >= 0) {
                    clsDbDataResponse = getSuccessDetails(clsDbDataResponse, String.valueOf(instertedID), "Executed successfully!", "1");

                } else {
                    clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Data not inserted", "0");

                }
                // Perform as update Query
                cDataListForSelect = new ArrayList<Object>();
                try {

                    // The same text is then passed to rawQuery and the cursor closed at once. An
                    // SQLException here replaces the result with a failure, and other exceptions
                    // reach the caller. A clean run after a successful execSQL restates the result
                    // as "Updated successfully!" with returnId "1".
                    db.rawQuery(select_qry, null).close();
                    if (instertedID >= 0) {
                        clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "1", "Updated successfully!", "1");
                    }

                } catch (SQLException e) {

                    clsDbDataResponse = getSuccessDetails(clsDbDataResponse, "-1", "Error occurred on updating record" + e.getMessage(), "0");

                    e.printStackTrace();
                }

            }
        }

        return clsDbDataResponse;

    }

    /**
     * Compiles the given SQL into a statement of the sqlite database
     *
     * @param sql
     * @return
     */
    public SQLiteStatement getStatement(final String sql) {
        SQLiteStatement statement = null;

        try {
            // Returns null when compiling fails; passing that null to the compiled-statement
            // insertBatchData makes it use plain inserts.
            statement = db.compileStatement(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statement;
    }

    /**
     * Used to parse the data received on select query
     *
     * @param c
     * @return
     */
    private ArrayList<Object> parseData(Cursor c) {
        try {

            String strData = "";

            // Resets the shared list, so an exception part way through returns only the rows
            // finished before it.
            cDataListForSelect = new ArrayList<Object>();


            if (c != null && c.moveToFirst()) {
                do {
                    dataMap = new LinkedHashMap<String, Object>();

                    for (int i = 0, cnt = c.getColumnCount(); i < cnt; i++) {
                        strData = "";
                        // SQL NULL, empty text and the literal text "null" in any case all become
                        // "".
                        if (!TextUtils.isEmpty(c.getString(i)) && !c.getString(i).equalsIgnoreCase("null")) {
                            int dataType = c.getType(i);
                            switch (dataType) {
                                case Cursor.FIELD_TYPE_INTEGER:
                                    // Integers become decimal text, so 42 gives "42".
                                    strData += c.getLong(i);
                                    break;

                                case Cursor.FIELD_TYPE_FLOAT:
                                    // Reading through getFloat keeps only float precision: a
                                    // stored 3.14159265 comes back as "3.1415927".
                                    strData += c.getFloat(i);
                                    break;

                                case Cursor.FIELD_TYPE_STRING:
                                // Text and any other type are read with getString.
                                default:
                                    strData = c.getString(i);
                                    break;
                            }
                        }

                        // Every value is stored as a string; when two columns share a name, as
                        // with a.id and b.id in a join, the later one overwrites the earlier.
                        dataMap.put(c.getColumnName(i), strData);
                    }
                    cDataListForSelect.add(dataMap);
                }
                while (c.moveToNext()); //will take the cursor to the end position since it is already saved

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return cDataListForSelect;
    }


    /**
     * Method used to forcefully replace the Db copy in the the application with the asset db file
     */
    public void forceCopyDbFromAssets() {
        try {
            // Does nothing before a helper is set.
            if (dbHelper != null) {
                dbHelper.forceCopyDbFromAssets();

                // The old handle is closed before the fresh copy is opened, as in
                // setSqliteDatabase.
                if (db != null) {
                    db.close();//close the opened db
                }

                db = dbHelper.getWritableDatabase();//open new created db
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown, so db may be left closed.
            LOGHB.e("DBHelper", "Error in new copy of DB copied to application");
            e.printStackTrace();
        }

    }

}
