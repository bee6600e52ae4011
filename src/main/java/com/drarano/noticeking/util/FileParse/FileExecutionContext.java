package com.drarano.noticeking.util.FileParse;

import com.drarano.noticeking.util.MontLog;

/**
 * Sends parse failures to MontLog under one fixed tag.
 */
public class FileExecutionContext
{
    private static final String TAG = "FileExecutionContext";

    public static void error(Exception e, String msg)
    {
        MontLog.e(TAG, msg);
    }

    public static void error(String msg)
    {
        MontLog.e(TAG, msg);
    }
}
