/*
 * Builds a preview of a notice that has not been sent yet, from the request object and rich
 * template passed in the arguments. loadDataOnce reads both and calls getUrl, which picks the page
 * file and noticeType from the request's class, copies the fields the page needs, and formats h5
 * with them and the signed-in user's name. finishLoaded then pushes the remaining data into the
 * page through script calls: importText always, schedTab for meeting and activity notices, and
 * defineSign for activity notices only. The fields filled by getUrl are the state those script
 * builders read.
 */
package com.drarano.noticeking.ui.fragment.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.drarano.noticeking.bean.CustomSignUpBean;
import com.drarano.noticeking.bean.RmsTmplDifferent;
import com.drarano.noticeking.bean.ScheduleBean;
import com.drarano.noticeking.bean.noticetempl.RichTemplate;
import com.drarano.noticeking.bean.request.CreateActivityNoticeRequest;
import com.drarano.noticeking.bean.request.CreateExpressNoticeRequest;
import com.drarano.noticeking.bean.request.CreateMeetingNoticeRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.MontURLEncoder;
import com.drarano.noticeking.util.StrUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * describe: 创建通知
 * =======================================================
 */
public class CommonWebViewPreviewNoticeFragment extends CommonWebViewHtml2Fragment {

    private final String TAG = "CommonWebViewPreviewNoticeFragment";

    /**
     * Request given to newInstance; its runtime class (meeting, activity or express request)
     * decides the page file, noticeType and which fields are filled.
     */
    private Serializable obj;
    private RichTemplate richBean;
    private String content = "";
    private String headPhoto;
    private List<ScheduleBean> resultList;
    private List<CustomSignUpBean> customSignUpBeanList;
    private String posterUrl = "";
    /**
     * enrollfalg and deadtime are only filled from activity requests, so a meeting preview passes
     * their empty defaults to importText.
     */
    private String enrollfalg = "";
    private String deadtime = "";
    /**
     * Template parameter text, set only for express requests whose template type is "2"; getScript
     * substitutes it into the template content.
     */
    private String paramContent;
    private static final String RICHBEAN = "RICHBEAN";
    private static final String REQUEST = "REQUEST";

    /**
     * Both objects go into the Bundle through putSerializable, along with a PROGRESS flag of true.
     */
    public static CommonWebViewPreviewNoticeFragment newInstance(Serializable request, RichTemplate richBean) {
        CommonWebViewPreviewNoticeFragment fragment = new CommonWebViewPreviewNoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(REQUEST, request);
        bundle.putSerializable(RICHBEAN, richBean);
        bundle.putSerializable("PROGRESS", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadDataOnce() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            obj = bundle.getSerializable(REQUEST);
            richBean = (RichTemplate) bundle.getSerializable(RICHBEAN);
            // getUrl runs before super.loadDataOnce, so h5, noticeType and the preview fields are
            // already set when the parent's load step runs.
            getUrl();
        }
        super.loadDataOnce();
    }

