package com.ak.base.image;

import com.ak.base.io.IoUtils;
import com.ak.base.log.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

/**
 * 图片磁盘缓存: one file per key in a directory, plus a journal of "CLEAN key size", "READ key" and
 * "REMOVE key" lines from which the entries and their use order are rebuilt on the next start.
 * Past maxSize bytes the least recently used files are deleted (by DiskCacheTask).
 */
final class DiskCache {

    /**
     * Journal lines beyond the live entries before the journal is rewritten.
     */
    private static final int REDUNDANT_LINES = 2000;

    private final File directory;
    private final File journalFile;
    private final long maxSize;
    /**
     * Access-ordered: the first entry is the least recently used.
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    private long size;
    private int journalLines;
    /**
     * Null when the journal could not be opened.
     */
    Writer journal;

    DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.journalFile = new File(directory, "journal");
        this.maxSize = maxSize;
        try {
            directory.mkdirs();
            readJournal();
            journal = new BufferedWriter(new FileWriter(journalFile, true));
        } catch (IOException e) {
            Logger.logThrowable(e);
        }
    }

    private void readJournal() throws IOException {
        if (!journalFile.exists()) {
            return;
        }
        BufferedReader reader = new BufferedReader(new FileReader(journalFile));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                journalLines++;
                String[] parts = line.split(" ");
                try {
                    if (parts[0].equals("CLEAN")) {
                        Long old = entries.put(parts[1], Long.parseLong(parts[2]));
                        size += Long.parseLong(parts[2]) - (old == null ? 0 : old);
                    } else if (parts[0].equals("REMOVE")) {
                        Long old = entries.remove(parts[1]);
                        size -= old == null ? 0 : old;
                    } else {
                        entries.get(parts[1]);
                    }
                } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                    // A line left incomplete by an interrupted write is skipped.
                }
            }
        } finally {
            IoUtils.close(reader);
        }
    }

    private void record(String line) throws IOException {
        journalLines++;
        if (journal != null) {
            journal.write(line + "\n");
        }
    }

    /**
     * The cached file for key, or null when there is none.
     */
    synchronized File get(String key) throws IOException {
        File file = new File(directory, key);
        if (entries.get(key) == null || !file.exists()) {
            return null;
        }
        record("READ " + key);
        return file;
    }

    synchronized File put(String key, byte[] data) throws IOException {
        File file = new File(directory, key);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            IoUtils.close(out);
        }
        Long old = entries.put(key, (long) data.length);
        size += data.length - (old == null ? 0 : old);
        record("CLEAN " + key + " " + data.length);
        flush();
        if (needsTrim()) {
            ImageLoaderExecutor.getInstance().execute(new FutureTask<Object>(new DiskCacheTask(this)));
        }
        return file;
    }

    void flush() throws IOException {
        if (journal != null) {
            journal.flush();
        }
    }

    /**
     * True when the files pass maxSize or the journal holds too many stale lines.
     */
    boolean needsTrim() {
        return size > maxSize || journalLines - entries.size() >= REDUNDANT_LINES;
    }

    /**
     * Deletes the least recently used files until the cache fits in maxSize.
     */
    void evictOldest() throws IOException {
        while (size > maxSize && !entries.isEmpty()) {
            Map.Entry<String, Long> eldest = entries.entrySet().iterator().next();
            entries.remove(eldest.getKey());
            size -= eldest.getValue();
            new File(directory, eldest.getKey()).delete();
            record("REMOVE " + eldest.getKey());
        }
    }

    /**
     * Rewrites the journal down to one CLEAN line per live entry, in use order.
     */
    static void trimToLimit(DiskCache cache) throws IOException {
        File tmp = new File(cache.directory, "journal.tmp");
        Writer writer = new BufferedWriter(new FileWriter(tmp));
        try {
            for (Map.Entry<String, Long> entry : cache.entries.entrySet()) {
                writer.write("CLEAN " + entry.getKey() + " " + entry.getValue() + "\n");
            }
        } finally {
            IoUtils.close(writer);
        }
        IoUtils.close(cache.journal);
        tmp.renameTo(cache.journalFile);
        cache.journalLines = cache.entries.size();
        cache.journal = new BufferedWriter(new FileWriter(cache.journalFile, true));
    }
}
