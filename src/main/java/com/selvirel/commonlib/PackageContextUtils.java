package com.selvirel.commonlib;

/**
 * Contexts, launch and install intents of other packages.
 */
public final class PackageContextUtils {
}
