// Stand-in for the Crashlytics kit (crash reporting service, not rebuilt): does nothing.
package com.a.a;

public class a_2 {
}
