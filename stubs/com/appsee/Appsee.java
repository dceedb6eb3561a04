// Stand-in for Appsee (session analytics service, not rebuilt): starts nothing.
package com.appsee;

public class Appsee {
    public static void start(String apiKey) {
    }
}
