/*
 * Turns the OCR result for a picture of a contact list into editable name, phone and email rows,
 * and saves the rows that pass validation. initView either starts recognition at once or opens the
 * capture screen and waits for onActivityResult. recognizeImage sends the saved image file to one
 * of two RecognizeService calls, parses the JSON reply with Gson, and runs a grouping method that
 * packs recognized words into WordArray entries. setData maps each entry's strOne, strTwo and
 * strThree to a PhoneInfo's name, phone and email in the shared infos list. addView builds one
 * edit row per PhoneInfo, whose watchers write edits back into infos, and input validates infos
 * and passes the valid rows to writePhone.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.OCRLocation;
import com.drarano.noticeking.bean.OCRPoint;
import com.drarano.noticeking.bean.OCRText2Bean;
import com.drarano.noticeking.bean.OCRText2BeanWords;
import com.drarano.noticeking.bean.OCRTextBean;
import com.drarano.noticeking.bean.OCRTextBeanWords;
import com.drarano.noticeking.bean.PhoneInfo;
import com.drarano.noticeking.bean.WordArray;
import com.drarano.noticeking.ui.fragment.camera.BaiduCameraFragment;
import com.drarano.noticeking.ui.view.NoEmojiEditText;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.BaiduOCR.RecognizeService;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on inherited members (tvTitle, isOcr, mContext, getView, the progress dialog helpers and
 * writePhone); input is the override that checks the rows and saves them.
 */
public class AddPhoneOcrActivity extends AddPhoneInputBaseActivity {

