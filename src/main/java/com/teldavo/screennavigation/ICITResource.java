/*
 * Gives one object access to resources, context, inflater, activity, assets, package name and app
 * id; CITPreviewITActivity returns itself or its own services, and its setResourcesCIT does
 * nothing.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

public interface ICITResource {

    void setResourcesCIT(@NonNull Resources resourcesCIT);

    Resources getResourcesCIT();

    Context getContextCIT();

    LayoutInflater getInflater();

    Activity getActivity();

    AssetManager getAssetsCIT();

    String getPackageNameCIT();

    String getAppID();
}
