/*
 * Loads the device's phone-book and SIM contacts into static lists and prepares a sorted,
 * de-duplicated copy with a letter index for display, and also looks up, filters and inserts
 * contacts through the Android contacts provider. getContactDataDB fills contactsModels from the
 * phone-number table and then from each SIM found in the telephony provider. getData then sorts
 * the pinyin keys, and sortList builds newcontactsModels from them, with an empty header entry at
 * index 0. delSameModel drops adjacent duplicates and finally recomputes allNames and indexList.
 * All lists are shared static state, so callers clear both lists before reloading; otherwise the
 * cached raw list is reused.
 */
package com.drarano.noticeking.util;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.PhoneContactsModel;
import com.drarano.noticeking.bean.PhoneInfo;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class PhoneContactsUtil {

    /**
     * Column order here must match the four index constants below, because
     * convertPhoneCurseToPhoneContactModel reads columns by position and not by name;
     * getNameByPhone and getPhoneByName reuse this projection.
     */
    private static final String[] PHONES_PROJECTION = new String[]{

            ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Photo.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    private static final int PHONES_NUMBER_INDEX = 1;

    private static final int PHONES_PHOTO_ID_INDEX = 2;

    private static final int PHONES_CONTACT_ID_INDEX = 3;

    /**
     * Raw cache of every contact row read, phone book first and SIM rows after; a non-empty list
     * makes getContactDataDB and getAllContacts return it without querying again.
     */
    private static List<PhoneContactsModel> contactsModels = new ArrayList<PhoneContactsModel>();

    /**
     * Sorted pinyin keys of the display list, set at the end of delSameModel; it stays null until
     * a load has finished.
     */
    private static String[] allNames;
    /**
     * Display list built by sortList; index 0 is a header entry whose fields are all null and
     * whose type is "".
     */
    private static List<PhoneContactsModel> newcontactsModels = new ArrayList<PhoneContactsModel>();
    /**
     * Sorted, distinct first pinyin letters of names made only of CJK characters or digits,
     * rebuilt on each sortIndex call.
     */
    private static List<String> indexList = new ArrayList<String>();


    /**
     * Loads the contacts lazily on first use and returns the shared list itself, so later reloads
     * change what the caller already holds.
     */
    public static synchronized List<PhoneContactsModel> getNewcontactsModels() {
        getContactData();
        return newcontactsModels;
    }

    /**
     * Filled only as a side effect of sortIndex, so it is empty until a load or an explicit
     * sortIndex call.
     */
    public static List<String> getIndexList() {
        return indexList;
    }


    public static String[] getAllNames() {
        return allNames;
    }

    public static List<PhoneContactsModel> getContactsModels() {
        return contactsModels;
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private synchronized static void getContactData() {
        // An empty display list means nothing was loaded yet; a single entry with no phone is just
        // the header left by a load that found no contacts, so both cases trigger a fresh read.
        if (newcontactsModels != null && newcontactsModels.size() == 0) {
            getContactDataDB();
            getData();
        } else if (newcontactsModels != null && newcontactsModels.size() == 1 && TextUtils.isEmpty(newcontactsModels.get(0).getPhone())) {
            getContactDataDB();
            getData();
        }
    }

    /**
     * 重新读取手机通讯录联系人信息
     **/
    public synchronized static void getContactDataChange() {
        // Both lists must be cleared: getContactDataDB returns the cached raw list while it is
        // non-empty, and getContactData only rebuilds when the display list is empty or
        // header-only.
        newcontactsModels.clear();
        contactsModels.clear();
        getContactData();

        //更新关联人的信息
        SmsUtil.nameMapList.clear();
        // The name map is cleared before repopulating so that entries of removed contacts do not
        // survive the refresh.
        SmsUtil.getPeopleInPhone();

        //刷新姓名列表
        ContactNameUitls.refreshPhoneContactInAllNameList();
    }


    /**
     * 得到手机通讯录联系人信息
     **/
    private static List<PhoneContactsModel> getAllContacts() {
        // Same cache rule as getContactDataDB: any non-empty raw list is returned as is.
        if (contactsModels.size() > 0) {
            return contactsModels;
        }
        ContentResolver resolver = App.getContext().getContentResolver();
        Cursor phoneCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        while (phoneCursor.moveToNext()) {
            String contact_id = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts._ID));
            String contact_name = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // The provider reports HAS_PHONE_NUMBER as text, so it is parsed before the zero test.
            int contact_has_phone = Integer.parseInt(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
            String contact_phone = "";
            if (contact_has_phone > 0) {
                Cursor phoneCur = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + contact_id, null, null);

                while (phoneCur.moveToNext()) {

                    // Every number of the contact is appended followed by ")", so numbers "123"
                    // and "456" give the phone string "123)456)".
                    contact_phone = contact_phone + phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) + ")";

                }
                phoneCur.close();
            } else {
                contact_phone = "";
            }
            String contact_pinyinname = StrUtil.getPingYin(contact_name);
            String contact_sortLetters = StrUtil.getHeadChar(contact_name);
            // Every contact built here gets the bundled default icon; no stored photo is read.
            Bitmap contact_icon = BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.geren_icon);
            PhoneContactsModel contactsModel = new PhoneContactsModel(contact_sortLetters, contact_icon, contact_name,
                    contact_pinyinname, contact_phone, null, false, "");
            contactsModels.add(contactsModel);
        }
        phoneCursor.close();
        return contactsModels;
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    public static synchronized List<PhoneContactsModel> getContactDataDB() {
        // Returns the cached list when it already has entries, which is why callers clear it
        // before asking for a fresh read.
        if (contactsModels.size() > 0) {
            return contactsModels;
        }
        ContentResolver resolver = App.getContext().getContentResolver();
        // 获取手机联系人
        try {
            // One row comes back per phone number, so a contact with two numbers yields two models
            // with the same name.
            Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null,
                    null, null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    PhoneContactsModel contactsModel = convertPhoneCurseToPhoneContactModel(resolver, phoneCursor);
                    // Rows without a number come back null and are skipped.
                    if (contactsModel == null) {
                        continue;
                    }
                    contactsModels.add(contactsModel);
                }
                phoneCursor.close();
            }

        } catch (Exception e) {
            // A failure here is only logged; the SIM step below still runs and whatever rows were
            // already added are kept.
            MontLog.e("PhoneContactsUtil", "读取联系人失败:" + e.toString());
        }

        // SIM reading is a separate try block so that a device without these telephony URIs still
        // returns the phone-book contacts.
        try {
            //增加读取SIM卡联系人的操作
            getSIMInfo("content://telephony/siminfo");

            for (int i = 0; i < subidList.size(); i++) {
                HashMap<String, String> map = subidList.get(i);

                String tempUriSub = "content://icc/adn" + "/subId" + "/" + map.get("_id") + "";
                String simId = map.get("sim_id");
                // The sim_id is passed on and stored as the model's type, which is how later code
                // tells SIM entries from phone-book entries (type "").
                getSIMContacts(tempUriSub, simId);
            }
        } catch (Exception e) {
            MontLog.e("PhoneContactsUtil", "不支持获取sim卡中联系人");
        }

        return contactsModels;
    }


    /**
     * Turns the current cursor row into a model, or returns null when the row has no number; the
     * cursor position is left untouched.
     */
    private static PhoneContactsModel convertPhoneCurseToPhoneContactModel(ContentResolver resolver, Cursor phoneCursor) {
        String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
        if (TextUtils.isEmpty(phoneNumber))
            return null;
        // Spaces, the "+86" prefix and dashes are removed, e.g. "+86 138-1234-5678" becomes
        // "13812345678", so numbers compare equal across formats.
        phoneNumber = phoneNumber.replace(" ", "");
        phoneNumber = phoneNumber.replace("+86", "");
        phoneNumber = phoneNumber.replace("-", "");
        String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
        String pinYinName = StrUtil.getPingYin(contactName);
        Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

        // 顺序对应PHONES_PROJECTION的数据
        Long photoId = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
        Bitmap contactPhoto = null;

        // Only a positive photo id means a stored photo exists; otherwise the bundled default icon
        // is used.
        if (photoId > 0) {
            // The photo stream is opened by contact id, not by the photo id read above.
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);

            InputStream input = ContactsContract.Contacts
                    .openContactPhotoInputStream(resolver, uri);

            contactPhoto = BitmapFactory.decodeStream(input);

        } else {
            contactPhoto = BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.geren_icon);
        }

        String sortLetters = "";
        // The sort letter is set only when the whole name consists of ASCII letters, digits,
        // underscore, space, the listed punctuation or CJK unified ideographs; any other name
        // keeps an empty sort letter and later gets "#" in sortList.
        if (contactName.matches("[a-zA-Z0-9_；;,.。， \\u4e00-\\u9fa5]+")) {
            sortLetters = StrUtil.getHeadChar(contactName);

        }

        // Phone-book entries get type "", the marker delSameModel relies on.
        PhoneContactsModel contactsModel = new PhoneContactsModel(sortLetters, contactPhoto, contactName,
                pinYinName, phoneNumber, null, false, "");
        return contactsModel;
    }

    //得到手机SIM卡联系人，电话卡的数量及其状态
    private static List<HashMap<String, String>> subidList = new ArrayList<HashMap<String, String>>();

    private static void getSIMInfo(String SIM_URI) {

        // A fresh list replaces the old one on each call, so SIMs from an earlier read do not
        // linger.
        subidList = new ArrayList<HashMap<String, String>>();

        ArrayList<String> simList = new ArrayList<String>();

        Cursor simCursor = App.getContext().getContentResolver().query(Uri.parse(SIM_URI), null, null,
                null, null);

        if (simCursor != null) {
            while (simCursor.moveToNext()) {

                String _id = simCursor.getString(simCursor.getColumnIndex("_id"));
                String icc_id = simCursor.getString(simCursor.getColumnIndex("icc_id")); //SIM卡上的ICCID
                String sim_id = simCursor.getString(simCursor.getColumnIndex("sim_id"));
                String display_name = simCursor.getString(simCursor.getColumnIndex("display_name"));
                // Rows whose sim_id is "-1" are skipped and get no map.
                if ("-1".equals(sim_id)) {

                } else {
                    HashMap<String, String> tempMap = new HashMap<String, String>();

                    tempMap.put("sim_id", sim_id);
                    tempMap.put("_id", _id);
                    subidList.add(tempMap);
                }
            }
            simCursor.close();
        }
    }

    /**
     * Reads one SIM's ADN table and appends each usable entry to contactsModels after the
     * phone-book rows; numbers are stored as read, without the normalisation used for phone-book
     * rows.
     */
    private static void getSIMContacts(String URI, String simId) {
        ContentResolver resolver = App.getContext().getContentResolver();
        Cursor phoneCursor = resolver.query(Uri.parse(URI), null, null, null, null);
        if (phoneCursor != null) {

            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex("number"));
                //当手机号码为空或者不以数字开头 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber) || !phoneNumber.matches("^[0-9]+[\\s\\S]*")) {
                    // Entries whose number is empty or does not start with a digit are dropped;
                    // e.g. "+8613..." is rejected, while "138 1234" passes because only the first
                    // character is tested.
                    continue;
                }

                //得到联系人名称
                String contactName = phoneCursor.getString(phoneCursor.getColumnIndex("name"));

                String pinYinName = StrUtil.getPingYin(contactName);
                Long contactid = phoneCursor.getLong(phoneCursor.getColumnIndex("_id"));

                Bitmap contactPhoto = null;

                contactPhoto = BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.geren_icon);

                String sortLetters = StrUtil.getHeadChar(contactName);

                // The SIM id goes into the type slot, so delSameModel does not treat this entry as
                // the removable phone-book copy.
                PhoneContactsModel contactsModel = new PhoneContactsModel(sortLetters, contactPhoto, contactName,
                        pinYinName, phoneNumber, null, false, simId);
                contactsModels.add(contactsModel);
            }
            phoneCursor.close();
        }
    }

    /**
     * 对联系人排序
     **/

    private static void getData() {

        // sortIndex returns the pinyin keys of the raw list in case-insensitive order, which the
        // adjacent-duplicate removal below depends on.
        String[] temp = sortIndex(contactsModels);
        if (null == temp)
            return;
        // With no contacts the array is empty and sortList is not run, leaving the display list
        // empty.
        if (temp.length > 0) {
            sortList(deleteSameString(temp));
        }
    }

    /**
     * 数组去重
     **/
    private static String[] deleteSameString(String[] str) {
        try {

            List<String> list = new ArrayList<String>();
            for (int i = 0; i < str.length; i++) {
                // The comparison is case-sensitive, so "Li" and "li" next to each other both stay.
                if (!(i > 0 && str[i].equals(str[i - 1]))) {
                    list.add(str[i]);
                }
            }
            str = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                str[i] = list.get(i);
            }
        } catch (Exception e) {
        }

        return str;
    }


    /**
     * 得到联系人首字母索引
     */
    public static synchronized String[] sortIndex(List<PhoneContactsModel> contactsModels) {
        String[] temp = new String[contactsModels.size()];
        try {
            TreeSet indexSet = new TreeSet();
            for (PhoneContactsModel mContactsModel : contactsModels) {
                // Only names made entirely of CJK characters or digits contribute to the letter
                // index; models with null or empty names are skipped.
                if (mContactsModel == null
                        || StrUtil.isEmpty(mContactsModel.getName())
                        || !mContactsModel.getName().matches("^[\\u4e00-\\u9fa5\\d]{0,}$"))
                    continue;
                // Only the first character of the head-letter string is kept, e.g. a name whose
                // head letters are "ZS" contributes "Z".
                String firstName = StrUtil.getPinYinHeadChar(mContactsModel.getName()).substring(0, 1);
                indexSet.add(firstName);

            }

            // The TreeSet already yields sorted distinct letters, and the list is cleared first so
            // letters from earlier calls do not remain.
            indexList.clear();
            for (Object temp_y : indexSet) {
                String temp_yy = temp_y.toString();

                if (!(indexList.size() > 0 && temp_yy.equals(indexList.get(indexList.size() - 1)))) {
                    indexList.add(temp_yy);
                }
            }
            for (int i = 0; i < contactsModels.size(); i++) {
                // Null models and models without pinyin get "" so the array keeps one slot per
                // model; with the display list, the header yields such a "" key.
                if (contactsModels.get(i) == null || StrUtil.isEmpty(contactsModels.get(i).getPinyinname())) {
                    temp[i] = "";
                } else if (contactsModels.get(i).getPinyinname().matches("[a-zA-Z]+")) {
                    temp[i] = contactsModels.get(i).getPinyinname();
                } else {
                    // Keys that are not purely letters are kept as well, and are only logged.
                    temp[i] = contactsModels.get(i).getPinyinname();
                    MontLog.e("TAG", "WRONG PIN YIN " + contactsModels.get(i).getPinyinname());
                }

            }
            // Case-insensitive order places "Li" and "li" side by side, which deleteSameString and
            // sortList rely on to group equal keys.
            Arrays.sort(temp, String.CASE_INSENSITIVE_ORDER);
            return temp;
        } catch (Exception e) {
            // If anything fails, the partly filled and possibly unsorted array is still returned.
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 把索引里的英文联系人放到最前
     **/
    private static String[] reverseArray2(String[] array) {
        String[] newArray = new String[array.length];
        List<String> tempEn = new ArrayList<String>();
        List<String> tempZh = new ArrayList<String>();
        for (int i = 0; i < array.length; i++) {
            // Null or empty keys are dropped, so the trailing slots of the result stay null; e.g.
            // an input of length 3 with one "" leaves the last slot null.
            if (array[i] == null || TextUtils.isEmpty(array[i])) {
                continue;
            }
            if (Validator.isEn(array[i].substring(0, 1))) {
                tempEn.add(array[i]);
            } else {
                tempZh.add(array[i]);
            }
        }

        // The two groups are copied back one after the other, the accepted group first.
        for (int i = 0; i < tempEn.size() + tempZh.size(); i++) {
            if (i < tempEn.size()) {
                newArray[i] = tempEn.get(i);
            } else {
                newArray[i] = tempZh.get(i - tempEn.size());
            }
        }
        return newArray;
    }

    /**
     * 通讯录排序
     **/
    private synchronized static void sortList(String[] str) {
        try {
            String[] newArray = reverseArray2(str);
            //索引头
            PhoneContactsModel indexContactModel = new PhoneContactsModel(null, null, null, null, null, null, false, "");
            newcontactsModels.add(indexContactModel);

            //按名字查找并按拼音顺序排序
            for (int i = 0; i < newArray.length; i++) {
                //跳过只有一个字符的拼音及末尾的空位
                if (newArray[i] == null || newArray[i].length() == 1) {
                    // Keys of length 1 and null slots are skipped, so a contact whose pinyin is a
                    // single character is left out of the display list.
                    continue;
                }
                // Raw models are scanned in list order, so a phone-book entry always comes before
                // a SIM entry with the same key.
                for (int j = 0; j < contactsModels.size(); j++) {
                    // Matching is by exact, case-sensitive pinyin equality, the same comparison
                    // deleteSameString used to merge keys.
                    if (newArray[i].equals(contactsModels.get(j).getPinyinname())) {

                        // The model's own sort letter is kept only when it is non-empty and
                        // accepted by Validator.isEn; every other model is filed under "#".
                        if (!TextUtils.isEmpty(contactsModels.get(j).getSortLetters()) && Validator.isEn(contactsModels.get(j).getSortLetters())) {
                            // Copies are added rather than the raw models themselves, so later
                            // edits to the display list leave contactsModels unchanged.
                            PhoneContactsModel contact = new PhoneContactsModel(contactsModels.get(j).getSortLetters(),
                                    contactsModels.get(j).getIcon(), contactsModels.get(j).getName(), contactsModels.get(j).getPinyinname(),
                                    contactsModels.get(j).getPhone(), contactsModels.get(j).getAddress(), false, contactsModels.get(j).getType());
                            newcontactsModels.add(contact);
                        } else {
                            PhoneContactsModel contact = new PhoneContactsModel("#",
                                    contactsModels.get(j).getIcon(), contactsModels.get(j).getName(), contactsModels.get(j).getPinyinname(),
                                    contactsModels.get(j).getPhone(), contactsModels.get(j).getAddress(), false, contactsModels.get(j).getType());
                            newcontactsModels.add(contact);
                        }
                    }
                }
            }
            // Duplicate removal runs last because it compares each entry only with its direct
            // successor, which needs the grouping built above.
            delSameModel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把重复的联系人删除
     **/
    private static void delSameModel() {

        List<PhoneContactsModel> newcontactsModels_temp = new ArrayList<PhoneContactsModel>();
        // The list always holds at least the header added by sortList, so index 0 exists.
        newcontactsModels_temp.add(newcontactsModels.get(0));

        for (int i = 1; i < newcontactsModels.size(); i++) {
            String fullName = newcontactsModels.get(i).getName();
            String fullPhone = newcontactsModels.get(i).getPhone();
            String fullType = newcontactsModels.get(i).getType();

            // The header and any entry without name or phone are skipped here, but the header was
            // already copied above.
            if (fullName == null || fullPhone == null) {
                continue;
            }
            if ((i + 1) < newcontactsModels.size()) {
                String nextFullName = newcontactsModels.get(i + 1).getName();
                String nextFullPhone = newcontactsModels.get(i + 1).getPhone();
                String nextFullType = newcontactsModels.get(i + 1).getType();
                // Only a phone-book entry can be dropped; two identical SIM entries from the same
                // SIM are both kept, because their type is not "".
                if (fullName.equals(nextFullName) && fullPhone.equals(nextFullPhone) && "".equals(fullType)) {

                } else {
                    newcontactsModels_temp.add(newcontactsModels.get(i));
                }
            } else {
                // The last entry has no successor to compare with and is always kept.
                newcontactsModels_temp.add(newcontactsModels.get(i));
            }
        }
        // Clearing and refilling keeps the same list object, so references returned earlier by
        // getNewcontactsModels see the cleaned result.
        newcontactsModels.clear();
        newcontactsModels.addAll(newcontactsModels_temp);
        // allNames is computed from the display list, header included, and this call also rebuilds
        // indexList from it.
        PhoneContactsUtil.allNames = sortIndex(newcontactsModels);
    }

    /***
     * 插入一个联系人
     */
    public static void insertContactMen(PhoneInfo phinfo) {

        if (phinfo == null)
            return;

        try {
            // Add a new person, then a phone number for that person.
            //设置联系人姓名及联系的号码
            String phoneName = phinfo.getName();
            String phoneNumber = phinfo.getPhone();
            // When either value is empty the number doubles as the display name, so a contact is
            // never saved under an empty name unless the number is empty too.
            if (TextUtils.isEmpty(phoneName) || TextUtils.isEmpty(phoneNumber)) {
                phoneName = phoneNumber;
            }

            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            // Index of the raw-contact insert in the batch; every data row below refers to it so
            // that it receives the raw contact id created by that first operation.
            int backReferenceIndex = ops.size();

            // Null account type and name create a raw contact that belongs to no synced account.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .withYieldAllowed(true)
                    .build());

            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, // backreference
                            // to
                            // the
                            // raw
                            // contact
                            // we
                            // just
                            // created;
                            // see
                            // the
                            // yield()
                            // call.
                            backReferenceIndex)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                            phoneName)
                    .withYieldAllowed(true).build());

            // Several numbers may be passed separated by commas; e.g. "123,456" adds two mobile
            // rows, giving four operations in total.
            String[] phoneNumberArray = phoneNumber.split(",");
            for (String tempPhoneNumber : phoneNumberArray) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                                ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, // backreference
                                // to
                                // the
                                // raw
                                // contact
                                // we
                                // just
                                // created;
                                // see
                                // the
                                // yield()
                                // call.
                                backReferenceIndex)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                tempPhoneNumber)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .withYieldAllowed(true).build());
            }

            // applyBatch runs all operations together, so the name and number rows are written
            // against the raw contact created in the same batch.
            if (ops.size() != 0) {
                try {
                    App
                            .getContext()
                            .getContentResolver()
                            .applyBatch(ContactsContract.AUTHORITY,
                                    ops);
                } catch (Exception e) {
                    // A failed batch is only printed; the caller gets no signal.
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 通过手机号码匹配取得通讯录联系人
     */
    public static List<PhoneContactsModel> getNameByPhone(String sLikePhone) {

        // The phone-filter URI lets the provider do the number matching; the number is appended to
        // the path as given, without encoding.
        Uri uri = Uri
                .parse("content://com.android.contacts/data/phones/filter/"
                        + sLikePhone);

        ContentResolver mContentResolver = App.getInstance()
                .getContentResolver();

        Cursor phoneCursor = mContentResolver.query(uri,
                PHONES_PROJECTION, null, null, null);

        List<PhoneContactsModel> linkManList = new ArrayList<PhoneContactsModel>();

        // Each row goes through the same conversion as the full load, so rows without a number are
        // left out and numbers are returned normalised.
        if (phoneCursor.moveToFirst()) {
            PhoneContactsModel contactsModel = convertPhoneCurseToPhoneContactModel(mContentResolver, phoneCursor);
            if (contactsModel != null) {
                linkManList.add(contactsModel);
            }

            while ((phoneCursor.moveToNext())) {
                PhoneContactsModel contactsModel_next = convertPhoneCurseToPhoneContactModel(mContentResolver, phoneCursor);
                if (contactsModel_next != null) {
                    linkManList.add(contactsModel_next);
                }
            }
        }

        if (phoneCursor != null) {
            phoneCursor.close();
        }

        return linkManList;
    }

    /***
     * 获取信和手机上相近的联系人
     */
    public static List<PhoneContactsModel> getPhoneByName(String name, int maxcount) {
        ContentResolver mContentResolver = App.getInstance()
                .getContentResolver();
        // The name is bound as a LIKE argument wrapped in "%" on both sides, so it may appear
        // anywhere in the display name, e.g. "Li" matches "Wang Li Na".
        String selection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ?";
        String[] selectionArgs = new String[]{"%" + name + "%"};
        Cursor phoneCursor = mContentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, selection, selectionArgs, null);

        List<PhoneContactsModel> linkManList = new ArrayList<PhoneContactsModel>();

        // The first row is added before the counter starts, and rows that convert to null still
        // count.
        if (phoneCursor.moveToFirst()) {
            PhoneContactsModel contactsModel = convertPhoneCurseToPhoneContactModel(mContentResolver, phoneCursor);
            if (contactsModel != null) {
                linkManList.add(contactsModel);
            }

            int count = 0;
            while ((phoneCursor.moveToNext())) {
                PhoneContactsModel contactsModel_next = convertPhoneCurseToPhoneContactModel(mContentResolver, phoneCursor);
                if (contactsModel_next != null) {
                    linkManList.add(contactsModel_next);
                }

                // The post-increment check lets several extra rows in: with maxcount 2, rows are
                // added until count reaches 3 and the check fires, so up to five rows are
                // returned.
                if (count++ > maxcount) {
                    break;
                }
            }
        }

        if (phoneCursor != null) {
            phoneCursor.close();
        }

        return linkManList;
    }

    public void number(String num) {

        String contactId = null;
        String name = null;

        ContentResolver contentResolver = App.getInstance().getContentResolver();

        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        while (cursor.moveToNext()) {

            contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

        }

        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Same reload as getContactDataChange, without refreshing SmsUtil's name map or the name
     * lists, and without holding the class lock.
     */
    public static void refreshContact() {
        newcontactsModels.clear();
        contactsModels.clear();
        getContactData();
    }
}
