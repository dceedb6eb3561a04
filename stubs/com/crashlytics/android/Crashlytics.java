// Stand-in for the Crashlytics kit (crash reporting service, not rebuilt): does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
