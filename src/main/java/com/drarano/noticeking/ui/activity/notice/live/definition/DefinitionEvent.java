/*
 * Event carrying a chosen definition level from the selection screen to its subscribers.
 */
package com.drarano.noticeking.ui.activity.notice.live.definition;

public class DefinitionEvent {

    private int type;

    public DefinitionEvent(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }
}
