/*
 * Holds polling settings for each ad space in JsonCache2 stores and turns them into request delays
 * for the offline task. getStore creates a store on first use for an id and returns that same
 * store afterwards. Each store keeps the interval, the daily start offset and the last request
 * time under keys suffixed with the id.
 */
package com.ak.torch.plak.offline;

import com.ak.base.io.JsonCache2;
import com.ak.base.log.Logger;
import com.velraria.base.utils.DateUtils;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.core.task.settings.CloudSwitchCache;

import java.util.HashMap;
import java.util.Map;

public final class PollingConfig {
    private static PollingConfig instance = new PollingConfig();

    private Map<String, PollingStore> stores = new HashMap<String, PollingStore>();

    public static PollingConfig getInstance() {
        return instance;
    }

    private PollingConfig() {
    }

    public final PollingStore getStore(String adspaceId) {
        if (stores.containsKey(adspaceId)) {
            return stores.get(adspaceId);
        }

        PollingStore store = new PollingStore(adspaceId);
        stores.put(adspaceId, store);
        return store;

    }

    public final class PollingStore extends JsonCache2 {
        private String adSpaceId;

        public PollingStore(String adspaceId) {
            super(PathManager.getSharedDir(), "splash_conf_" + adspaceId);
            adSpaceId = adspaceId;
        }

        /**
         * Seconds after the start of the day at which polling may begin, default 30, returned in
         * ms: 30 gives 30000.
         */
        private long getPollingStartDelay() {
            return getInt("polling_start_" + adSpaceId, 30) * 1000L;
        }

        public final void setPollingInterval(int interval) {
            putInt("polling_interval_" + adSpaceId, interval);
            ensureLoaded();
        }

        public final void setPollingStart(int start) {
            putInt("polling_start_" + adSpaceId, start);
            ensureLoaded();
        }

        /**
         * A stored positive value is taken as seconds. For example, a stored 600 gives 600000 ms,
         * while no stored value with the cloud default gives 4 × 3600000 = 14400000 ms; the
         * product is long because next is long.
         */
        public final long resolveName() {
            int interval = getInt("polling_interval_" + adSpaceId, -1);
            long next;
            Logger.debug("getPollingInterval:" + interval + "    polling_interval_" + adSpaceId);
            if (interval <= 0) {
                // no stored interval: use the cloud setting in hours
                interval = CloudSwitchCache.getInt("offline_interval", 4);
                if (interval <= 0)
                    interval = 4;
                next = 3600000;
            } else {
                next = 1000;
            }
            return interval * next;
        }

        /**
         * With no request yet today, the delay is 30 s once today's start offset has passed, and
         * otherwise the time left until it. After a request today, the next one is due one
         * interval later if that stays within today: 30 s if it is already overdue, else the time
         * remaining. Otherwise it waits for tomorrow's offset, so a 22:00 request with a 4 h
         * interval waits until 00:00:30.
         */
        public final long getNextRequestDelay() {
            long pre = getLong("last_req_time_" + adSpaceId);
            long today = DateUtils.parseTime("yyyyMMdd", DateUtils.getFutureDate("yyyyMMdd", 0));
            long now = DateUtils.getCurrentTime();
            // day whose polling start the fallback delay is counted from
            long startDay = today;
            if (pre < today) {
                if (now > today + getPollingStartDelay()) {
                    return 30000;
                }
            } else {
                long nextReqTime = pre + resolveName();
                long tomorrow = DateUtils.parseTime("yyyyMMdd", DateUtils.getFutureDate("yyyyMMdd", 1));
                startDay = tomorrow;
                if (nextReqTime <= tomorrow) {
                    if (nextReqTime < now) {
                        return 30000;
                    } else {
                        return nextReqTime - now;
                    }
                }
            }

            return startDay + getPollingStartDelay() - now;
        }

        public final void markRequested() {
            putLong("last_req_time_" + adSpaceId, DateUtils.getCurrentTime());
            ensureLoaded();
        }
    }
}
