package com.app.hubert.guide.model;

import com.app.hubert.guide.listener.OnHighlightDrewListener;

/**
 * Stand-in for NewbieGuide's HighlightOptions: what to do around a highlight (here, a listener
 * that draws after it).
 */
public class HighlightOptions {

    public OnHighlightDrewListener onHighlightDrewListener;

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnHighlightDrewListener(OnHighlightDrewListener listener) {
            options.onHighlightDrewListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
