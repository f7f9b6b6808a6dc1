/*
 * Evaluates control keys or expressions against the current page and converts values before they
 * are placed into an API parameter map. Expression evaluation is delegated to ExpressionHandler,
 * which calls back into getDataFromControlObject for each key it needs. Selected media becomes
 * either a series of indexed file entries, a JSON string of names, or a single FileDetail, while
 * every other value is stored unchanged.
 */
package com.teldavo.citapp;

import android.text.TextUtils;

import com.teldavo.apicall.model.FileDetail;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.ExpressionHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;
import java.util.LinkedHashMap;

public class BaseFragment extends CITCoreFragment {


    /**
     * Returns "" when the expression handler throws, so callers get an empty value rather than an
     * exception.
     */
    public Object getCurrentPageData(String strControlKeyOrExpression, boolean fetchValueForApiInputParams) {
        Object dataObject = "";
        try {
            dataObject = ExpressionHandler.getExpressionValue(getCitCoreActivity(), strControlKeyOrExpression, new ExpressionHandler.IExpressionValue() {
                @Override
                public Object getValueForKey(String key) {
                    return getDataFromControlObject(key, fetchValueForApiInputParams);
                }
            });
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment getDataFromControl ", e.getMessage());
            dataObject = "";
        }
        return dataObject;
    }

    @Override
    public void addApiParams(LinkedHashMap<String, Object> mapAPIParams, String parameterKey, Object objParamValue) {
        if (SelectedMediaDetails.class.isInstance(objParamValue)) {
            SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) objParamValue;
            if (selectedMediaDetails.isMultipleSelection()) {
                if (selectedMediaDetails.getMapFilesWithPrefix() != null && !selectedMediaDetails.getMapFilesWithPrefix().isEmpty()) {
                    int i = 0;
                    // Keys of the prefix map are not used as parameter names; entries go under the
                    // parameter key plus a running index in the map's iteration order, e.g.
                    // "photo" gives "photo0", "photo1".
                    for (String fileKey : selectedMediaDetails.getMapFilesWithPrefix().keySet()) {
                        mapAPIParams.put(parameterKey + i, selectedMediaDetails.getMapFilesWithPrefix().get(fileKey));
                        i++;

                    }
                }
            } else {
                boolean is_multiselection = false;
                if (!CITActivity.isEmpty(selectedMediaDetails.getSelectedSingleFilePath())) {
                    if (selectedMediaDetails.isLocalResourceImage()) {
                        // Copies the resource into the cache directory; the path and file are
                        // repointed only when the copy returns a non-empty path, otherwise the
                        // original path is kept.
                        String localFilePath = CommonUtils.copyResToSD(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCacheDir().getAbsolutePath(), selectedMediaDetails.getSelectedSingleFilePath());
                        if (!TextUtils.isEmpty(localFilePath)) {
                            selectedMediaDetails.setSelectedSingleFilePath(localFilePath);
                            selectedMediaDetails.setSelectedSingleFile(new File(localFilePath));
                        }
                    }
                } else if (!CITActivity.isEmpty(selectedMediaDetails.getJsonFileArrayNames())) {
                    // Marks this branch so that no FileDetail is built and the JSON string under
                    // the same key is not overwritten.
                    is_multiselection = true;
                    mapAPIParams.put(parameterKey, selectedMediaDetails.getJsonFileArrayNames());//JSON string
                } else {
                    // A FileDetail is still built below in this case, using whatever
                    // getSelectedSingleFile returns.
                    selectedMediaDetails.setSelectedSingleFilePath("No Image");
                }


                if (!is_multiselection) {
                    FileDetail fileDetail = new FileDetail();
                    fileDetail.setFile(selectedMediaDetails.getSelectedSingleFile());
                    fileDetail.setQuality(selectedMediaDetails.getImageQuality());
                    fileDetail.setImageSizeForPost(selectedMediaDetails.getImageRequiredWidth(), selectedMediaDetails.getImageRequiredHeight());
                    mapAPIParams.put(parameterKey, fileDetail);
                }
            }
        } else {
            mapAPIParams.put(parameterKey, objParamValue);
        }
    }
}
