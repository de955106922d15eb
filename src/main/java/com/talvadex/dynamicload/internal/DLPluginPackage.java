/*
 * Bundles a loaded plug-in's class loader, resources and package name; the asset manager is taken
 * from the given resources, so resources must not be null.
 */
package com.talvadex.dynamicload.internal;

import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * A loaded plug-in as the host hands it on: its class loader, resources, assets and package name.
 */
public class DLPluginPackage {
    public String packageName;
    public ClassLoader classLoader;
    public AssetManager assetManager;
    public Resources resources;

    public DLPluginPackage(ClassLoader loader, Resources resources, String packageName) {
        this.packageName = packageName;
        this.classLoader = loader;
        this.assetManager = resources.getAssets();
        this.resources = resources;
    }
}
