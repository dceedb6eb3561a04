// Stand-in for Appsee (session analytics service, not rebuilt): starts nothing.
package com.appsee;

public class a_2 {
    public static void x(String apiKey) {
    }
}
