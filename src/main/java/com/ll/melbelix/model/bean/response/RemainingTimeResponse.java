package com.ll.melbelix.model.bean.response;

/**
 * Envelope of the book API: the payload is under "data".
 */
public class RemainingTimeResponse {
    private RemainingTimeResponse.RemainingTime data;

    public RemainingTimeResponse.RemainingTime getData() {
        return data;
    }

    public static class RemainingTime {
        @com.google.gson.annotations.SerializedName("remaining_time")
        private Long remainingTime;

        public Long getRemainingTime() {
            return remainingTime;
        }
    }
}
