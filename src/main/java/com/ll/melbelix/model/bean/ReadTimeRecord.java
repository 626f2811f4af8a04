package com.ll.melbelix.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One span of continuous reading (Book/readBookRecord "read_time"): from its start to the last
 * page turn, in epoch milliseconds.
 */
public class ReadTimeRecord {
    @SerializedName("start_time")
    private long startMillis;
    @SerializedName("end_time")
    private long currentMillis;

    public ReadTimeRecord(long startMillis) {
        this.startMillis = startMillis;
        this.currentMillis = startMillis;
    }

    /** Whether now is not before the last page turn of this span. */
    public boolean isAtOrAfter(long now) {
        return now >= currentMillis;
    }

    /** Whether the gap since the last page turn is longer than the interval, so a new span starts. */
    public boolean tryAdvance(long now, int intervalMs) {
        return now - currentMillis > intervalMs;
    }

    public void setCurrentMillis(long currentMillis) {
        this.currentMillis = currentMillis;
    }

    /** The span that goes on after this one was uploaded: it starts at the last page turn. */
    public ReadTimeRecord copy() {
        return new ReadTimeRecord(currentMillis);
    }
}
