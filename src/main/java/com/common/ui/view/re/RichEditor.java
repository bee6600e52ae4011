/*
 * Keeps a WebView page and a Java copy of its content in step. Every editing call becomes a
 * JavaScript snippet passed to exec, which queues it in mPendingJs until onPageFinished sets
 * isReady and then runs snippets directly. Edits made on the page call report(), which sends the
 * HTML and caret offset through Bridge; Bridge posts the update to the main thread before the
 * listener sees it. getHtml and the cursor getter read only the Java copy, so they return the last
 * reported or set value.
 */
package com.common.ui.view.re;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/**
 * 富文本编辑器：WebView 里一个 contentEditable 的 div，用 document.execCommand 设置粗体、下划线、
 * 字号、颜色、插入图片；内容每次变化经 JS 接口回传，getHtml 返回最新的 HTML。
 */
public class RichEditor extends WebView {

    /**
     * The page script is built with this same constant, so renaming it keeps both sides in step.
     */
    private static final String BRIDGE = "RichEditorBridge";

    /**
     * 编辑页：内容变化（input）和光标移动时把 HTML 与光标在 HTML 中的位置传回 Java
     */
    private static final String EDITOR_PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">"
            + "<style>html,body{margin:0;padding:0;}#editor{outline:0;min-height:100%;word-wrap:break-word;}"
            + "#editor:empty:before{content:attr(placeholder);color:#999;}img{max-width:100%;}</style>"
            + "</head><body><div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var ed=document.getElementById('editor');"
            + "function report(){var p=0;var s=window.getSelection();"
            + "if(s.rangeCount>0){var r=s.getRangeAt(0).cloneRange();r.selectNodeContents(ed);"
            + "r.setEnd(s.getRangeAt(0).endContainer,s.getRangeAt(0).endOffset);"
            + "var d=document.createElement('div');d.appendChild(r.cloneContents());p=d.innerHTML.length;"
            + "for(var n=s.getRangeAt(0).endContainer;n&&n!=ed;n=n.parentNode){if(n.nodeType==1)p-=n.localName.length+3;}}"
            + BRIDGE + ".onChange(ed.innerHTML,p);}"
            + "ed.addEventListener('input',report);ed.addEventListener('keyup',report);"
            + "ed.addEventListener('click',report);"
            + "</script></body></html>";

    /**
     * Bridge callbacks arrive off the main thread, and this handler moves them onto it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mContents = "";
    /**
     * Comes from report(): the length of the editor HTML up to the caret, minus the closing tags
     * the serializer adds for elements still open there. For example, with the caret after ab
     * inside <b>ab</b>, the clone serializes to 9 characters, the open b subtracts 1+3, and the
     * result is 5, just after <b>ab.
     */
    private int mCursorPosition = 0;
    private boolean isReady = false;
    /**
     * Each snippet ends with a semicolon, so when the page finishes, the joined queue runs as one
     * block in call order.
     */
    private final StringBuilder mPendingJs = new StringBuilder();
    private OnTextChangeListener mTextChangeListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        // An injected object only appears after the next page load, so it must be added before
        // loadDataWithBaseURL.
        addJavascriptInterface(new Bridge(), BRIDGE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                isReady = true;
                if (mPendingJs.length() > 0) {
                    evaluate(mPendingJs.toString());
                    mPendingJs.setLength(0);
                }
            }
        });
        // Relative URLs in the content, such as image sources, resolve against the app's assets
        // folder.
        loadDataWithBaseURL("file:///android_asset/", EDITOR_PAGE, "text/html", "utf-8", null);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    public void setHtml(String contents) {
        // Setting innerHTML fires no input event, so report() does not run. mContents is set here
        // so getHtml returns the new text, while the cursor keeps its old value.
        mContents = contents == null ? "" : contents;
        // quote escapes the text as a JSON string literal, which JavaScript reads as the same
        // string.
        exec("ed.innerHTML=" + JSONObject.quote(mContents) + ";");
    }

    public String getHtml() {
        return mContents;
    }

    /**
     * 光标在 HTML 文本中的位置
     */
    public int getCurrentCurrorPositin() {
        return mCursorPosition;
    }

    public void setEditorFontSize(int px) {
        exec("ed.style.fontSize='" + px + "px';");
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // CSS padding order is top, right, bottom, left, so the arguments are reordered for the
        // page.
        exec("ed.style.padding='" + top + "px " + right + "px " + bottom + "px " + left + "px';");
    }

    public void setPlaceholder(String placeholder) {
        exec("ed.setAttribute('placeholder'," + JSONObject.quote(placeholder == null ? "" : placeholder) + ");");
    }

    public void setInputEnabled(boolean inputEnabled) {
        exec("ed.contentEditable=" + (inputEnabled ? "'true'" : "'false'") + ";");
    }

    public void focusEditor() {
        requestFocus();
        exec("ed.focus();");
    }

    public void setBold() {
        exec("document.execCommand('bold',false,null);report();");
    }

    public void setUnderline() {
        exec("document.execCommand('underline',false,null);report();");
    }

    /**
     * 字号 1~7（HTML font size）
     */
    public void setFontSize(int fontSize) {
        // Values outside 1 to 7 are ignored, and no script runs.
        if (fontSize > 7 || fontSize < 1) {
            return;
        }
        exec("document.execCommand('fontSize',false,'" + fontSize + "');report();");
    }

    public void setTextColor(int color) {
        // Alpha is masked off and the RGB part is printed as six hex digits, so 0xFF336699 becomes
        // #336699.
        String hex = String.format("#%06X", 0xFFFFFF & color);
        exec("document.execCommand('foreColor',false,'" + hex + "');report();");
    }

    public void insertImage(String url, String alt) {
        // The editor is focused first so the insertion lands inside it, and a <br/> follows the
        // image.
        exec("ed.focus();document.execCommand('insertHTML',false,'<img src=\"'+" + JSONObject.quote(url)
                + "+'\" alt=\"'+" + JSONObject.quote(alt) + "+'\"/><br/>');report();");
    }

    private void exec(String js) {
        if (isReady) {
            evaluate(js);
        } else {
            mPendingJs.append(js);
        }
    }

    private void evaluate(String js) {
        // The function wrapper keeps each snippet's var declarations out of the page globals; ed
        // and report are still reachable as globals. The result is discarded.
        evaluateJavascript("(function(){" + js + "})();", null);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Only transparency is passed to the page body; any other color changes the WebView alone.
        if (color == Color.TRANSPARENT) {
            exec("document.body.style.background='transparent';");
        }
    }

    private class Bridge {
        @JavascriptInterface
        public void onChange(final String html, final int cursor) {
            // JavaScript interface methods run on a WebView background thread, so the fields and
            // the listener are updated on the main thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mContents = html == null ? "" : html;
                    mCursorPosition = cursor;
                    if (mTextChangeListener != null) {
                        mTextChangeListener.onTextChange(mContents);
                    }
                }
            });
        }
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }
}