    @Override
    protected void finishLoaded(WebView webView) {
        if (webView != null) {
            // importText is sent first; the value callbacks here and below only log what the page
            // returns.
            webView.evaluateJavascript(getScript(), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    MontLog.e(TAG, "value : " + value);
                }
            });
            if ("1".equals(noticeType) || "2".equals(noticeType)) { // 会议、或活动通知
                webView.evaluateJavascript(getNoitceSechdule(), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        MontLog.e(TAG, "evaluateJavascript sechdule value : " + value);
                    }
                });
            }
            // Only activity requests carry custom sign-up fields, so defineSign is skipped for
            // every other type.
            if ("2".equals(noticeType)) {
                webView.evaluateJavascript(getCustomSignUpBean(), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        MontLog.e(TAG, "evaluateJavascript CustomSignUpBean value : " + value);
                    }
                });
            }
        }
    }


    private void getUrl() {

        // When obj is none of the three request classes, html stays empty and noticeType is not
        // set here, yet h5 is still formatted with the empty strings.
        if (obj != null) {
            String title = "";
            String noticeTime = "";
            String location = "";
            String conference_way = "";
            String organizer = "";
            String html = "";
            if (obj instanceof CreateMeetingNoticeRequest) {
                html = "redesign_meeting.html";
                noticeType = "1";
                CreateMeetingNoticeRequest request = (CreateMeetingNoticeRequest) obj;
                title = request.getTitle();
                noticeTime = DateUtil.getDateStrByStartEnd(request.getStarttm(), request.getEndtm());
                // The location text is the location immediately followed by the detail address,
                // with no separator.
                location = request.getLocation() + request.getDetailaddr();
                content = request.getContent();
                conference_way = request.getLivestream();
                posterUrl = request.getPosterurl();
                resultList = request.getSchedules();
            } else if (obj instanceof CreateActivityNoticeRequest) {
                html = "redesign_activity.html";
                noticeType = "2";
                CreateActivityNoticeRequest request = (CreateActivityNoticeRequest) obj;
                title = request.getTitle();
                content = request.getContent();
                noticeTime = DateUtil.getDateStrByStartEnd(request.getStarttm(), request.getEndtm());
                location = request.getLocation() + request.getDetailaddr();
                conference_way = request.getLivestream();
                posterUrl = request.getPosterurl();
                enrollfalg = request.getEnrollfalg();
                deadtime = request.getDeadtm();
                organizer = request.getContact();
                resultList = request.getSchedules();
                customSignUpBeanList = request.getCustomizes();
            } else if (obj instanceof CreateExpressNoticeRequest) {
                html = "redesign_quick.html";
                noticeType = "3";
                CreateExpressNoticeRequest request = (CreateExpressNoticeRequest) obj;

                // Without a template id the rich template is dropped, so getScript falls back to
                // empty template arguments.
                if (TextUtils.isEmpty(request.getRmsTmplId())) {
                    richBean = null;
                } else {
                    String mTmplType = richBean.getTmplType();
                    // Only type "2" templates take parameters: send type "1" means one shared
                    // parameter set, otherwise the first receiver's parameters stand in for the
                    // preview, and a null or empty receiver list leaves paramContent unset.
                    if ("2".equals(mTmplType)) {
                        String rmsTmplSendType = request.getRmsTmplSendType();
                        if ("1".equals(rmsTmplSendType)) {
                            paramContent = request.getTmplSameParam();
                        } else {
                            List<RmsTmplDifferent> rmsTmplDifferentReceiver = request.getRmsTmplDifferentReceiver();
                            if (rmsTmplDifferentReceiver != null && rmsTmplDifferentReceiver.size() > 0) {
                                paramContent = rmsTmplDifferentReceiver.get(0).getTmplDiffernetParam();
                            }
                        }
                    }
                }

                content = request.getContent();
                // Express previews show no title, time, location or organizer, so these URL parts
                // are blanked.
                title = "";
                noticeTime = "";
                location = "";
                conference_way = request.getLivestream();
                organizer = "";
                posterUrl = request.getPosterurl();
            }

            String organizerName = "";
            LoginResponse loginResonse = LoginResponseUtil.getLoginResonse();
            if (loginResonse != null) {
                organizerName = loginResonse.getName();
                // The phone number replaces an empty name; with no login response organizerName
                // stays empty and headPhoto keeps its old value.
                if (StrUtil.isEmpty(organizerName)) {
                    organizerName = loginResonse.getPhone();
                }
                headPhoto = loginResonse.getIcon();
            }
            // headPhoto defaults to an empty string so that jsString passes "" to the page rather
            // than the text "null".
            if (headPhoto == null) {
                headPhoto = "";
            }
            // The seven values fill the format in this order: page file, organizer name, time,
            // live stream, location, title, contact; reordering them moves data into the wrong URL
            // slots.
            h5 = String.format(GlobalConstant.WEBVIEWURL.CREATENOTICEPREURL, html, organizerName, noticeTime,
                    conference_way, location, title, organizer);
            MontLog.e(TAG, "h5 : " + h5);
        }
    }


    /**
     * 获取加载js脚本
     *
     * @return 注入页面的js脚本
     */
    private String getScript() {
        // The last two importText arguments depend on the type: template id and template JSON for
        // express notices, enrollment flag and deadline for the others.
        String js = null;
        try {
            // The content field itself is replaced by its URL-encoded form; if encoding throws,
            // the raw text stays in place.
            content = MontURLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if ("3".equals(noticeType)) {
            if (richBean != null) {
                String templateId = richBean.getRmsTmplId();
                if (!TextUtils.isEmpty(paramContent)) {
                    // The substituted text is written back into richBean only when it is not
                    // empty, so a failed substitution keeps the template's own content.
                    String richContent = richBean.getTmplContent();
                    String templateParamsContent = StrUtil.getTemplateParamsContent(richContent, paramContent);
                    if (!TextUtils.isEmpty(templateParamsContent)) {
                        richBean.setTmplContent(templateParamsContent);
                    }
                }
                Gson gson = new Gson();
                String richStr = gson.toJson(richBean);
                // richStr is inserted without jsString, so the page receives the template as a
                // JSON object rather than a quoted string.
                js = String.format("javascript:importText(%s, %s, %s, %s, %s);", jsString(posterUrl), jsString(content), jsString(headPhoto), jsString(templateId), richStr);
            } else {
                // No template attached: the id and template arguments are both empty strings.
                js = String.format("javascript:importText(%s, %s, %s, %s, %s);", jsString(posterUrl), jsString(content), jsString(headPhoto), jsString(""), jsString(""));
            }
        } else {
            js = String.format("javascript:importText(%s, %s, %s, %s, %s);", jsString(posterUrl), jsString(content), jsString(headPhoto), jsString(enrollfalg), jsString(deadtime));
        }
        MontLog.e(TAG, "content:  " + js);
        return js;
    }

    /**
     * Gson writes a string as a quoted JSON literal with escapes, which is also a valid script
     * string; for example a"b becomes "a\"b", and null becomes the quoted text "null".
     */
    private static String jsString(String value) {
        return new Gson().toJson(String.valueOf(value));
    }

    /**
     * 会议日程
     */
    public String getNoitceSechdule() {
        // Each schedule's begin and end timestamps are converted to date text and written back
        // onto the same ScheduleBean objects held in resultList, then the list is passed to
        // schedTab as a JSON array.
        if (resultList != null) {
            Gson gson = new Gson();
            String schedule;
            List<ScheduleBean> noticeList = new ArrayList<>();
            for (ScheduleBean bean : resultList) {
                bean.setBeginTime(DateUtil.timeStamp2Date(bean.getBeginTime(), ""));
                bean.setEndTime(DateUtil.timeStamp2Date(bean.getEndTime(), ""));
                noticeList.add(bean);
            }
            schedule = "javascript:schedTab(" + gson.toJson(noticeList) + ")";
            return schedule;
        }
        // With no schedules an empty string is returned, which finishLoaded still passes to
        // evaluateJavascript.
        return "";
    }

    /**
     * 活动-报名信息
     */
    public String getCustomSignUpBean() {
        // The sign-up list goes to defineSign as a JSON array; a null list yields an empty string.
        if (customSignUpBeanList != null) {
            return "javascript:defineSign(" + new Gson().toJson(customSignUpBeanList) + ")";
        }
        return "";
    }
}
