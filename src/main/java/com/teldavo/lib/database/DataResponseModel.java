package com.teldavo.lib.database;

import java.util.ArrayList;

/**
 * Result of one DBManager operation: success "1" or "0", a message, the returned id (row id,
 * count or value) and, for queries, the rows as maps of column name to value.
 */
public class DataResponseModel {

    private String success = "0";
    private String message;
    private String returnId;
    private ArrayList<Object> data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReturnId() {
        return returnId;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public ArrayList<Object> getData() {
        return data;
    }

    public void setData(ArrayList<Object> data) {
        this.data = data;
    }
}
