/*
 * The callback through which MainActivity delivers the list of installed packages.
 */
package com.hi.emojisetting;

import java.util.List;

/**
 * Receives the installed packages (PackageName items); runOnMainThread is true when the call
 * comes from another thread, so the receiver must post its view work to the main thread.
 */
public interface PackagesLoadedCallback {
    void onPackagesLoaded(List packages, boolean runOnMainThread);
}
