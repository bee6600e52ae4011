/*
 * Drives PhoneContactsActivity.outContactToFile with a contact list whose get blocks on a latch,
 * so each test can act while the export is partway through reading. One test cancels through the
 * progress view's confirm dialog and expects no exported file; the other finishes and destroys the
 * activity and expects no new dialog. HeldContacts records the thread that reads it, and finish
 * releases that thread, joins it, then drains the main looper so anything the export posted back
 * runs before the assertions.
 */
package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.PhoneContactsModel;
import com.drarano.noticeking.util.GlobalConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** 手机联系人 → 导出: the export worker, cancelled or outliving its screen. */
@RunWith(RobolectricTestRunner.class)
public class OutPutFileActivityTest {

    /** Two contacts whose reads (on the export's worker) wait until the test lets them go. */
    static class HeldContacts extends ArrayList<PhoneContactsModel> {
        /**
         * Counted down on the first get, so the test knows reading has begun; later gets count it
         * down again with no effect.
         */
        final CountDownLatch reading = new CountDownLatch(1);
        /**
         * Holds every get until finish counts it down; from then on, gets pass straight through.
         */
        final CountDownLatch go = new CountDownLatch(1);
        Thread worker;

        HeldContacts() {
            add(new PhoneContactsModel("Z", null, "张三", "zhangsan", "13800138000", null, false, ""));
            add(new PhoneContactsModel("L", null, "李四", "lisi", "13700000002", null, false, ""));
        }

        @Override
        public PhoneContactsModel get(int index) {
            // Remembered so finish can join it, which means finish must run only after at least
            // one get has happened.
            worker = Thread.currentThread();
            reading.countDown();
            try {
                go.await();
            } catch (InterruptedException e) {
                // get cannot throw InterruptedException, so an interrupt while held surfaces as an
                // unchecked exception on the reading thread.
                throw new IllegalStateException(e);
            }
            return super.get(index);
        }

        void finish() throws InterruptedException {
            go.countDown();
            // Waits up to 5 s for the reading thread to end; the test goes on to its assertions
            // whether or not the join timed out.
            worker.join(5000);
            // Runs whatever the export posted to the main looper, so its effects are visible to
            // the assertions that follow.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static File[] exports(PhoneContactsActivity screen) {
        // Matches files in the configured export directory whose names start with the screen's
        // my-contacts string; listFiles gives null when the directory is absent, and that becomes
        // an empty array.
        File[] files = new File(GlobalConstant.Config.FilePath).listFiles((dir, name) -> name.startsWith(screen.getString(R.string.contact_my_contact)));
        return files == null ? new File[0] : files;
    }

    @Test
    public void confirmingCancelWhileContactsAreConvertedWritesNoFile() throws Exception {
        ContactUsers.signIn("张三");
        PhoneContactsActivity screen = Robolectric.buildActivity(PhoneContactsActivity.class, new Intent()).setup().get();
        // Deletes exports from earlier runs so the final count of zero reflects only this export.
        for (File earlier : exports(screen)) earlier.delete();
        HeldContacts contacts = new HeldContacts();
        screen.outContactToFile(contacts);
        // The boolean result of await is ignored, so after 5 s the test continues even if no read
        // began.
        contacts.reading.await(5, TimeUnit.SECONDS);
        // Cancel opens a confirmation; the positive button of the newest dialog confirms it while
        // the worker is still held.
        screen.findViewById(R.id.layout_io_progress_tv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        contacts.finish();
        assertEquals(0, exports(screen).length);
    }

    @Test
    public void anExportEndingAfterTheScreenWasLeftShowsNoDialog() throws Exception {
        ContactUsers.signIn("张三");
        ActivityController<PhoneContactsActivity> controller = Robolectric.buildActivity(PhoneContactsActivity.class, new Intent()).setup();
        // The newest dialog before the export starts, kept so the end can tell whether any dialog
        // was created afterwards.
        Dialog before = ShadowDialog.getLatestDialog();
        HeldContacts contacts = new HeldContacts();
        controller.get().outContactToFile(contacts);
        contacts.reading.await(5, TimeUnit.SECONDS);
        // The screen is finished and driven down to destroy while the worker is still held, so the
        // export can only complete after the screen is gone.
        controller.get().finish();
        controller.pause().stop().destroy();
        contacts.finish();
        // assertSame: the latest dialog is still the one from before, so ending the export showed
        // none.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
