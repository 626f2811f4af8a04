package com.ll.melbelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ak.torch.stub.AdServer;
import com.ll.freereader2.R;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.stub.BookServer;
import com.ll.melbelix.widget.page.PageHelper;
import com.ll.melbelix.widget.page.PageView;
import com.melbelix.utils.DeviceUtils;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The reader opened as the shelf and the detail page open it, against the book-API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

    /** The ad platform is down (its stand-in stopped) before the Application starts the SDKs. */
    @BeforeClass
    public static void adPlatformDown() throws Exception {
        AdServer ads = new AdServer(0);
        System.setProperty("torch.server", ads.url());
        System.setProperty("torch.server.key", ads.publicKey());
        ads.stop();
    }

    private static ActivityController<ReadActivity> open(String bookId) throws Exception {
        com.ll.melbelix.BookServersAccess.get();
        ReadRecord book = new ReadRecord();
        book.setId(bookId);
        book.setBookId(bookId);
        book.setTitle(bookId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra(ReadActivity.EXTRA_COLL_BOOK, book).putExtra(ReadActivity.EXTRA_IS_COLLECTED, false);
        return Robolectric.buildActivity(ReadActivity.class, intent).setup();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void chaptersLoadAndTurnInEveryModeAndThePlaceIsKept() throws Exception {
        ActivityController<ReadActivity> controller = open("b1");
        ReadActivity activity = controller.get();
        PageHelper.getInstance().setAdDisabled(true);
        PageView page = (PageView) activity.findViewById(R.id.read_page_view);
        TextView progress = (TextView) activity.findViewById(R.id.read_progress);
        until(() -> progress.length() > 0);
        assertEquals("第一章 山村少年 1/1", progress.getText().toString());

        // the centre tap opens the menus
        tap(page, page.getWidth() / 2, page.getHeight() / 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.read_bottom_menu).getVisibility());

        // simulation, cover, slide, none and scroll: each turns to the chapter it should
        String[] expected = {"第二章 古剑出鞘", "第三章 初入宗门", "第二章 古剑出鞘", "第一章 山村少年", "第二章 古剑出鞘"};
        boolean[] forward = {true, true, false, false, true};
        for (int i = 0; i < expected.length; i++) {
            if (i > 0) {
                // a new mode lays the chapter out again before it can turn
                progress.setText("");
                activity.findViewById(R.id.read_mode).performClick();
                until(() -> progress.length() > 0);
            }
            assertTrue(forward[i] ? page.turnToNextPage() : page.turnToPrevPage());
            page.abortPageAnimation();
            String title = expected[i];
            until(() -> progress.getText().toString().startsWith(title));
        }
        assertEquals(1, page.getCurChapterIndex());

        controller.pause().stop().destroy();
        assertEquals(1, BookShelfStore.getInstance().findBookRecord("b1").getChapter());
    }

    @Test
    public void readingTimeIsRecordedAndUploaded() throws Exception {
        ActivityController<ReadActivity> controller = open("b3");
        ReadActivity activity = controller.get();
        PageView page = (PageView) activity.findViewById(R.id.read_page_view);
        TextView progress = (TextView) activity.findViewById(R.id.read_progress);
        PageHelper.getInstance().setAdDisabled(true);
        until(() -> progress.length() > 0);
        page.turnToNextPage();
        page.abortPageAnimation();
        until(() -> progress.getText().toString().startsWith("第二章"));

        controller.pause().stop().destroy();
        BookServer.User user = com.ll.melbelix.BookServersAccess.get().user(DeviceUtils.getImei2(activity));
        until(() -> user.bookRecords.containsKey("b3"));
        assertEquals("0", user.bookRecords.get("b3").get("chapter").getAsString());
        assertTrue(user.bookRecords.get("b3").get("words").getAsInt() > 0);
    }

    @Test
    public void aTurnDueForAnAdShowsTheAdSlotOnAnEmptyPage() throws Exception {
        ActivityController<ReadActivity> controller = open("g2");
        ReadActivity activity = controller.get();
        PageView page = (PageView) activity.findViewById(R.id.read_page_view);
        TextView progress = (TextView) activity.findViewById(R.id.read_progress);
        View slot = activity.findViewById(R.id.read_ad_container);
        PageHelper.getInstance().setAdDisabled(false);
        until(() -> progress.length() > 0);

        int before = -1;
        for (int i = 0; i < 4 && slot.getVisibility() != View.VISIBLE; i++) {
            before = page.getCurChapterIndex();
            page.turnToNextPage();
            page.abortPageAnimation();
            until(() -> progress.length() > 0);
        }
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(before, page.getCurChapterIndex());

        // the ad platform is down: each slot falls back to the reader's task card, slot after slot
        View taskCard = activity.findViewById(R.id.read_task_module);
        until(() -> taskCard.getVisibility() == View.VISIBLE);
        for (int slots = 0; slots < 2; slots++) {
            turnUntil(page, () -> slot.getVisibility() != View.VISIBLE);
            turnUntil(page, () -> slot.getVisibility() == View.VISIBLE);
            until(() -> taskCard.getVisibility() == View.VISIBLE);
        }
        controller.pause().stop().destroy();
    }

    /** Turns on, from the first chapter again at the book's end, until done. */
    private static void turnUntil(PageView page, BooleanSupplier done) throws InterruptedException {
        TextView progress = (TextView) ((android.app.Activity) page.getContext()).findViewById(R.id.read_progress);
        for (int i = 0; i < 12 && !done.getAsBoolean(); i++) {
            int chapter = page.getCurChapterIndex();
            progress.setText("");
            page.turnToNextPage();
            page.abortPageAnimation();
            for (int j = 0; j < 40 && !done.getAsBoolean() && progress.length() == 0; j++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            if (!done.getAsBoolean() && progress.length() == 0 && page.getCurChapterIndex() == chapter) {
                page.openChapter(0);
                until(() -> progress.length() > 0);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
