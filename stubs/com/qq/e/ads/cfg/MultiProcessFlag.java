package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT ad SDK, which no registry here serves: the process mode it is set to.
 */
public class MultiProcessFlag {
    private static boolean multiProcess = true;

    public static void setMultiProcess(boolean multiProcess) {
        MultiProcessFlag.multiProcess = multiProcess;
    }
}
