package com.qihoo.sdk.report.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A file of encoded records, one a line (blank lines are no records). The last record is the one
 * being filled: append replaces it, write adds a record after it. Changes reach the file on flush
 * and close.
 */
public class RecordFile {
    private final File file;
    private final List<byte[]> records = new ArrayList<byte[]>();
    private boolean dirty;

    public RecordFile(String path) {
        file = new File(path);
        try {
            if (file.exists()) {
                add(com.ak.base.io.FileUtils.readString(file).getBytes());
            }
            dirty = false;
        } catch (IOException e) {
            CommonUtils.logError("QHFile", "", e);
        }
    }

    private void add(byte[] data) {
        for (String line : new String(data).split("\n")) {
            if (line.trim().length() > 0) {
                records.add(line.trim().getBytes());
            }
        }
        dirty = true;
    }

    /** The last record, or no bytes when there is none. */
    public byte[] readAll() {
        return records.isEmpty() ? new byte[0] : records.get(records.size() - 1);
    }

    /** Record index, or null past the end. */
    public byte[] read(int index) {
        return index < records.size() ? records.get(index) : null;
    }

    public int count() {
        return records.size();
    }

    public void write(byte[] data) {
        add(data);
    }

    public void append(byte[] data) {
        if (!records.isEmpty()) {
            records.remove(records.size() - 1);
        }
        add(data);
    }

    /** Drops the first n records; false when there are fewer. */
    public boolean discard(int n) {
        if (records.size() < n) {
            return false;
        }
        records.subList(0, n).clear();
        dirty = true;
        return true;
    }

    public void flush() {
        if (!dirty) {
            return;
        }
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                for (byte[] r : records) {
                    out.write(r);
                    out.write('\n');
                }
            } finally {
                out.close();
            }
            dirty = false;
        } catch (IOException e) {
            CommonUtils.logError("QHFile", "", e);
        }
    }

    public void close() {
        flush();
    }
}
