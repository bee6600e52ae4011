/*
 * Registers PhoneContactsUtilTest.PhoneBook under the contacts authority, loads it through
 * PhoneContactsUtil, then types into SearchPhoneContactsActivity's search field and counts the
 * result rows. The contacts cache is static and outlives a test, so clearCache empties it after
 * each one.
 */
package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.drarano.noticeking.R;
import com.drarano.noticeking.util.PhoneContactsUtil;
import com.drarano.noticeking.util.PhoneContactsUtilTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching the phone book (a ContactsContract provider) by name or by at least three digits. */
@RunWith(RobolectricTestRunner.class)
public class SearchPhoneContactsActivityTest {

    @After
    public void clearCache() {
        // Without this, contacts loaded here would still be cached when the next test starts.
        PhoneContactsUtil.getContactsModels().clear();
    }

    @Test
    public void namesMatchAtAnyLengthAndNumbersFromThreeDigits() throws Exception {
        ContactUsers.signIn("张三");
        Robolectric.setupContentProvider(PhoneContactsUtilTest.PhoneBook.class, ContactsContract.AUTHORITY);
        // Called before the screen is built, so the search has the phone book's contacts to match
        // against.
        PhoneContactsUtil.getContactDataChange();
        SearchPhoneContactsActivity screen = Robolectric.buildActivity(SearchPhoneContactsActivity.class, new Intent()).setup().get();
        EditText search = screen.findViewById(R.id.edit_text_search_content);
        RecyclerView results = screen.findViewById(R.id.recyclerview_search);

        search.setText("张三");
        // ContactUsers.await polls until the adapter shows the single match, since results need
        // not appear at once.
        ContactUsers.await(() -> results.getAdapter().getItemCount() == 1);
        search.setText("13");
        // Two digits give no rows, checked at once; three digits, 139, then match one contact,
        // while two characters of a name were already enough.
        assertEquals(0, results.getAdapter().getItemCount());
        search.setText("139");
        ContactUsers.await(() -> results.getAdapter().getItemCount() == 1);
    }
}