    private static final String TAG = "AddPhoneOcrActivity";
    /**
     * One PhoneInfo per on-screen edit row, at the same index. setData replaces this list, the
     * text watchers in addView update its entries in place, and input reads them and may change
     * them.
     */
    private List<PhoneInfo> infos = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.activity_add_phone_ocr;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.add_phone_ocr_title));
        // recognizeImage reads the image from FileUtil.getSaveFile, so with isOcr set recognition
        // starts right away; otherwise the capture screen is opened and recognition waits for
        // onActivityResult.
        if (isOcr) {
            recognizeImage();
        } else {
            ActivityUtil.goOCR(this,true);
        }
    }

    @Override
    protected boolean input() {
        // Collects only rows that pass every check. The loop returns on the first failing row, so
        // one bad row stops the whole save.
        List<PhoneInfo> inputInfos = new ArrayList<>();
        for (PhoneInfo info : infos) {
            // A row with neither phone nor name is skipped silently; a name without a phone stops
            // the save with a tip that names that row.
            if (TextUtils.isEmpty(info.getPhone())) {
                if (!TextUtils.isEmpty(info.getName())) {
                    ToolToast.showToast(AddPhoneOcrActivity.this, String.format(getString(R.string.add_phone_ocr_tip), info.getName()));
                    return false;
                } else {
                    continue;
                }
            }

            //2.增加限制 手机号码 位数不能小于8位
            if (info.getPhone().length() < 8) {
                // Length is checked before isNum, so a short number and a short non-number both
                // get the same add_phone_ocr_tip message.
                ToolToast.showToast(AddPhoneOcrActivity.this, String.format(getString(R.string.add_phone_ocr_tip), info.getName()));
                return false;
            }

            // The name falls back to the phone string, so later tips show the number for unnamed
            // rows. The change is made on the shared PhoneInfo and stays even if a later row
            // fails.
            if (TextUtils.isEmpty(info.getName())) {
                info.setName(info.getPhone());
            }
            if (!Validator.isNum(info.getPhone())) {
                ToolToast.showToast(AddPhoneOcrActivity.this, String.format(getString(R.string.add_phone_ocr_phone_tip), info.getName()));
                return false;
            }
            // A missing email is stored as an empty string; an email that is present must pass
            // Validator.isEmail.
            if (TextUtils.isEmpty(info.getEmail())) {
                info.setEmail("");
            } else if (!Validator.isEmail(info.getEmail())) {
                ToolToast.showToast(AddPhoneOcrActivity.this, String.format(getString(R.string.add_phone_ocr_email_tip), info.getName()));
                return false;
            }
            inputInfos.add(info);
        }
        // Returns true even when no row qualified; only the toast tells the user that nothing was
        // saved.
        if (inputInfos.size() <= 0) {
            ToolToast.showToast(this, getString(R.string.add_ocr_null));
        }else {
            // writePhone is reached only after every row has been checked, with the first argument
            // set to true.
            writePhone(true, inputInfos);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recognition starts here only for request code 106 with RESULT_OK. Any other result
        // leaves the edit list unfilled.
        if (requestCode == 106 && resultCode == RESULT_OK) {
            recognizeImage();
        }
    }

    /**
     * 识别图片
     */
    private void recognizeImage() {
        // Each callback below hides this dialog on both success and failure, so any new branch
        // must also call hideProgressDialog.
        showProgressDialog();
        //通用文字识别
        if (BaiduCameraFragment.isTakeOrAlbum == 2) {
            RecognizeService.recGeneral(AddPhoneOcrActivity.this,
                    FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            MontLog.e("TAG", result);
                            // Any exception while parsing or grouping lands in the catch, which
                            // shows an error and closes the screen. This includes a null
                            // words_result or a word with too few vertices.
                            try {
                                OCRText2Bean bean = new Gson().fromJson(result, OCRText2Bean.class);
                                List<OCRText2BeanWords> list = bean.getWords_result();
                                // setData fills infos and builds the rows before the dialog is
                                // hidden.
                                setData(getWordArray3(list));
                                hideProgressDialog();
                            } catch (Exception e) {
                                hideProgressDialog();
                                ToolToast.showToast(AddPhoneOcrActivity.this, getString(R.string.phone_select_image_error));
                                finish();
                            }


                        }
                    });
        } else {
            //高精度文字识别
            RecognizeService.recAccurateBasic(AddPhoneOcrActivity.this,
                    FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            MontLog.e("TAG", result);
                            try {
                                // Same handling as the other branch: a parse or grouping failure
                                // shows phone_select_image_error and finishes.
                                OCRTextBean bean = new Gson().fromJson(result, OCRTextBean.class);
                                List<OCRTextBeanWords> list = bean.getWords_result();
                                setData(getWordArray1(list));
                                hideProgressDialog();
                            } catch (Exception e) {
                                hideProgressDialog();
                                ToolToast.showToast(AddPhoneOcrActivity.this, getString(R.string.phone_select_image_error));
                                finish();
                            }


                        }
                    });
        }
    }

    /**
     * Refines entries against the raw OCR words, then passes the result straight to setData
     * instead of returning it.
     */
    private void accurateWord(List<WordArray> wordArrays, List<OCRTextBeanWords> list) {
        // With no prior entries, each OCR word that passes Validator.isNum becomes an entry
        // holding only strTwo. The list is created on the first match.
        if (wordArrays == null || wordArrays.size() <= 0) {
            for (OCRTextBeanWords ocrTextBeanWords : list) {
                WordArray wordArray = new WordArray();
                String word = ocrTextBeanWords.getWords();
                if (Validator.isNum(word)) {
                    wordArray.setStrTwo(word);
                    if (wordArrays == null) {
                        wordArrays = new ArrayList<>();
                    }
                    wordArrays.add(wordArray);
                }
            }

        } else {
            for (WordArray wordArray : wordArrays) {
                String numberStrTwo = "";
                String strOne = wordArray.getStrOne();
                // If strOne fails checkNameChese, it is split. The splitNotNumber part stays as
                // strOne, and the getNumbers part becomes an extra search key for the phone.
                if (!Validator.checkNameChese(strOne)) {
                    String notNumber = Validator.splitNotNumber(strOne);
                    numberStrTwo = Validator.getNumbers(strOne);
                    wordArray.setStrOne(notNumber);
                }
                // strTwo and strThree are read once before the scan, so matching always uses the
                // original values. Each later matching word overwrites the earlier one, so the
                // last OCR word containing a key wins.
                String strTwo = wordArray.getStrTwo();
                String strThree = wordArray.getStrThree();
                for (OCRTextBeanWords ocrTextBeanWords : list) {
                    String word = ocrTextBeanWords.getWords();

                    // Three cases: with both keys, a word matching either one is taken; with one
                    // key, only that key is used; with neither, strTwo is left unchanged.
                    if (!TextUtils.isEmpty(numberStrTwo) && !TextUtils.isEmpty(strTwo)) {
                        if (word.contains(numberStrTwo) || word.contains(strTwo)) {
                            wordArray.setStrTwo(word);
                        }
                    } else if (TextUtils.isEmpty(numberStrTwo) && !TextUtils.isEmpty(strTwo)) {
                        if (word.contains(strTwo)) {
                            wordArray.setStrTwo(word);
                        }
                    } else if (!TextUtils.isEmpty(numberStrTwo) && TextUtils.isEmpty(strTwo)) {
                        if (word.contains(numberStrTwo)) {
                            wordArray.setStrTwo(word);
                        }
                    }
                    if (!TextUtils.isEmpty(strThree)) {
                        if (word.contains(strThree)) {
                            wordArray.setStrThree(word);
                        }
                    }
                }
            }
        }
        // A null list can remain only when the input list was empty or no word passed isNum, so it
        // is replaced by an empty list before setData.
        if (wordArrays == null) {
            wordArrays = new ArrayList<>();
        }
        setData(wordArrays);
    }

    /**
     * Groups words by order alone: each word containing Chinese opens an entry and the non-Chinese
     * words after it fill that entry.
     */
    private List<WordArray> getWordArray(List<OCRTextBeanWords> list) {
        List<WordArray> wordArrays = new ArrayList<>();
        WordArray wordTemp = null;
        for (int i = 0; i < list.size(); i++) {
            String word = list.get(i).getWords();
            // A word containing Chinese flushes the previous entry and starts a new one.
            // Non-Chinese words before the first such word are dropped because wordTemp is still
            // null.
            if (Validator.isContainChinese(word)) {
                if (wordTemp != null) {
                    wordArrays.add(wordTemp);
                }
                wordTemp = new WordArray();
                wordTemp.setStrOne(word);
                // The last word closes the current entry here, since no later Chinese word will
                // flush it.
                if (i == list.size() - 1) {
                    wordArrays.add(wordTemp);
                }
            } else {
                if (wordTemp != null) {
                    // The first non-Chinese word after a name fills strTwo, and each later one
                    // overwrites strThree, so only the last survives. Example: A, 1, 2, 3, B (A
                    // and B Chinese) gives {A, 1, 3} and {B}.
                    if (TextUtils.isEmpty(wordTemp.getStrTwo())) {
                        wordTemp.setStrTwo(word);
                    } else {
                        wordTemp.setStrThree(word);
                    }
                    if (i == list.size() - 1) {
                        wordArrays.add(wordTemp);
                    }
                }
            }
        }
        return wordArrays;
    }

    /**
     * 识别之后转换成姓名 电话号码 邮箱
     */
    private List<WordArray> getWordArray1(List<OCRTextBeanWords> list) {
        // Two passes: the first groups words into entries by their order in the sequence; the
        // second splits each entry's strings into name, phone and remainder.
        List<WordArray> wordArrays = new ArrayList<>();
        List<String> arrays = new ArrayList<>();
        // isHasName becomes true if any word contains Chinese. It then decides how the second loop
        // groups the whole list, not each word separately.
        boolean isHasName = false;
        for (int i = 0; i < list.size(); i++) {
            String word = list.get(i).getWords();
            if (!isHasName) {
                if (Validator.isContainChinese(word)) {
                    isHasName = true;
                }
            }
            arrays.add(word);
        }
        for (int i = 0; i < arrays.size(); i++) {
            WordArray wordTemp = new WordArray();
            // When a name exists, the current word becomes strOne, even if it has no Chinese, and
            // up to two following non-Chinese words become strTwo and strThree. i then skips the
            // words consumed. Example: A, 1, 2, D, 5 (A and D Chinese) gives {A, 1, 2} and {D, 5}.
            // A word followed by a Chinese word forms an entry with strOne only.
            if (isHasName) {
                String word = arrays.get(i);
                wordTemp.setStrOne(word);
                if (i < arrays.size() - 1) {
                    String next = arrays.get(i + 1);
                    if (!Validator.isContainChinese(next)) {
                        wordTemp.setStrTwo(next);
                        if (i < arrays.size() - 2) {
                            String strThree = arrays.get(i + 2);
                            if (!Validator.isContainChinese(strThree)) {
                                wordTemp.setStrThree(strThree);
                                i = i + 2;
                            } else {
                                i = i + 1;
                            }
                        } else {
                            i = i + 1;
                        }
                    }
                }
            } else {
                // Without any Chinese word, every word becomes its own entry holding only strTwo.
                String word = arrays.get(i);
                wordTemp.setStrTwo(word);
            }
            wordArrays.add(wordTemp);

        }
        for (int i = 0; i < wordArrays.size(); i++) {
            String temp = wordArrays.get(i).getStrOne();
            if (TextUtils.isEmpty(temp)) {
                temp = "";
            }
            // A strOne that passes checkNameChese is kept whole and only strTwo is split.
            // Otherwise the else branch cuts strOne with getFrontChar and moves its tail in front
            // of strTwo.
            if (Validator.checkNameChese(temp)) {
                String two = wordArrays.get(i).getStrTwo();
                if (TextUtils.isEmpty(two)) {
                    two = "";
                }
                // For a strTwo longer than 11 characters, if the first 11 pass isNum, they stay as
                // strTwo and the rest moves to strThree. Otherwise strTwo is cut at the length of
                // the getFrontNumber result. Example: a 20-character strTwo whose first 11 pass
                // gives 11 and 9 characters.
                if (two.length() > 11) {
                    String twoTemp = two;
                    two = two.substring(0, 11);
                    String three;
                    if (Validator.isNum(two)) {
                        three = twoTemp.substring(11, twoTemp.length());
                    } else {
                        two = Validator.getFrontNumber(twoTemp);
                        three = twoTemp.substring(two.length(), twoTemp.length());
                    }

                    String threeThree = wordArrays.get(i).getStrThree();
                    if (TextUtils.isEmpty(threeThree)) {
                        threeThree = "";
                    }
                    // The remainder is placed before the existing strThree, and the two are joined
                    // without a separator.
                    if (!TextUtils.isEmpty(threeThree)) {
                        three = three + threeThree;
                    }
                    wordArrays.get(i).setStrTwo(two);
                    wordArrays.get(i).setStrThree(three);
                } else {
                    // At 11 characters or fewer, the cut always goes through getFrontNumber. A
                    // null strTwo was already replaced by the empty string, so the substring call
                    // works on it.
                    String twoTemp = two;
                    two = Validator.getFrontNumber(twoTemp);
                    String three = twoTemp.substring(two.length(), twoTemp.length());
                    String threeThree = wordArrays.get(i).getStrThree();
                    if (TextUtils.isEmpty(threeThree)) {
                        threeThree = "";
                    }
                    if (!TextUtils.isEmpty(threeThree)) {
                        three = three + threeThree;
                    }
                    wordArrays.get(i).setStrTwo(two);
                    wordArrays.get(i).setStrThree(three);
                }

            } else {
                // strOne is cut to the getFrontChar result, and the characters after that length
                // are carried ahead of the old strTwo. Example: a 5-character strOne whose
                // getFrontChar result has 2 characters puts a 3-character piece in front of
                // strTwo.
                String one = Validator.getFrontChar(temp);
                wordArrays.get(i).setStrOne(one);
                String oneTemp = temp;
                String two = oneTemp.substring(one.length(), oneTemp.length());
                String twoTemp = wordArrays.get(i).getStrTwo();
                if (TextUtils.isEmpty(twoTemp)) {
                    twoTemp = "";
                }
                if (!TextUtils.isEmpty(twoTemp)) {
                    two = two + twoTemp;
                }
                // The combined string then goes through the same 11-character phone and remainder
                // split as the branch above.
                if (two.length() > 11) {
                    String twoAll = two;
                    two = two.substring(0, 11);
                    String three;
                    if (Validator.isNum(two)) {
                        three = twoAll.substring(11, twoAll.length());
                    } else {
                        two = Validator.getFrontNumber(twoAll);
                        three = twoAll.substring(two.length(), twoAll.length());
                    }
                    String threeThree = wordArrays.get(i).getStrThree();
                    if (TextUtils.isEmpty(threeThree)) {
                        threeThree = "";
                    }
                    if (!TextUtils.isEmpty(threeThree)) {
                        three = three + threeThree;
                    }
                    wordArrays.get(i).setStrTwo(two);
                    wordArrays.get(i).setStrThree(three);
                } else {
                    String twoAll = two;
                    two = Validator.getFrontNumber(twoAll);
                    String three = twoAll.substring(two.length(), twoAll.length());
                    String threeThree = wordArrays.get(i).getStrThree();
                    if (TextUtils.isEmpty(threeThree)) {
                        threeThree = "";
                    }
                    if (!TextUtils.isEmpty(threeThree)) {
                        three = three + threeThree;
                    }
                    wordArrays.get(i).setStrTwo(two);
                    wordArrays.get(i).setStrThree(three);
                }
            }
        }
        return wordArrays;
    }

    /**
     * 识别之后转换成姓名 电话号码 邮箱 增加位置信息
     */
    private List<WordArray> getWordArray2(List<OCRText2BeanWords> list) {
        // Groups words by layout: words on the same text line as the current word become its
        // strTwo and strThree, then each entry is split much as in getWordArray1. Every word needs
        // a non-empty min_finegrained_vertexes_location list, since get(0) is read for it and for
        // its neighbours.
        List<WordArray> wordArrays = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            WordArray wordTemp = new WordArray();
            String word = list.get(i).getWords();
            OCRLocation location = list.get(i).getLocation();
            // The x of the first fine-grained vertex is the horizontal start, used to tell columns
            // apart.
            OCRPoint point = list.get(i).getMin_finegrained_vertexes_location().get(0);
            int wordOneStart = point.getX();
            wordTemp.setStrOne(word);
            if (i < list.size() - 1) {
                OCRLocation locationNext = list.get(i + 1).getLocation();
                OCRPoint pointNext = list.get(i + 1).getMin_finegrained_vertexes_location().get(0);
                int wordOneStartNext = pointNext.getX();
                // Same row means the tops differ by less than the current word's height; a
                // different column means the starts differ by more than 10. Example: top 100 and
                // height 30 with a neighbour at top 110, and starts 20 and 200, pairs them, since
                // 10 < 30 and 180 > 10.
                if (Math.abs(location.getTop() - locationNext.getTop()) < location.getHeight()
                        && Math.abs(wordOneStart - wordOneStartNext) > 10) {
                    wordTemp.setStrTwo(list.get(i + 1).getWords());
                    if (i < list.size() - 2) {
                        OCRLocation locationThree = list.get(i + 2).getLocation();
                        OCRPoint pointThrNext = list.get(i + 2).getMin_finegrained_vertexes_location().get(0);
                        int wordTwoStart = pointThrNext.getX();
                        if (Math.abs(location.getTop() - locationThree.getTop()) < location.getHeight()
                                && Math.abs(wordOneStart - wordTwoStart) > 10) {
                            wordTemp.setStrThree(list.get(i + 2).getWords());
                            // i skips the consumed neighbours, and the loop's own increment moves
                            // past the last one.
                            i = i + 2;
                        } else {
                            i = i + 1;
                        }
                    } else {
                        i = i + 1;
                    }
                }
            }
            // An entry with no partner on its row is split from its own text.
            if (TextUtils.isEmpty(wordTemp.getStrTwo())) {
                if (Validator.isContainChinese(word)) {
                    // A Chinese word that fails checkNameChese is cut at getFrontChar, and its
                    // tail is split into phone and remainder. A word that passes is kept whole as
                    // strOne.
                    if (!Validator.checkNameChese(word)) {
                        String one = Validator.getFrontChar(word);
                        wordTemp.setStrOne(one);
                        String two = word.substring(one.length(), word.length());
                        if (two.length() > 11) {
                            String twoTemp = two;
                            two = two.substring(0, 11);
                            String three;
                            if (Validator.isNum(two)) {
                                three = twoTemp.substring(11, twoTemp.length());
                            } else {
                                two = Validator.getFrontNumber(twoTemp);
                                three = twoTemp.substring(two.length(), twoTemp.length());
                            }
                            wordTemp.setStrTwo(two);
                            wordTemp.setStrThree(three);
                        } else {
                            String twoTemp = two;
                            two = Validator.getFrontNumber(two);
                            String three = twoTemp.substring(two.length(), twoTemp.length());
                            wordTemp.setStrTwo(two);
                            wordTemp.setStrThree(three);
                        }
                    }

                } else {

                    // A word without Chinese counts as a number only if it starts at x 10 or more;
                    // it is then moved out of strOne and split. Otherwise start stays empty,
                    // strOne keeps the word, and strTwo and strThree come from splitting the empty
                    // string.
                    String start = "";
                    if (wordOneStart >= 10) {
                        start = wordTemp.getStrOne();
                        wordTemp.setStrOne("");
                    }
                    if (start.length() > 11) {
                        String twoTemp = start;
                        start = start.substring(0, 11);
                        String three;
                        if (Validator.isNum(start)) {
                            three = twoTemp.substring(11, twoTemp.length());
                        } else {
                            start = Validator.getFrontNumber(twoTemp);
                            three = twoTemp.substring(start.length(), twoTemp.length());
                        }
                        wordTemp.setStrTwo(start);
                        wordTemp.setStrThree(three);
                    } else {
                        String twoTemp = start;
                        String two = Validator.getFrontNumber(twoTemp);
                        String three = twoTemp.substring(two.length(), twoTemp.length());
                        wordTemp.setStrTwo(two);
                        wordTemp.setStrThree(three);
                    }
                }
            } else {
                // With a row partner, a strOne that fails checkNameChese is cut at getFrontChar
                // and its tail goes in front of strTwo. This happens only when the tail has more
                // than one character; a shorter tail leaves strOne whole.
                String one = wordTemp.getStrOne();
                if (!TextUtils.isEmpty(one)) {
                    if (!Validator.checkNameChese(one)) {
                        one = Validator.getFrontChar(one);
                        String two = word.substring(one.length(), word.length());
                        if (!TextUtils.isEmpty(two) && two.length() > 1) {
                            wordTemp.setStrOne(one);
                            wordTemp.setStrTwo(two + wordTemp.getStrTwo());
                        }
                    }
                }
                String two = wordTemp.getStrTwo();
                // strTwo cannot be null here, because this branch runs only when strTwo is not
                // empty; it then gets the usual 11-character split.
                if (two.length() > 11) {
                    String twoTemp = two;
                    two = two.substring(0, 11);
                    String three;
                    if (Validator.isNum(two)) {
                        three = twoTemp.substring(11, twoTemp.length());
                    } else {
                        two = Validator.getFrontNumber(twoTemp);
                        three = twoTemp.substring(two.length(), twoTemp.length());
                    }
                    wordTemp.setStrTwo(two);
                    wordTemp.setStrThree(three);
                } else {
                    String twoTemp = two;
                    two = Validator.getFrontNumber(twoTemp);
                    String three = twoTemp.substring(two.length(), twoTemp.length());
                    wordTemp.setStrTwo(two);
                    wordTemp.setStrThree(three);
                }
            }
            wordArrays.add(wordTemp);
        }
        return wordArrays;
    }


    private List<WordArray> getWordArray3(List<OCRText2BeanWords> list) {
        List<WordArray> wordList = new ArrayList<>();
        // starWord starts as a fresh bean and is replaced by the first word that contains none of
        // the three label strings. startIndex counts the label words skipped before it.
        OCRText2BeanWords starWord = new OCRText2BeanWords();
        int startIndex = 0;

        for (OCRText2BeanWords word : list) {
            String text = word.getWords();
            // Leading words containing the phone, name or email label text are treated as headers
            // and skipped.
            if (text.contains(getString(R.string.phone_phone_file))
                    || text.contains(getString(R.string.phone_name_file))
                    || text.contains(getString(R.string.phone_email_file))) {
                startIndex++;
                continue;
            }
            starWord = word;
            break;
        }
        // Work goes on only when the chosen word has a vertex list; otherwise an empty list is
        // returned.
        if (starWord.getVertexes_location() != null) {
            // Vertices 0 and 3 give the reference x values. Every word after starWord must have at
            // least four vertices, or the exception ends in recognizeImage's catch.
            OCRPoint start0 = starWord.getVertexes_location().get(0);
            OCRPoint start1 = starWord.getVertexes_location().get(1);
            OCRPoint start2 = starWord.getVertexes_location().get(2);
            OCRPoint start3 = starWord.getVertexes_location().get(3);
            List<OCRText2BeanWords> startWordList = new ArrayList<>();
            List<OCRText2BeanWords> phoneWordList = new ArrayList<>();
            startWordList.add(starWord);


            // Only words after starWord are sorted. Label words found here are not skipped, but
            // setData later drops entries whose strOne contains a label.
            for (int i = startIndex + 1; i < list.size(); i++) {
                OCRText2BeanWords word = list.get(i);
                OCRPoint wordPoint0 = word.getVertexes_location().get(0);
                OCRPoint wordPoint1 = word.getVertexes_location().get(1);
                OCRPoint wordPoint2 = word.getVertexes_location().get(2);
                OCRPoint wordPoint3 = word.getVertexes_location().get(3);

                // 与首个词左右边界对齐的视为姓名列，其余视为号码列
                if (Math.abs(start0.getX() - wordPoint0.getX()) < 10
                        && Math.abs(start3.getX() - wordPoint3.getX()) < 10) {
                    // Example: with starWord at x 50 for vertices 0 and 3, a word at 55 and 48
                    // joins the name column, while one at 300 goes to the phone column.
                    startWordList.add(word);
                } else {
                    phoneWordList.add(word);
                }
            }
            MontLog.e(TAG, startWordList.toString());
            MontLog.e(TAG, phoneWordList.toString());


            for (OCRText2BeanWords word : startWordList) {
                WordArray wordArray = new WordArray();
                String strText = word.getWords();
                // A name word that passes checkNameChese is kept whole. Otherwise getFrontChar
                // cuts it, and the tail becomes strTwo only if it has at least 2 characters; if
                // not, the whole text stays in strOne.
                if (Validator.checkNameChese(strText)) {
                    wordArray.setStrOne(strText);
                } else {
                    String name = Validator.getFrontChar(strText);
                    String phone = strText.substring(name.length(), strText.length());
                    if (!TextUtils.isEmpty(phone) && phone.length() >= 2) {
                        wordArray.setStrOne(name);
                        wordArray.setStrTwo(phone);
                    } else {
                        wordArray.setStrOne(strText);
                    }
                }

                OCRLocation startOCRLocation = word.getLocation();
                // The first phone-column word whose top lies within the name's height pairs with
                // it, and the loop breaks, so each name takes one phone word. That word is
                // appended after any tail already in strTwo. It stays in the list, so it can pair
                // with several names.
                for (OCRText2BeanWords phoneWord : phoneWordList) {
                    OCRLocation ocrLocation = phoneWord.getLocation();
                    if (Math.abs(startOCRLocation.getTop() - ocrLocation.getTop()) < startOCRLocation.getHeight()) {
                        String phone = wordArray.getStrTwo();
                        if (TextUtils.isEmpty(phone)) {
                            wordArray.setStrTwo(phoneWord.getWords());
                        } else {
                            phone = phone + phoneWord.getWords();
                            wordArray.setStrTwo(phone);
                        }
                        break;
                    }
                }
                wordList.add(wordArray);
            }
            // Entries whose strTwo is longer than 11 characters are split into phone and strThree
            // as in getWordArray1; shorter ones are left as they are.
            for (WordArray wordArray : wordList) {
                String twoTemp = wordArray.getStrTwo();
                if (!TextUtils.isEmpty(twoTemp) && twoTemp.length() > 11) {
                    String two = twoTemp.substring(0, 11);
                    String three;
                    if (Validator.isNum(two)) {
                        three = twoTemp.substring(11, twoTemp.length());
                    } else {
                        two = Validator.getFrontNumber(twoTemp);
                        three = twoTemp.substring(two.length(), twoTemp.length());
                    }
                    wordArray.setStrTwo(two);
                    wordArray.setStrThree(three);
                }

            }
        }
        return wordList;
    }

    private void setData(List<WordArray> wordArrays) {
        // A new list replaces infos on each call.
        infos = new ArrayList<>();
        for (int i = 0; i < wordArrays.size(); i++) {
            PhoneInfo info = new PhoneInfo();
            WordArray wa = wordArrays.get(i);
            // Entries whose strOne contains a label string are dropped, so header rows never reach
            // the screen. An empty strOne leaves the name unset.
            if (!TextUtils.isEmpty(wa.getStrOne())) {
                if (wa.getStrOne().contains(getString(R.string.phone_phone_file))
                        || wa.getStrOne().contains(getString(R.string.phone_name_file))
                        || wa.getStrOne().contains(getString(R.string.phone_email_file))) {
                    continue;
                }
                info.setName(wa.getStrOne());

            }
            String strTwo = wa.getStrTwo();
            // Chinese characters mixed into the phone text are removed with filterChinese before
            // it is stored.
            if (!TextUtils.isEmpty(strTwo)) {
                if (Validator.isContainChinese(strTwo)) {
                    strTwo = Validator.filterChinese(strTwo);
                }
            }
            info.setPhone(strTwo);
            info.setEmail(wa.getStrThree());
            infos.add(info);
        }
        // With no rows, an error is shown and finish() is requested. addView still runs but adds
        // nothing, because it checks the list size.
        if (null == infos || infos.size() <= 0) {
            ToolToast.showToast(this, getString(R.string.phone_select_image_error));
            finish();
        }
        addView();
    }

    private void addView() {
        LinearLayout linearLayout = (LinearLayout) getView(R.id.activity_add_phone_ocr_edit);
        if (infos != null && infos.size() > 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            for (int i = 0; i < infos.size(); i++) {
                PhoneInfo info = infos.get(i);
                // Inflates one layout_edit_info row per PhoneInfo and appends it to the
                // activity_add_phone_ocr_edit container in list order.
                View view = layoutInflater.inflate(R.layout.layout_edit_info, null);
                NoEmojiEditText etName = view.findViewById(R.id.layout_edit_info_name);
                NoEmojiEditText etPhone = view.findViewById(R.id.layout_edit_info_phone);
                NoEmojiEditText etEmail = view.findViewById(R.id.layout_edit_info_email);
                // j fixes the row's index for the watchers below. They replace the element at j,
                // so they rely on infos keeping this order.
                int j = i;
                etName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Edits update the captured PhoneInfo directly; the remove and add at j
                        // put that same object back in the same slot.
                        info.setName(s.toString());
                        infos.remove(j);
                        infos.add(j, info);
                    }
                });
                etPhone.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Phone edits are stored unchecked; input validates them on save.
                        info.setPhone(s.toString());
                        infos.remove(j);
                        infos.add(j, info);
                    }
                });
                etEmail.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Email edits are likewise stored as typed and checked only in input.
                        info.setEmail(s.toString());
                        infos.remove(j);
                        infos.add(j, info);
                    }
                });
                // The watchers are attached before setText, so filling the fields also fires them
                // and writes the shown text back into the PhoneInfo. A null value shows, and is
                // stored, as an empty string.
                etName.setText(info.getName());
                etPhone.setText(info.getPhone());
                etEmail.setText(info.getEmail());
                linearLayout.addView(view);
            }
        }
    }


}
