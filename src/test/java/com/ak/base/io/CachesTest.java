package com.ak.base.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CachesTest {

    private File dir() {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "caches");
    }

    @Test
    public void jsonCacheValuesSurviveANewInstance() {
        JsonCache2 cache = new JsonCache2(dir().getPath(), "settings");
        cache.putInt("count", 3);
        cache.putString("name", "shelf");
        cache.ensureLoaded();

        JsonCache2 again = new JsonCache2(dir().getPath(), "settings");
        assertEquals(3, again.getInt("count", 0));
        assertEquals("shelf", again.getString("name", null));

        again.close();
        assertEquals(7, new JsonCache2(dir().getPath(), "settings").getInt("count", 7));
    }

    @Test
    public void filesAreWrittenMovedAndCheckedByMd5() throws Exception {
        File src = new File(dir(), "a/src.txt");
        assertTrue(FileUtils.createFile(src));
        assertTrue(FileUtils.writeString(src, "hello"));
        File dst = new File(dir(), "b/dst.txt");
        assertTrue(FileUtils.moveFile(src, dst));
        assertFalse(src.exists());
        assertEquals("hello", FileUtils.readString(dst));
        assertTrue(FileUtils.checkMd5(dst, "5d41402abc4b2a76b9719d911017c592"));
        assertFalse(FileUtils.checkMd5(dst, "00000000000000000000000000000000"));
    }

    @Test
    public void md5KeepsLeadingZeros() throws Exception {
        // md5("jk8ssl") = 0000000018e6137ac2caab16074784a6
        File file = new File(dir(), "zeros.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "jk8ssl".getBytes(StandardCharsets.UTF_8));
        assertTrue(FileUtils.checkMd5(file, "0000000018e6137ac2caab16074784a6"));
    }
}
