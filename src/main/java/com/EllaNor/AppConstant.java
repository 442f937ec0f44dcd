/*
 * Holds one fixed HongMing value, HYKB, and returns its enum name, "HYKB", as a string.
 */
package com.EllaNor;

public class AppConstant {
    public enum HongMing {
        SSJJ,
        HYKB,
        TAPTAP
    }

    static final HongMing Hong = HongMing.HYKB;

    public static String GetChIDHong() {
        return Hong.toString();
    }
}
