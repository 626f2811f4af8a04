package com.ll.melbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ll.melbelix.data.network.error.ApiException;
import com.ll.melbelix.model.api.BookRepository;
import com.ll.melbelix.model.bean.BookBrief;
import com.ll.melbelix.model.bean.BookSearchItem;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The book API through the app's own network stack, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookRepositoryTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServers.get();
    }

    @Test
    public void goodAnswersAreUnwrapped() {
        List<BookSearchItem> found = BookRepository.getInstance().searchRanks("星河").blockingGet();
        assertEquals(1, found.size());
        assertEquals("b1", found.get(0).getBookId());
        // the filters and the paging of the rank list
        List<BookBrief> female = BookRepository.getInstance().fetchRankList("2", "hot", null, null, -1, -1, 0, 1).blockingGet();
        assertEquals(1, female.size());
        assertEquals("g2", female.get(0).getId());
    }

    @Test
    public void errorEnvelopeFailsWithItsCode() {
        try {
            BookRepository.getInstance().getBookId("nope").blockingGet();
            fail();
        } catch (ApiException e) {
            assertEquals(1001, e.getCode());
        }
    }
}
