/*
 * Builds a vertically scrolling page from a template's JSON array of content blocks. Each block
 * becomes a text, image, audio or video layout, and all of them are stacked in one inner vertical
 * LinearLayout. setRichTemplate first frees the old players and views, then parses the array in
 * order and sends each entry through the add* methods. Those methods record every layout both in a
 * list for its kind and in textParams, the single ordered list used to read and refill fill-in
 * answers. Audio and video layouts get this view as their reset listener, and reset uses the
 * object passed back to stop every other media layout.
 */
package com.drarano.noticeking.ui.view.richView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.drarano.noticeking.bean.noticetempl.RichTemplate;
import com.drarano.noticeking.bean.richShowBean.RichAudioBean;
import com.drarano.noticeking.bean.richShowBean.RichImageBean;
import com.drarano.noticeking.bean.richShowBean.RichNewParamsBean;
import com.drarano.noticeking.bean.richShowBean.RichTextBean;
import com.drarano.noticeking.bean.richShowBean.RichVideoBean;
import com.drarano.noticeking.ui.view.PlayVideoView;
import com.drarano.noticeking.util.MontLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichTemplateLinearLayout extends ScrollView implements RichMediaResetListener {
    private static final String TAG = "RichTemplateLinearLayout";
    /**
     * Single child of the scroll view; every block layout is appended here in template order.
     */
    private LinearLayout linearLayout;
    /**
     * The per-kind lists let mode changes and playback calls reach layouts of one kind. release
     * empties the audio and video lists, and removeChildViews empties the text and image lists.
     */
    private List<RichTextLayout> richTextLayouts;
    private List<RichImageLayout> richImageLayouts;
    private List<RichAudioLayout> richAudioLayouts;
    private List<RichVideoLayout> richVideoLayouts;
    /**
     * Holds all block layouts in the order they were added, whatever their kind. Its indexes are
     * the keys used by getAnswerListMap and backFillAnswer, so the two line up only for a page
     * built from the same template.
     */
    private List<RichTextLayout> textParams;
    /**
     * Handed to each RichAudioLayout when it is created, so setList must be called before
     * setRichTemplate to affect those layouts.
     */
    private boolean isList = false;

    private Context context;
    public RichTemplateLinearLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RichTemplateLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RichTemplateLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Runs from every constructor. context must already be stored because the inner LinearLayout
     * is built with it, and that layout fills the scroll view's full width and height.
     */
    private void initView() {
        richTextLayouts = new ArrayList<>();
        richImageLayouts = new ArrayList<>();
        richAudioLayouts = new ArrayList<>();
        richVideoLayouts = new ArrayList<>();
        textParams = new ArrayList<>();
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setList(boolean list) {
        isList = list;
    }

    /**
     * Only layouts created from text blocks are visited here.
     */
    public void dissFillBlankViewPopup() {
        for (RichTextLayout richTextLayout : richTextLayouts) {
            if (richTextLayout != null) {
                richTextLayout.dissFillBlankViewPopup();
            }
        }
    }

    /**
     * Passes the same-content flag to the layouts in every per-kind list; text layouts also
     * re-scan their placeholders when they get it.
     */
    public void setRichSameContent(boolean isSameContent) {
        for (RichTextLayout richTextLayout : richTextLayouts) {
            if (richTextLayout != null) {
                richTextLayout.setRichSameContent(isSameContent);
            }
        }
        for (RichImageLayout richImageLayout : richImageLayouts) {
            if (richImageLayout != null) {
                richImageLayout.setRichSameContent(isSameContent);
            }
        }
        for (RichAudioLayout richAudioLayout : richAudioLayouts) {
            if (richAudioLayout != null) {
                richAudioLayout.setRichSameContent(isSameContent);
            }
        }
        for (RichVideoLayout richVideoLayout : richVideoLayouts) {
            if (richVideoLayout != null) {
                richVideoLayout.setRichSameContent(isSameContent);
            }
        }
    }

    /**
     * Passes the edit-content flag to the layouts in every per-kind list without re-parsing any
     * text.
     */
    public void setRichEditContent(boolean isSameContent) {
        for (RichTextLayout richTextLayout : richTextLayouts) {
            if (richTextLayout != null) {
                richTextLayout.setRichEditContent(isSameContent);
            }
        }
        for (RichImageLayout richImageLayout : richImageLayouts) {
            if (richImageLayout != null) {
                richImageLayout.setRichEditContent(isSameContent);
            }
        }
        for (RichAudioLayout richAudioLayout : richAudioLayouts) {
            if (richAudioLayout != null) {
                richAudioLayout.setRichEditContent(isSameContent);
            }
        }
        for (RichVideoLayout richVideoLayout : richVideoLayouts) {
            if (richVideoLayout != null) {
                richVideoLayout.setRichEditContent(isSameContent);
            }
        }
    }

    /**
     * Old players are released and all views removed before the null check, so passing null simply
     * clears the page.
     */
    public void setRichTemplate(RichTemplate richTemplate) {
        // 释放掉所有的资源
        release();
        removeChildViews();
        if (null == richTemplate) {
            return;
        }
        // Any exception thrown while parsing or building is caught and dropped, so the layouts
        // added before it stay on the page.
        try {
            String tmplContent = richTemplate.getTmplContent();
            MontLog.e(TAG, richTemplate.getTmplContent());
            if (TextUtils.isEmpty(richTemplate.getTmplContent())) {
                return;
            }
            JSONArray richParamsArray = JSON.parseArray(tmplContent);
            if (richParamsArray == null) {
                return;
            }
            // Entries are handled in array order. An empty or unparsable entry ends the whole loop
            // rather than being skipped, leaving the blocks built so far on screen.
            for (Object richParamsObje : richParamsArray) {
                String richParamsStr = richParamsObje.toString();
                if (TextUtils.isEmpty(richParamsStr)) {
                    return;
                }
                JSONObject richParamsJSONObj = JSON.parseObject(richParamsStr);
                if (richParamsJSONObj == null) {
                    return;
                }
                // 特殊处理，添加包含图片的模板
                if (richParamsStr.contains("imgParam")) {
                    // The test is a substring match on the entry's raw JSON text, so any entry
                    // whose text contains imgParam anywhere takes this combined text-plus-media
                    // path instead of the type switch.
                    RichNewParamsBean richNewParamsBean = richParamsJSONObj.toJavaObject(new TypeReference<RichNewParamsBean>() {
                    });
                    // 是不是包含文字
                    if (TextUtils.isEmpty(richNewParamsBean.getText())) {
                        // 如果文字为空，就只显示新的图片，音频，视频
                        addMediaBean(richNewParamsBean);
                    } else {
                        // Only the exact value top puts the text first. Any other value, including
                        // a missing one, puts the media first: an entry with text Hi and
                        // textPosition bottom adds the media layout, then the Hi text layout.
                        if ("top".equals(richNewParamsBean.getTextPosition())) {
                            // 先显示文字在显示图片，音频，视频
                            addTextBean(richNewParamsBean.getText());
                            addMediaBean(richNewParamsBean);

                        } else {
                            // 先显示图片，音频，视频，在显示文字
                            addMediaBean(richNewParamsBean);
                            addTextBean(richNewParamsBean.getText());
                        }
                    }

                } else {
                    // Entries without the combined shape are picked by their type field; an
                    // unknown or missing type adds nothing and the loop moves on.
                    String type = richParamsJSONObj.getString("type");
                    if ("text".equals(type)) {
                        //文本
                        RichTextBean textBean = richParamsJSONObj.toJavaObject(new TypeReference<RichTextBean>() {
                        });
                        addTextBean(textBean);
                    } else if ("image".equals(type)) {
                        RichImageBean imageBean = richParamsJSONObj.toJavaObject(new TypeReference<RichImageBean>() {
                        });
                        //图片
                        addImageBean(imageBean);
                    } else if ("audio".equals(type)) {
                        //语音
                        RichAudioBean audioBean = richParamsJSONObj.toJavaObject(new TypeReference<RichAudioBean>() {
                        });
                        addAudioBean(audioBean);
                    } else if ("video".equals(type)) {
                        //视频
                        RichVideoBean videoBean = richParamsJSONObj.toJavaObject(new TypeReference<RichVideoBean>() {
                        });
                        addVideoBean(videoBean);
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Only audio and video layouts have playback, so text and image layouts are not visited.
     */
    public void pause() {
        for (RichAudioLayout item : richAudioLayouts) {
            if (item != null) {
                item.pause();
            }
        }
        for (RichVideoLayout item : richVideoLayouts) {
            if (item != null) {
                item.pause();
            }
        }
    }

    public void resume() {
        for (RichAudioLayout item : richAudioLayouts) {
            if (item != null) {
                item.resume();
            }
        }
        for (RichVideoLayout item : richVideoLayouts) {
            if (item != null) {
                item.resume();
            }
        }
    }

    /**
     * Stops every media layout except the one that called back. Given a PlayVideoView, it resets
     * all audio layouts and every video layout whose player is a different object. Given a
     * RichAudioLayout, it resets every other audio layout and all video layouts. Matching is by
     * object identity, and any other object type resets nothing.
     */
    public void reset(Object object) {
        if (object instanceof PlayVideoView) {
            for (RichAudioLayout item : richAudioLayouts) {
                if (item != null) {
                    item.reset();
                }
            }
            for (RichVideoLayout item : richVideoLayouts) {
                if (item != null) {
                    PlayVideoView videoView = item.getVideoView();
                    if(videoView!=object){
                        item.reset();
                    }
                }
            }
        } else if (object instanceof RichAudioLayout) {
            for (RichAudioLayout item : richAudioLayouts) {
                if (item != null) {
                    if(item!=object){
                        item.reset();
                    }
                }
            }
            for (RichVideoLayout item : richVideoLayouts) {
                if (item != null) {
                    item.reset();
                }
            }
        }
    }

    /**
     * Frees players first, then drops views and list entries, the same order setRichTemplate uses.
     */
    public void destroy() {
        release();
        removeChildViews();
    }

    /**
     * The audio and video lists are not cleared here but by release, so a full teardown needs both
     * methods.
     */
    public void removeChildViews() {
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        if (richTextLayouts != null) {
            richTextLayouts.clear();
        }
        if (richImageLayouts != null) {
            richImageLayouts.clear();
        }
        if (textParams != null) {
            textParams.clear();
        }
    }

    /**
     * Releases every audio and video player, then forgets those layouts; their views stay in the
     * inner layout until removeChildViews runs.
     */
    public void release() {
        for (RichAudioLayout richAudioLayout : richAudioLayouts) {
            if (richAudioLayout != null) {
                richAudioLayout.release();
            }
        }
        for (RichVideoLayout richVideoLayout : richVideoLayouts) {
            if (richVideoLayout != null) {
                richVideoLayout.release();
            }
        }
        if (richAudioLayouts != null) {
            richAudioLayouts.clear();
        }
        if (richVideoLayouts != null) {
            richVideoLayouts.clear();
        }
    }

    public void addTextBean(RichTextBean textBean) {
        if (textBean == null) {
            return;
        }
        if (TextUtils.isEmpty(textBean.getText())) {
            return;
        }
        String text = textBean.getText();
        addTextBean(text);
    }

    /**
     * Each text block is registered in both richTextLayouts and textParams and appended at full
     * width below the previous block.
     */
    private void addTextBean(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        RichTextLayout richTextLayout = new RichTextLayout(context, text);
        richTextLayouts.add(richTextLayout);
        textParams.add(richTextLayout);
        linearLayout.addView(richTextLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * An image with an empty src is dropped; otherwise it joins richImageLayouts and textParams.
     */
    public void addImageBean(RichImageBean imageBean) {
        if (imageBean == null) {
            return;
        }
        if (TextUtils.isEmpty(imageBean.getSrc())) {
            return;
        }
        RichImageLayout richImageLayout = new RichImageLayout(context, imageBean);
        richImageLayouts.add(richImageLayout);
        textParams.add(richImageLayout);
        linearLayout.addView(richImageLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * This view becomes the layout's reset listener so reset can stop other media; the isList
     * value at this moment is fixed into the layout.
     */
    public void addAudioBean(RichAudioBean audioBean) {
        if (audioBean == null) {
            return;
        }
        if (TextUtils.isEmpty(audioBean.getSrc())) {
            return;
        }
        RichAudioLayout richAudioLayout = new RichAudioLayout(context, audioBean, isList);
        richAudioLayout.setRichMediaResetListener(this);
        richAudioLayouts.add(richAudioLayout);
        textParams.add(richAudioLayout);
        linearLayout.addView(richAudioLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * The empty-src check comes before construction, so setRichMediaResetListener is only reached
     * on a layout whose player was created.
     */
    public void addVideoBean(RichVideoBean videoBean) {
        if (videoBean == null) {
            return;
        }
        if (TextUtils.isEmpty(videoBean.getSrc())) {
            return;
        }
        RichVideoLayout richVideoLayout = new RichVideoLayout(context, videoBean);
        richVideoLayout.setRichMediaResetListener(this);
        richVideoLayouts.add(richVideoLayout);
        textParams.add(richVideoLayout);
        linearLayout.addView(richVideoLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adds at most one media layout, picked in the order image, audio, video. If an image object
     * is present but its src is empty, the method returns without looking at audio or video.
     */
    public void addMediaBean(RichNewParamsBean richNewParamsBean) {
        // 满足图片，音频，视频合并一个视图
        if (richNewParamsBean.getImage() != null) {
            if (TextUtils.isEmpty(richNewParamsBean.getImage().getSrc())) {
                return;
            }
            addImageBean(richNewParamsBean.getImage());
        } else if (richNewParamsBean.getAudio() != null) {
            if (TextUtils.isEmpty(richNewParamsBean.getAudio().getSrc())) {
                return;
            }
            addAudioBean(richNewParamsBean.getAudio());
        } else if (richNewParamsBean.getVideo() != null) {
            if (TextUtils.isEmpty(richNewParamsBean.getVideo().getSrc())) {
                return;
            }
            addVideoBean(richNewParamsBean.getVideo());
        }
    }

    /**
     * Concatenates the answers of every layout in textParams in page order. Layouts with no
     * fill-in content add an empty list.
     */
    public List<String> getAnswerList() {
        List<String> list = new ArrayList<>();
        for (RichTextLayout richTextLayout : textParams) {
            if (richTextLayout != null) {
                List<String> answerList = richTextLayout.getAnswerList();
                list.addAll(answerList);
            }
        }
        return list;
    }

    /**
     * Keys are positions in textParams, counting media layouts too. For example, blocks text,
     * image, text give keys 0, 1 and 2, and key 1 holds whatever the image layout's getAnswerList
     * returns.
     */
    public Map<Integer, List<String>> getAnswerListMap() {
        Map<Integer, List<String>> map = new HashMap<>();
        for (int j = 0; j < textParams.size(); j++) {
            RichTextLayout richTextLayout = textParams.get(j);
            if (richTextLayout != null) {
                List<String> answerList = richTextLayout.getAnswerList();
                map.put(j, answerList);
            }
        }
        return map;
    }

    /**
     * Refills answers by the same textParams positions that getAnswerListMap produced; within one
     * layout, the j-th string goes to blank j. Positions with a missing or empty list are left
     * untouched.
     */
    public void backFillAnswer(Map<Integer, List<String>> answerListMap) {
        for (int i = 0; i < textParams.size(); i++) {
            RichTextLayout richTextLayout = textParams.get(i);
            if (richTextLayout != null) {
                List<String> strings = answerListMap.get(i);
                if (strings != null && strings.size() > 0) {
                    //有值
                    for (int j = 0; j < strings.size(); j++) {
                        String text = strings.get(j);
                        richTextLayout.backFillAnswer(text, j);
                    }
                }

            }

        }
    }

    /**
     * Callback from the audio and video layouts, registered in addAudioBean and addVideoBean.
     */
    @Override
    public void onReset(Object object) {
        reset(object);
    }
}
