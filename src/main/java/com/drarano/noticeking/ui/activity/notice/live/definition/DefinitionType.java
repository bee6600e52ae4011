/*
 * Defines three video definition levels as int codes and maps each code to its display string and
 * to a zero-based position. Both lookups treat any unknown code as standard definition.
 */
package com.drarano.noticeking.ui.activity.notice.live.definition;

import com.drarano.noticeking.R;
import com.drarano.noticeking.app.BaseApplication;

public class DefinitionType
{

    /**
     * 标清
     */
    public static final int TYPE_STANDARD = 100;
    /**
     * 高清
     */
    public static final int TYPE_HIGH = 200;
    /**
     * 超高清
     */
    public static final int TYPE_SUPER = 300;

    /**
     * Starts with the standard-definition string, so a code outside the three constants, such as
     * 0, still returns standard text.
     */
    public static String getStrPrompt(int definitionType)
    {
        String strPrompt = BaseApplication.getInstance().getString(R.string.standard_definition);
        switch (definitionType)
        {
            case TYPE_STANDARD:
                strPrompt = BaseApplication.getInstance().getString(R.string.standard_definition);
                break;

            case TYPE_HIGH:
                strPrompt = BaseApplication.getInstance().getString(R.string.high_definition);
                break;

            case TYPE_SUPER:
                strPrompt = BaseApplication.getInstance().getString(R.string.super_definition);
                break;

            default:
        }
        return strPrompt;
    }

    /**
     * Orders the levels by quality: 100 gives 0, 200 gives 1, 300 gives 2, and any other code
     * gives 0.
     */
    public static int getTypeIndex(int definitionType)
    {
        int index = 0;
        switch (definitionType)
        {
            case TYPE_STANDARD:

                break;

            case TYPE_HIGH:
                index = 1;
                break;

            case TYPE_SUPER:
                index = 2;
                break;

            default:
        }
        return index;
    }

}
