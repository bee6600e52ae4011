/*
 * Tests PhoneContactsUtil against content providers registered with Robolectric. PhoneBook answers
 * phone-data queries from a fixed table, and OddBook swaps in other rows through the rows() hook.
 * Sim serves one SIM card and its contacts under the telephony and icc authorities. The tests
 * check number cleanup, sort letters, caching, sorting with deduplication, and SIM contacts added
 * after the phone book. The model list read through getContactsModels is cleared before and after
 * tests so no cached contacts carry over.
 */
package com.drarano.noticeking.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.drarano.noticeking.bean.PhoneContactsModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneContactsUtilTest {

    /** The phone book: ContactsContract's phone rows (name, number, photo id, contact id). */
    public static class PhoneBook extends ContentProvider {
        static final Object[][] ROWS = {
                {"张三", "+86 138-0013-8000", 0L, 1L},
                {"Tom", "139 0000 0001", 0L, 2L},
                {"李四☆", "13700000002", 0L, 3L},
                {"空号", "", 0L, 4L},
        };

        /**
         * Subclasses override this to feed other rows through the same query method.
         */
        Object[][] rows() {
            return ROWS;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only URIs under the Phone content URI get rows; any other query returns null.
            if (!uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) return null;
            // The cursor takes the caller's projection as its columns, so each row's four values
            // are read in that projection's order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows()) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A phone book with one contact saved twice and names that have no pinyin. */
    public static class OddBook extends PhoneBook {
        @Override
        Object[][] rows() {
            // Contact ids 2 and 5 hold the same Tom with the same number, while 。 and -- have no
            // pinyin initial.
            return new Object[][]{{"。", "13500000004", 0L, 7L}, {"Tom", "13900000001", 0L, 2L}, {"Tom", "13900000001", 0L, 5L}, {"--", "13600000003", 0L, 6L}};
        }
    }

    /** One SIM card (telephony's siminfo) whose contacts (icc's adn) include one saved without a name. */
    public static class Sim extends PhoneBook {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The telephony authority returns the single SIM card. Every other authority, icc
            // here, returns the card's contacts, one of them without a name.
            if ("telephony".equals(uri.getAuthority())) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "icc_id", "sim_id", "display_name"});
                cursor.addRow(new Object[]{1, "8986", "0", "SIM1"});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name", "number"});
            cursor.addRow(new Object[]{1, "", "13500000005"});
            cursor.addRow(new Object[]{2, "王五", "13500000006"});
            return cursor;
        }
    }

    @After
    public void clearCache() {
        // Clearing the shared list after each test stops one test's contacts from being served
        // from cache in the next.
        PhoneContactsUtil.getContactsModels().clear();
    }

    @Test
    public void phoneBookNumbersLoseCountryCodeSpacesAndDashesAndOddNamesGetNoLetter() {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // Clearing right before the query makes getContactDataDB read the provider instead of the
        // cache.
        PhoneContactsUtil.getContactsModels().clear();

        List<PhoneContactsModel> models = PhoneContactsUtil.getContactDataDB();

        assertEquals(3, models.size());                       // 空号码的行跳过
        // +86 138-0013-8000 must become 13800138000, with the country code, spaces and dashes
        // gone.
        assertEquals("13800138000", models.get(0).getPhone());
        assertEquals("z", models.get(0).getSortLetters().toLowerCase());
        assertEquals("zhangsan", models.get(0).getPinyinname().toLowerCase());
        assertEquals("13900000001", models.get(1).getPhone());
        assertEquals("t", models.get(1).getSortLetters().toLowerCase());
        assertEquals("李四☆", models.get(2).getName());
        assertEquals("", models.get(2).getSortLetters());    // 含其它字符：不取字母，排序时归到 #
        // 已读过时直接用缓存，不再查询
        assertEquals(models, PhoneContactsUtil.getContactDataDB());
    }

    @Test
    public void aNameWithoutPinyinStillLetsTheListBeSortedAndDeduplicated() {
        Robolectric.setupContentProvider(OddBook.class, ContactsContract.AUTHORITY);
        // getContactDataChange runs before getNewcontactsModels so the sorted list is built from
        // OddBook's rows.
        PhoneContactsUtil.getContactDataChange();

        List<PhoneContactsModel> sorted = PhoneContactsUtil.getNewcontactsModels();
        // The duplicate Tom collapses into one entry behind its header, and the two names without
        // pinyin are not in this list at all.
        assertEquals(2, sorted.size());                       // 索引头和一个 Tom
        assertEquals("Tom", sorted.get(1).getName());
        assertEquals(2, PhoneContactsUtil.getAllNames().length);
    }

    @Test
    public void namesWithoutAHeadLetterKeepTheContactsAfterThem() {
        Robolectric.setupContentProvider(OddBook.class, ContactsContract.AUTHORITY);
        // Registering Sim under both authorities lets one provider class answer the card list and
        // the card's contacts.
        Robolectric.setupContentProvider(Sim.class, "telephony");
        Robolectric.setupContentProvider(Sim.class, "icc");
        PhoneContactsUtil.getContactsModels().clear();

        List<PhoneContactsModel> models = PhoneContactsUtil.getContactDataDB();
        // Four phone-book rows plus two SIM contacts make six, so the duplicate Tom and the
        // nameless SIM entry are both kept here.
        assertEquals(6, models.size());                       // 通讯录 4 个，SIM 卡 2 个
        assertEquals("", models.get(0).getSortLetters());     // “。”归到 #
        // Index 5 has the letter W, matching the SIM's named contact, so SIM entries follow the
        // phone-book ones.
        assertEquals("W", models.get(5).getSortLetters());
    }
}
