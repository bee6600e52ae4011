/*
 * Edits the content of a voice notice template. A selected template's text is shown in a
 * fill-in-the-blank view, where its placeholders become blanks that the user fills with one shared
 * set of values. A toggle switches to per-receiver values, which are edited in a separate
 * activity, stored under the local table key "3" and loaded into dataModels when that activity
 * returns. Callers read the result through the public getters: the spaced-stripped text, the
 * shared values as a comma list, one entry per receiver, or the text with the first receiver's
 * values filled in. The text can also be read aloud through text-to-speech with placeholders
 * removed, and deleting resets the view and the stored per-receiver rows.
 */
package com.drarano.noticeking.ui.fragment.expressPage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.AnswerRange;
import com.drarano.noticeking.bean.Parsms;
import com.drarano.noticeking.bean.ParsmsInfo;
import com.drarano.noticeking.bean.RmsTmplDifferent;
import com.drarano.noticeking.bean.voice.VoiceTemplate;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.notice.create.CreateRichParamsActivity;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.ui.view.FillBlankView;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.DraranoTTSController;
import com.drarano.noticeking.util.ParamsDBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceContentFragment extends BaseFragment implements View.OnClickListener {
    // 页面中参数项
    private FillBlankView fbvBlankView;
    private ImageView deleteIv;
    private ImageView auditionIv;
    private LinearLayout llContent;
    private View flEmpty;
    private View llSameContent;

    //不同参数
    private ToggleButton toggleSame;

    //差异性参数数据
    private ArrayList<ParsmsInfo> dataModels = new ArrayList<>();
    /**
     * Answers captured when the toggle was last switched on, written back into the blanks by index
     * when it is switched off, so shared values survive a trip into per-receiver mode.
     */
    private List<String> sameAnswerListCache = new ArrayList<>();

    // 当前选中的模板
    private VoiceTemplate template;

    // TTS播放
    private DraranoTTSController ttsController;

    /**
     * Request code for the per-receiver editor; onActivityResult reloads rows only for this value.
     */
    public static final int DIFFERENT_REQUEST_CODE = 101;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_voice_content_template;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        llContent = (LinearLayout) view.findViewById(R.id.content_ll);
        flEmpty = view.findViewById(R.id.empty_fl);
        fbvBlankView = (FillBlankView) view.findViewById(R.id.express_template_page_fbv_content);
        deleteIv = (ImageView) view.findViewById(R.id.delete_template_iv);
        deleteIv.setOnClickListener(this);
        auditionIv = (ImageView) view.findViewById(R.id.audition_iv);
        auditionIv.setOnClickListener(this);
        //相同内容的布局
        llSameContent = view.findViewById(R.id.express_rich_page_ll_same_content);
        //差异参数的开关
        toggleSame = (ToggleButton) view.findViewById(R.id.toggle_params);
        // Starts in shared mode; setSelectedContent resets the toggle the same way for every new
        // template.
        toggleSame.setToggleOff();
        toggleSame.setOnToggleChanged((on) -> {
            if (on) {
                // The snapshot is taken before isEditText below rebuilds the blanks and drops what
                // was typed.
                sameAnswerListCache = fbvBlankView.getAnswerList();
                // The editor opens 150 ms later through the view's message queue, after this
                // handler has finished rebuilding the blanks.
                fbvBlankView.postDelayed(this::toDifferentParamsActivity, 150);
            }
            fbvBlankView.setRichSameContent(!on);
            // Reads getTmplContent from the current template, so a template has to be set before
            // the toggle changes.
            isEditText(template.getTmplContent());

            if (!on) {
                //点击关闭时，填充上次点击打开时的默认值
                if (sameAnswerListCache != null && sameAnswerListCache.size() > 0) {
                    // Cached answer i goes back into blank i.
                    for (int i = 0; i < sameAnswerListCache.size(); i++) {
                        String answer = sameAnswerListCache.get(i);
                        fbvBlankView.backFillAnswer(answer, i);
                    }
                }
            }
            // Posted on every switch, both on and off.
            EventBus.getDefault().post(new Event.VoiceDifferentParamsEvent());
        });
    }

    @Override
    protected void loadDataOnce() {
        // Applies any template stored by an earlier setSelectedContent call made before the view
        // existed.
        setSelectedContent(template);
    }

    public void setSelectedContent(VoiceTemplate template) {
        // Stored before the null-view check so a call made before initView is not lost;
        // loadDataOnce applies it later.
        this.template = template;
        if (fbvBlankView == null) {
            return;
        }
        String content = null;
        if (template == null) {
            flEmpty.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
        } else {
            flEmpty.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            content = template.getTmplContent();
        }
        //不同内容的开关
        toggleSame.setToggleOff();
        // The row holding the toggle shows only when the text holds at least one of the four
        // placeholders; a null template hides it.
        if (isExistParam(template)) {
            llSameContent.setVisibility(View.VISIBLE);
        } else {
            llSameContent.setVisibility(View.GONE);
        }
        // Per-receiver values belong to the old text's blanks, so they are dropped both in memory
        // and in table "3".
        dataModels.clear();
        ParamsDBUtil.deleteTablePeople("3");
        isEditText(content);
        fbvBlankView.setRichSameContent(true);
    }

    /**
     * 是否有参数
     */
    private boolean isExistParam(VoiceTemplate template) {
        if (template == null) {
            return false;
        }
        String content = template.getTmplContent();
        if (content == null || content.isEmpty()) {
            return false;
        }
        // Each placeholder is searched wrapped in braces, as "{" + TEXT1 + "}"; any one match is
        // enough.
        return (content.indexOf(String.format("{%s}", GlobalConstant.Notice.TEXT1)) != -1)
                || (content.indexOf(String.format("{%s}", GlobalConstant.Notice.NUM1)) != -1)
                || (content.indexOf(String.format("{%s}", GlobalConstant.Notice.DATE1)) != -1)
                || (content.indexOf(String.format("{%s}", GlobalConstant.Notice.TIME1)) != -1);
    }

    /**
     * 是否开启差异化参数
     */
    public boolean isOpenDifferentParam() {
        if (toggleSame == null) {
            return false;
        }
        return toggleSame.getToggle();
    }

    /**
     * 是否有差异化参数
     */
    public boolean isExistDifferentParam() {
        // Filled only by onActivityResult and emptied on template change or delete.
        return !dataModels.isEmpty();
    }

    /**
     * 返回
     */
    public String getSameParamContentString() {
        // Joins the blanks' answers with commas: ["a","b","c"] gives "a,b,c", a single answer
        // gives no comma, and an empty list gives "".
        List<String> answerList = fbvBlankView.getAnswerList();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < answerList.size(); i++) {
            stringBuffer.append(answerList.get(i));
            if (i != answerList.size() - 1) {
                //每个值之间以逗号隔开
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 返回
     */
    public List<RmsTmplDifferent> getDifferentParamContent() {
        List<RmsTmplDifferent> returnList = new ArrayList<>();
        // In shared mode the result is empty even if rows were loaded earlier.
        if (!isOpenDifferentParam()) {
            return returnList;
        }
        if (dataModels != null && dataModels.size() > 0) {
            for (ParsmsInfo dataModel : dataModels) {
                StringBuffer stringBuffer = new StringBuffer();
                RmsTmplDifferent rmsTmplDifferent = new RmsTmplDifferent();
                rmsTmplDifferent.setReceiverPhone(dataModel.phone);
                // Starts at index 1, so each receiver's first entry is left out: with entries x,
                // y, z the string is "y,z".
                for (int i = 1; i < dataModel.list.size(); i++) {
                    stringBuffer.append(dataModel.list.get(i).getRealValue());
                    if (i != dataModel.list.size() - 1) {
                        //每个值之间以逗号隔开
                        stringBuffer.append(",");
                    }
                }
                rmsTmplDifferent.setTmplDiffernetParam(stringBuffer.toString());
                returnList.add(rmsTmplDifferent);
            }
        }
        return returnList;
    }

    /**
     * Builds the blank ranges: each "{" followed by at least three characters marks a
     * four-character range. In "ab{x1}" (length 6) the "{" at 2 gives end 6, so range 2 to 6; a
     * "{" at 4 would give end 8 > 6 and is skipped. The preset answer is set only when those four
     * characters equal DATE, TIME or NUM, but the range is added either way.
     */
    private void isEditText(String content) {
        content = content == null ? "" : content;
        List<AnswerRange> answer = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            String temp = "";
            for (int i = 0; i < content.length(); i++) {
                temp = content.substring(i, i + 1);
                if ("{".equals(temp)) {
                    int start = i;
                    int end = i + 3 + 1;
                    if (end > content.length()) {
                        continue;
                    }
                    AnswerRange aRan = new AnswerRange();
                    aRan.start = start;
                    aRan.end = end;
                    temp = content.substring(start, end);
                    if (GlobalConstant.Notice.DATE.equals(temp)) {
                        aRan.answer = GlobalConstant.Notice.DATE;
                    } else if (GlobalConstant.Notice.TIME.equals(temp)) {
                        aRan.answer = GlobalConstant.Notice.TIME;
                    } else if (GlobalConstant.Notice.NUM.equals(temp)) {
                        aRan.answer = GlobalConstant.Notice.NUM;
                    }
                    answer.add(aRan);
                }
            }
        }
        // Null or empty content still reaches setData, with no ranges.
        fbvBlankView.setData(content, answer);
    }

    /**
     * Same reset as selecting no template; the delete dialog posts VoiceDeleteContentEvent after
     * this.
     */
    public void deleteContent() {
        dataModels.clear();
        ParamsDBUtil.deleteTablePeople("3");
        setSelectedContent(null);
    }

    public VoiceTemplate getTemplateContent() {
        // Null before any selection and after deletion.
        return template;
    }

    public String getContent() {
        if (fbvBlankView == null) {
            // Returns "" until the view exists.
            return "";
        }
        // Every space is removed, including spaces inside filled values.
        return fbvBlankView.getContent().replace(" ", "");
    }

    public String getFirstDifferentParamContent() {
        String content = getContent();
        if (!isOpenDifferentParam()) {
            return content;
        }
        if (dataModels.isEmpty()) {
            return content;
        }
        // Only the first receiver is used, and unlike getDifferentParamContent its first entry is
        // included.
        List<Parsms> list = dataModels.get(0).list;
        if (list == null || list.isEmpty()) {
            return content;
        }
        // Each entry replaces the first remaining placeholder of its type, so values of one type
        // fill left to right: two text entries "a" then "b" turn two text placeholders into "a"
        // and "b" in order. A type outside 1 to 4 leaves tableStr empty, so its pattern matches
        // the first "{}".
        for (Parsms p : list) {
            String tableStr = "";
            if (1 == p.getType()) {
                tableStr = GlobalConstant.Notice.TEXT1;
            } else if (2 == p.getType()) {
                tableStr = GlobalConstant.Notice.NUM1;
            } else if (3 == p.getType()) {
                tableStr = GlobalConstant.Notice.DATE1;
            } else if (4 == p.getType()) {
                tableStr = GlobalConstant.Notice.TIME1;
            }
            // quoteReplacement keeps any $ or \ in a value literal instead of treating it as a
            // group reference.
            content = content.replaceFirst("\\{" + tableStr + "\\}", Matcher.quoteReplacement(p.getRealValue()));
        }
        return content;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_template_iv:
                showDeleteDialog(this.getString(R.string.dialog_is_clear));
                break;
            case R.id.audition_iv:
                startAudition();
            default:
                break;
        }
    }

    /**
     * 使用tts播放声音
     */
    private void startAudition() {
        // The controller is created and initialised once, on the first audition, with a listener
        // that restores the play icon when speech ends.
        if (ttsController == null) {
            ttsController = DraranoTTSController.getInstance(getContext());
            ttsController.setOnPlayListener(new DraranoTTSController.OnPlayListener() {
                @Override
                public void onPlayCompleted() {
                    auditionIv.setImageResource(R.drawable.icon_voice_play);
                }
            });
            ttsController.init();
        }
        // A tap during playback is ignored rather than restarting speech.
        if (ttsController.isPlaying()) {
            return;
        }

        String str = fbvBlankView.getContent();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Placeholder tokens are removed so they are not spoken.
        String tmpStr = str.replaceAll("\\{" + GlobalConstant.Notice.TEXT1 + "\\}", "")
                .replaceAll("\\{" + GlobalConstant.Notice.NUM1 + "\\}", "")
                .replaceAll("\\{" + GlobalConstant.Notice.DATE1 + "\\}", "")
                .replaceAll("\\{" + GlobalConstant.Notice.TIME1 + "\\}", "");
        // The playing icon stays until onPlayCompleted swaps it back.
        auditionIv.setImageResource(R.drawable.icon_voice_play_);
        ttsController.onGetNavigationText(tmpStr);
    }

    private void showDeleteDialog(String msg) {
        new CustomDialog.Builder(getContext()).setTitle(msg).setCancelable(true).setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        // Confirming clears the content first, then notifies listeners through the
                        // event.
                        deleteContent();
                        EventBus.getDefault().post(new Event.VoiceDeleteContentEvent());
                    }
                }).setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }).create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DIFFERENT_REQUEST_CODE) {
            // Rows are read from table "3" off the main thread after any return from that
            // activity, whatever the result code, and applied on the main thread. The list is
            // cleared first so rows are not doubled.
            BackgroundExecutor.execute(() -> {
                ArrayList<ParsmsInfo> loaded = new ArrayList<>();
                ParamsDBUtil.getTablePeople(loaded, "3");
                fbvBlankView.post(() -> {
                    dataModels.clear();
                    dataModels.addAll(loaded);
                });
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ttsController != null) {
            // Speech is stopped before the engine is released, and the listener that touches
            // auditionIv is dropped last.
            ttsController.stopSpeaking();
            ttsController.destroy();
            ttsController.setOnPlayListener(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickRichParams(Event.CreateRicnParamsJumpEvent event) {
        // Reopens the editor only while per-receiver mode is on.
        if (isOpenDifferentParam()) {
            toDifferentParamsActivity();
        }
    }

    private void toDifferentParamsActivity() {
        // Without a template there is no text to pass to the editor.
        if (template == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), CreateRichParamsActivity.class);
        // "3" is the same key this fragment uses with ParamsDBUtil for the per-receiver rows.
        intent.putExtra("INTENTTYPE", "3");
        intent.putExtra("RICHCONTNENT", template.getTmplContent());
        intent.putExtra("helpDecsContent", getString(R.string.voice_create_template_desc));
        // Started on the host activity, so the result reaches the activity's onActivityResult;
        // this fragment's handler runs only if the activity passes it on.
        getActivity().startActivityForResult(intent, DIFFERENT_REQUEST_CODE);
    }
}
