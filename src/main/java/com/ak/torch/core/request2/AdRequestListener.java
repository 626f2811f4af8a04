/*
 * Callback contract that every ad request reports through: overall failure, one platform failing,
 * a main result and a backup result. AdResult carries one platform's data together with the
 * request to fill next, whether to report it as shown, and its platform id and backup priority.
 */
package com.ak.torch.core.request2;

/**
 * 广告请求接口，所有的请求最终都会经过该接口进行回调
 */
public interface AdRequestListener<T> {

    void onRequestFailed(int errCode, String errMsg);

    void onPlatformFailed(int plId, boolean isLast, int errCode, String errMsg);

    /**
     * 主请求回调
     *
     * @param adRst 具体的某个广告结果
     */
    void onSuccess(AdResult<T> adRst);

    /**
     * 备份请求回调
     *
     * @param adRst 具体的某个广告结果
     */
    void onBackupSuccess(AdResult<T> adRst);

    /**
     * 广告结果结构
     */
    final class AdResult<T> {
        public AdRequest next;//下一个需要填充的广告位
        public T data;
        public boolean isShow;
        public int plId;//平台id
        public int priority;//备份广告优先级

        /**
         * Backup-style constructor: the platform id is fixed at 1.
         */
        public AdResult(AdRequest next, boolean isShow, int priority, T data) {
            this.next = next;
            this.plId = 1;
            this.isShow = isShow;
            this.priority = priority;
            this.data = data;
        }

        /**
         * Main-result constructor: the priority is fixed at 1.
         */
        public AdResult(AdRequest next, int plId, boolean isShow, T data) {
            this.next = next;
            this.plId = plId;
            this.isShow = isShow;
            this.priority = 1;
            this.data = data;
        }
    }
}
