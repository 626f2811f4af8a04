/*
 * Keeps dislike timestamps per scene key in JSON-backed records and blocks ads whose matching
 * dislike is under three days old. recordEvent writes the current time under a level-specific
 * entry, and shouldBlock checks levels from broad to narrow: all placements, one placement,
 * download, then ad ID. Records are created on first use per key and held in an in-memory map.
 */
package com.ak.torch.core.dislike;

import android.text.TextUtils;

import com.ak.base.io.JsonCache2;
import com.ak.base.log.Logger;
import com.velraria.base.utils.DateUtils;
import com.velraria.base.utils.LazyValue;
import com.ak.torch.base.config.PathManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 过滤点踩数据
 */
public final class DislikeManager {

    /**
     * Lazy singleton supplied by DislikeManagerHolder.
     */
    private static final LazyValue<DislikeManager> HOLDER = new DislikeManagerHolder();

    /**
     * 1000 * 60 * 60 * 24 * 3 = 259,200,000 ms, three days; the int product fits before widening
     * to long.
     */
    private static final Long EXPIRE_MS = (long) (1000 * 60 * 60 * 24 * 3);

    /**
     * One DislikeRecord per scene key, created by getRecord.
     */
    private Map<String, DislikeRecord> records;

    private DislikeManager() {
        records = new HashMap<>();
    }

    // 供 DislikeManagerHolder 创建实例
    DislikeManager(byte b) {
        this();
    }

    private DislikeRecord getRecord(String key) {
        if (!records.containsKey(key)) {
            // The record file is named "dislike_" plus the key in the shared directory, and is
            // reused on later calls.
            records.put(key, new DislikeRecord(PathManager.getSharedDir(), "dislike_" + key));
        }
        return records.get(key);
    }

    public static DislikeManager getInstance() {
        return HOLDER.get();
    }

    /**
     * 依次检查全部、行业、下载、广告ID的点踩记录是否仍在有效期内
     *
     * @param adid      广告ID
     * @param placement 类型
     * @param key       场景
     * @param creative  1为下载类
     * @return true 拦截 false 可投放
     */
    public final boolean shouldBlock(String adid, int placement, String key, int creative) {
        String reason;
        // The first level whose entry is still fresh decides; the download level counts only for
        // creative 1 with placement other than 1, and an empty adid skips the last check and
        // allows the ad. Example: pl_all_switch set four days ago has expired, pl_switch_5 set one
        // day ago blocks placement 5 with the industry reason.
        DislikeRecord record = getRecord(key);
        if (!isExpired(record, "pl_all_switch")) {
            reason = "dislike level pl all";
        } else if (!isExpired(record, "pl_switch_" + placement)) {
            reason = "dislike level pl(Industry)";
        } else if (placement != 1 && creative == 1 && !isExpired(record, "down")) {
            reason = "dislike level download";
        } else if (TextUtils.isEmpty(adid) || isExpired(record, "adid_" + adid)) {
            return false;
        } else {
            reason = "dislike level adid";
        }
        Logger.debug(reason);
        return true;
    }

    private static boolean isExpired(DislikeRecord record, String key) {
        // Treats the stored value as a timestamp. An entry expires when that time
        // plus three days is before now.
        return record.getLong(key) + EXPIRE_MS < DateUtils.getCurrentTime();
    }

    public final void recordEvent(int type, String adid, int value, String key) {
        // Types 1, 2 and 3 are dropped when value is 1; type 4 is recorded whatever the value.
        if (type != 4 && value == 1) {
            return;
        }
        DislikeRecord record;
        switch (type) {
            case 4:
                record = getRecord(key);
                record.putLong("pl_all_switch", DateUtils.getCurrentTime());
                break;
            case 2:
                record = getRecord(key);
                // For type 2 the value is the placement, matching shouldBlock's "pl_switch_" +
                // placement entry.
                record.putLong("pl_switch_" + value, DateUtils.getCurrentTime());
                break;
            case 1:
                record = getRecord(key);
                record.putLong("adid_" + adid, DateUtils.getCurrentTime());
                break;
            case 3:
                record = getRecord(key);
                record.putLong("down", DateUtils.getCurrentTime());
                break;
            default:
                return;
        }
        record.ensureLoaded();
    }

    /**
     * Inner class of JsonCache2 that adds only a constructor.
     */
    final class DislikeRecord extends JsonCache2 {

        public DislikeRecord(String storageDir, String fileName) {
            super(storageDir, fileName);
        }

    }

}
