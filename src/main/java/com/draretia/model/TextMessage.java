/*
 * Wraps a TIMMessage built from text and face elements. It can be created from plain text, from a
 * draft, or from an Editable whose ImageSpans become face elements. showMessage renders those
 * elements into a TextView: faces become scaled bitmaps from the emoticon assets, and text gets
 * clickable spans over the web addresses that checkUrl finds. getSummary flattens the same
 * elements into plain text. The static isWeb flag decides whether a link tap opens
 * CodeQrHtmlActivity.
 */
package com.draretia.model;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.common.R;
import com.drarano.noticeking.App;
import com.drarano.noticeking.bean.PotionWeb;
import com.drarano.noticeking.ui.activity.common.CodeQrHtmlActivity;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.qcloud.ui.MyImageSpan;
import com.draretia.adapters.ChatAdapter;
import com.draretia.utils.EmoticonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class TextMessage extends Message {
    /**
     * Shared by all instances. While it is false, the next link tap is swallowed and sets it back
     * to true.
     */
    public static boolean isWeb=true;
    /**
     * Keeps the given message as is, with no new elements added.
     */
    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds a message holding a single text element.
     */
    public TextMessage(String text) {
        message = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(text);
        message.addElement(textElem);
    }

    /**
     * Copies the draft's elements, in their order, into a fresh message.
     */
    public TextMessage(TIMMessageDraft draft) {
        message = new TIMMessage();
        for (TIMElem elem : draft.getElems())
            message.addElement(elem);
    }

    /**
     * Returns the spans ordered by start offset in editInput, so the constructor below can walk
     * the text from left to right.
     */
    private List<ImageSpan> sortByIndex(final Editable editInput, ImageSpan[] spans) {
        List<ImageSpan> retList = new ArrayList<ImageSpan>();
        for (ImageSpan s : spans) retList.add(s);
        Collections.sort(retList, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan sp1, ImageSpan sp2) {
                // Offsets are non-negative text positions, so this difference cannot overflow.
                return editInput.getSpanStart(sp1) - editInput.getSpanStart(sp2);
            }
        });
        return retList;
    }

    /**
     * Splits the input into alternating text and face elements. Text between spans becomes a
     * TIMTextElem, and the text covered by each ImageSpan is parsed as an emoticon index. Example:
     * in "hi12yo" with a span over "12", the elements are Text "hi", Face 12, Text "yo".
     */
    public TextMessage(Editable editInput, String shareCode) {
        message = new TIMMessage();

        int textlength = editInput.length();
        List<ImageSpan> spans = sortByIndex(editInput, editInput.getSpans(0, textlength, ImageSpan.class));
        // Marks the end of the last consumed span; text before it has already been emitted.
        int leftBound = 0;
        for (ImageSpan span : spans) {
            int start = editInput.getSpanStart(span);
            int end = editInput.getSpanEnd(span);
            if (leftBound < start) {
                TIMTextElem textmessage = new TIMTextElem();
                String exp_src = editInput.subSequence(leftBound, start).toString();
                textmessage.setText(exp_src);
                message.addElement(textmessage);
            }
            TIMFaceElem exp = new TIMFaceElem();
            String src = editInput.subSequence(start, end).toString();
            // The span must cover decimal digits only, otherwise parseInt throws
            // NumberFormatException. getString below writes faces this way.
            int index = Integer.parseInt(src);
            exp.setIndex(index);
            // Indexes are 1-based: face 1 takes its name from emoticonData[0]. An index beyond the
            // array length keeps no data.
            if (index <= EmoticonUtil.emoticonData.length)
                exp.setData(EmoticonUtil.emoticonData[index-1].getBytes(Charset.forName("UTF-8")));
            message.addElement(exp);
            leftBound = end;
        }
        // Emits any text that follows the last span.
        if (leftBound < editInput.length()) {
            TIMTextElem textmessage = new TIMTextElem();
            String exp_src = editInput.subSequence(leftBound, editInput.length()).toString();
            textmessage.setText(exp_src);
            message.addElement(textmessage);
        }
        // A shareCode of "1" appends face 100, whose data is emoticonData[99] under the same
        // 1-based rule. This needs at least 100 entries.
        if("1".equals(shareCode)){
            TIMFaceElem exp = new TIMFaceElem();
            exp.setIndex(100);
            exp.setData(EmoticonUtil.emoticonData[99].getBytes(Charset.forName("UTF-8")));
            message.addElement(exp);
        }

    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // The holder is cleared first, and a revoked message returns early once checkRevoke has
        // handled it.
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;
        TextView text = new TextView(App.getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int textColor = isSelf() ? App.getContext().getResources().getColor(R.color.white) : App.getContext().getResources().getColor(com.drarano.noticeking.R.color.text_color_333333);
        text.setTextColor(textColor);
        List<TIMElem> list = new ArrayList<>();
        // Records whether any text element exists.
        boolean flag=false;
        for (int i = 0; i < message.getElementCount(); ++i) {
            list.add(message.getElement(i));
            if(message.getElement(i).getType() == TIMElemType.Text){
                flag=true;
            }
        }
        SpannableStringBuilder builder = getString(list, context);
        // When the message holds only faces, the line starts with a space before the first image.
        if(!flag){
            builder.insert(0, " ");
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        text.setLayoutParams(layoutParams);
        text.setText(builder);
        // Without LinkMovementMethod, taps would not reach the ClickableSpans added by
        // getClickableSpan.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        getBubbleView(viewHolder).addView(text);

        // The send status is shown after the bubble content has been added.
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        // A revoke summary, when present, replaces the content.
        String ret = getRevokeSummary();
        if (ret != null) return ret;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); ++i) {
            TIMElem elem = message.getElement(i);
            // Each face adds its stored name decoded as UTF-8, and each text element adds its
            // text; a face without data adds nothing, and other element types are skipped.
            switch (elem.getType()) {
                case Face:
                    byte[] bytes = ((TIMFaceElem) message.getElement(i)).getData();
                    if (bytes != null)
                        result.append(new String(bytes, Charset.forName("UTF-8")));
                    break;

                case Text:
                    result.append(((TIMTextElem) message.getElement(i)).getText());
                    break;
            }
        }

        return result.toString();
    }

    /**
     * Counts the decimal digits of the index, e.g. 7 gives 1 and 100 gives 3.
     */
    private int getNumLength(int index) {
        String numStr = String.valueOf(index);
        return numStr.length();
    }

    /**
     * Each face is appended as its decimal index string, covered by an image span. The underlying
     * characters therefore stay the digits that the Editable constructor parses back into an
     * index. Text elements go through getClickableSpan.
     */
    public SpannableStringBuilder getString(List<TIMElem> elems, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < elems.size(); ++i) {
            TIMElem elem = elems.get(i);

            switch (elem.getType()) {
                case Face:
                    TIMFaceElem e = (TIMFaceElem) elems.get(i);
                    int start = builder.length();
                    // If the asset cannot be opened, the IOException is caught. Nothing has been
                    // appended yet at that point, so that face is left out.
                    try {
                        AssetManager am = context.getAssets();
                        int index = e.getIndex();
                        byte[] bytes = e.getData();
                        String emotionName = null;
                        if (bytes != null) {
                            emotionName = new String(bytes, Charset.forName("UTF-8"));
                        }
                        // Asset path is built from the index, e.g. face 7 reads "emoticon/7.png".
                        InputStream is = am.open(String.format("emoticon/%d.png", e.getIndex()));
                        if (is == null) continue;
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        Matrix matrix = new Matrix();
                        int with = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Face 100 is enlarged 1.2 times and every other face shrunk to 0.8, so a
                        // 40 px bitmap becomes 48 px or 32 px.
                        if(e.getIndex()==100){
                            matrix.postScale( 1.2f, 1.2f);
                        }else{
                            matrix.postScale( 0.8f, 0.8f);
                        }
                        //得到新的图片
                        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, with, height, matrix, true);
                        MyImageSpan imageSpan = new MyImageSpan(context, newbm);
                        builder.append(String.valueOf(e.getIndex()));
                        // The span covers exactly the digits just appended, from start to start
                        // plus their count.
                        builder.setSpan(imageSpan, start, start + getNumLength(e.getIndex()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        is.close();
                    } catch (IOException ex) {
                    }
                    break;
                case Text:
                    // Plain text is wrapped so that the web addresses in it become tappable.
                    builder.append(getClickableSpan(context, ((TIMTextElem) elems.get(i)).getText()));
                    break;
            }

        }

        return builder;
    }

    /**
     * Attaches one Clickable to each range that checkUrl returns. The range offsets index into
     * this same text.
     */
    private SpannableString getClickableSpan(final Context context, final String text) {
        SpannableString spannable = new SpannableString(text);

        List<PotionWeb> list = checkUrl(text);
        for (int i = 0; i < list.size(); i++) {
            final PotionWeb potionWeb = list.get(i);
            spannable.setSpan(new Clickable(isSelf(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isWeb){
                        Intent intent;
                        // Taken from the original text using the stored range, so the link is the
                        // exact characters that were matched.
                        String content=text.substring(potionWeb.getStart(),potionWeb.getEnd());
                        if(content.length()>4){
                            if(!"http".equals(content.substring(0,4))){
                                content="http://"+content;
                            }
                            intent = new Intent(context, CodeQrHtmlActivity.class);
                            intent.putExtra("html", content);
                            context.startActivity(intent);
                        }
                    }else{
                        // A tap while isWeb is false opens nothing and re-arms the flag for the
                        // next tap.
                        isWeb=true;
                    }
                }

            }), potionWeb.getStart(), potionWeb.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        }

        return spannable;
    }

    public List<PotionWeb> checkUrl(String info) {
        PotionWeb potionWeb = new PotionWeb();
        List<PotionWeb> list = new ArrayList();
        // A value of 0 or more means a range is currently open.
        int type = -1;//0代表有www，1代表有http，2代表有https
        boolean isUrl = false;
        char[] chars = info.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            String a = String.valueOf(chars[i]);
            // A CJK ideograph closes an open range just before itself.
            if (Pattern.matches("^[\\u4e00-\\u9fa5]$", String.valueOf(chars[i]))) {
                if (type >= 0) {
                    potionWeb.setEnd(i);
                    isUrl = false;
                    type = -1;
                    list.add(potionWeb);
                }
            } else {
                if (i == chars.length - 1) {
                    if (!a.equals(" ")) {
                        if (type >= 0) {
                            potionWeb.setEnd(i + 1);
                            isUrl = false;
                            type = -1;
                            list.add(potionWeb);
                        }
                    } else {
                        if (type >= 0) {
                            potionWeb.setEnd(i);
                            isUrl = false;
                            type = -1;
                            list.add(potionWeb);
                        }
                    }

                } else {
                    if (a.equals(" ")) {
                        if (type >= 0) {
                            potionWeb.setEnd(i);
                            isUrl = false;
                            type = -1;
                            list.add(potionWeb);
                        }
                    } else if (a.equals("\n")) {
                        if (type >= 0) {
                            potionWeb.setEnd(i);
                            isUrl = false;
                            type = -1;
                            list.add(potionWeb);
                        }
                    }
                }
                if (a.equals("w")) {
                    // This bound guarantees that chars[i + 3] exists before the four-character
                    // comparison.
                    if (!isUrl && 3 < chars.length - i) {
                        if ("www.".equals(String.valueOf(chars[i]) + String.valueOf(chars[i + 1]) + String.valueOf(chars[i + 2]) + String.valueOf(chars[i + 3]))) {
                            type = 0;
                            potionWeb = new PotionWeb();
                            potionWeb.setStart(i);

                        }
                    }
                } else if (a.equals("h")) {
                    if (3 < chars.length - i) {
                        String url = String.valueOf(chars[i]) + String.valueOf(chars[i + 1]) + String.valueOf(chars[i + 2]) + String.valueOf(chars[i + 3]);
                        if ("http".equals(url)) {
                            // The bound is needed for chars[i + 6]. The https check below needs
                            // one more character, hence the 7.
                            if (6 < chars.length - i) {
                                if ("http://".equals(url + String.valueOf(chars[i + 4]) + String.valueOf(chars[i + 5]) + String.valueOf(chars[i + 6]))) {
                                    isUrl = true;
                                    type = 1;
                                    potionWeb = new PotionWeb();
                                    potionWeb.setStart(i);
                                } else if (7 < chars.length - i) {
                                    if ("https://".equals(url + String.valueOf(chars[i + 4]) + String.valueOf(chars[i + 5]) + String.valueOf(chars[i + 6]) + String.valueOf(chars[i + 7]))) {
                                        isUrl = true;
                                        type = 2;
                                        potionWeb = new PotionWeb();
                                        potionWeb.setStart(i);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

        return list;
    }

    @Override
    public void save() {

    }

    /**
     * A link span that forwards taps to the given listener. It draws link text underlined, in the
     * same color as the bubble text.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;
        private boolean isSelf;

        public Clickable(boolean self, View.OnClickListener l) {
            mListener = l;
            isSelf = self;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Uses the same color rule as showMessage, white for self, so links blend with the
            // message text apart from the underline.
            int textColor = isSelf ? App.getContext().getResources().getColor(R.color.white) : App.getContext().getResources().getColor(com.drarano.noticeking.R.color.text_color_333333);
            ds.setColor(textColor);//设置颜色
            ds.setUnderlineText(true);//设置下划线
        }
    }


}
