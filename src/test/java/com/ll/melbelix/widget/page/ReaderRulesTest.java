package com.ll.melbelix.widget.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ll.melbelix.BookServersAccess;
import com.ll.melbelix.bookdetail.model.remote.BookDetailRepository;
import com.ll.melbelix.model.store.ChapterProgressStore;
import com.ll.melbelix.stub.BookServer;
import com.melbelix.utils.DeviceUtils;
import com.ll.melbelix.App;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under reading: pagination, the parser stand-in's failure, and what counts as reading time. */
@RunWith(RobolectricTestRunner.class)
public class ReaderRulesTest {

    @Test
    public void aLongChapterIsSplitIntoPagesThatKeepEveryParagraph() {
        PageConfig config = new PageConfig(480, 800);
        config.setTextSize(30);
        PageFactory factory = new PageFactory(config.getContentWidth(), config.getContentHeight(), config);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("第").append(i).append("段，少年背着古剑走出大山，来到了传说中的青云宗。\n\n");
        }
        TxtChapter chapter = new TxtChapter();
        chapter.setTitle("第三章 初入宗门");
        List<TxtPage> pages = factory.parse(chapter, new BufferedReader(new StringReader(text.toString())));

        assertTrue(pages.size() > 3);
        StringBuilder body = new StringBuilder();
        for (TxtPage page : pages) {
            assertEquals(pages.indexOf(page), page.position);
            for (String line : page.lines.subList(page.lineCount, page.lines.size())) {
                body.append(line);
            }
        }
        assertEquals(1, pages.get(0).lineCount);
        assertEquals(0, pages.get(1).lineCount);
        // paragraphs are indented by two full-width spaces, half-width characters made full-width, blank lines dropped
        assertEquals(40, body.toString().split("\n").length);
        assertTrue(body.toString().startsWith("\u3000\u3000第０段"));
    }

    @Test
    public void aChapterThePluginCannotReadFailsTheLoad() throws Exception {
        BookServer server = BookServersAccess.get();
        TxtChapter missing = new TxtChapter();
        missing.setTitle("第九章");
        missing.setLink(server.url() + "chapter/b1/9");
        try {
            BookDetailRepository.getInstance().loadChapters(Collections.singletonList(missing)).blockingGet();
            throw new AssertionError("loaded");
        } catch (RuntimeException e) {
            assertEquals("章节信息加载失败!", e.getCause() == null ? e.getMessage() : e.getCause().getMessage());
        }
    }

    @Test
    public void anIdleGapLongerThanTheIntervalIsNotReadingTime() throws Exception {
        BookServer.User user = BookServersAccess.get().user(DeviceUtils.getImei2(App.getAppContext()));
        long before = user.readMillis;
        ChapterProgressStore store = ChapterProgressStore.getInstance();
        store.setUploadInterval(2);
        TxtChapter chapter = new TxtChapter();
        chapter.setBookId("g1");
        TxtPage page = new TxtPage();
        page.lines = new ArrayList<>(Arrays.asList("那年春天，", "她在图书馆遇见了他。"));
        store.onPageChanged(chapter, 0, page);
        Thread.sleep(600);
        store.onPageChanged(chapter, 0, page);
        Thread.sleep(2200);
        store.onPageChanged(chapter, 0, page);
        store.stopReading();
        for (int i = 0; i < 100 && !user.bookRecords.containsKey("g1"); i++) {
            Thread.sleep(50);
        }
        long read = user.readMillis - before;
        assertTrue("read " + read, read >= 600 && read < 2000);
        assertEquals(3 * 15, user.bookRecords.get("g1").get("words").getAsInt());
        store.setUploadInterval(400);
    }
}
