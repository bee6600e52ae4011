/*
 * Uploads the typed template unchanged: handlerContent returns its input, leaving only the base
 * class's brace normalisation.
 */
package com.drarano.noticeking.controler.noticeFile;

import android.app.Activity;

public class CreateIntelligentModelController extends BaseNoticeFileTagController {
    public CreateIntelligentModelController(Activity activity) {
        super(activity);
    }

    @Override
    protected String handlerContent(String originContent) {
        return originContent;
    }
}
