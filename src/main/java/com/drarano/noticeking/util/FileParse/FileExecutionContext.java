/*
 * Sends error messages to MontLog under one tag, with the exception's stack trace appended when
 * one is given.
 */
package com.drarano.noticeking.util.FileParse;

import com.drarano.noticeking.util.MontLog;

import java.io.PrintWriter;
import java.io.StringWriter;

public class FileExecutionContext
{
    private static final String TAG = "FileExecutionContext";

    public static void error(Exception e, String msg)
    {
        if (e == null)
        {
            MontLog.e(TAG, msg);
            return;
        }
        StringWriter sw = new StringWriter();
        // The stack trace is written into a string so that it lands in the same log entry as the
        // message.
        e.printStackTrace(new PrintWriter(sw));
        MontLog.e(TAG, msg + "\n" + sw);
    }

    public static void error(String msg)
    {
        MontLog.e(TAG, msg);
    }
}
