/*
 * Wraps one installed package's name for the package-loading callback.
 */
package com.hi.emojisetting;

/**
 * An installed package, as MainActivity.loadPackagesThen hands them on.
 */
public final class PackageName {
    public final String packageName;

    PackageName(String packageName) {
        this.packageName = packageName;
    }
}
