/*
 * Lazily created singleton that builds HomepageApi from the Retrofit instance given by
 * ApiClientProvider and passes calls through to it. It fixes the src value of the paged home
 * request and subscribes to the gender upload itself. The other methods return Rx types that are
 * not yet subscribed, so callers choose the threads and handle errors.
 */
package com.ll.melbelix.modulation.model.remote;

import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import com.ll.melbelix.data.network.ApiClientProvider;
import com.ll.melbelix.modulation.model.bean.packages.ModulationIndexPackage;
import com.ll.melbelix.modulation.model.bean.packages.ModulationRemainingTask;

import retrofit2.Retrofit;

/**
 * <p/>
 * 对模块化首页的网络层进行封装
 */

public class ModulationRepository {
    private static ModulationRepository instance;

    private Retrofit appHttpRetrofit;
    private HomepageApi homepageApi;

    /**
     * The constructor is private, so getInstance is the only way to obtain the repository.
     */
    private ModulationRepository() {
        appHttpRetrofit = ApiClientProvider.getRetrofit();
        homepageApi = appHttpRetrofit.create(HomepageApi.class);
    }

    public static ModulationRepository getInstance() {
        if (instance == null) {
            instance = new ModulationRepository();
        }
        return instance;
    }

    @Deprecated
    public Single<ModulationIndexPackage> getModulationIndex() {
        return homepageApi.getModulationIndex();
    }


    public Single<ModulationIndexPackage> getModulationIndex(String from, int action_type, int action_page, int index_page, int action_num) {
        // src is fixed to yyzhuishu, and the other arguments pass through in the interface's
        // parameter order.
        return homepageApi.getModulationIndex(from, "yyzhuishu", action_type, action_page, index_page, action_num);
    }


    public Single<ModulationRemainingTask> getModulationRemainingTask(String m2, String uid) {
        return homepageApi.getRemainingTask(m2, uid);
    }

    /**
     * Sent in the background; the answer is not waited for.
     */
    public void upgradeSexInfo(String sexInfo, String m2) {
        // Runs on the io scheduler with empty callbacks, so success and any error are both dropped
        // and the caller gets no result.
        homepageApi.upgradeSexInfo(sexInfo, m2).subscribeOn(Schedulers.io()).subscribe(() -> { }, e -> { });
    }

    public Completable upgradeUserInterestTagInfo(String labels) {
        return homepageApi.upgradeUserInterestTagInfo(labels);
    }
}
