package com.teldavo.dialog;

/**
 * Loading indicator configuration kept by BaseApplication. The loading type is "0" for the
 * default progress dialog, "1" for ProgressHUD and "2" for none. Colours are strings such as
 * "#FFFFFF" or "FFFFFF".
 */
public class LoadingVO {

    private String loadingText;
    private String loadingType = "0";
    private String bgColor;
    private String loadingTextColor;
    private String activityColor;

    public String getLoadingText() {
        return loadingText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public String getLoadingType() {
        return loadingType;
    }

    public void setLoadingType(String loadingType) {
        this.loadingType = loadingType;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getLoadingTextColor() {
        return loadingTextColor;
    }

    public void setLoadingTextColor(String loadingTextColor) {
        this.loadingTextColor = loadingTextColor;
    }

    public String getActivityColor() {
        return activityColor;
    }

    public void setActivityColor(String activityColor) {
        this.activityColor = activityColor;
    }
}
