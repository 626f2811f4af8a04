/*
 * Retrofit interface for the home-page service. It has a paged GET for the modular home data, two
 * POSTs that upload gender and interest tags, an older GET without parameters, and a GET for
 * unfinished welfare tasks. Each call returns an RxJava Single or Completable, which sends nothing
 * until it is subscribed.
 */
package com.ll.melbelix.modulation.model.remote;

import io.reactivex.Single;
import io.reactivex.Completable;

import com.ll.melbelix.modulation.model.bean.packages.ModulationIndexPackage;
import com.ll.melbelix.modulation.model.bean.packages.ModulationRemainingTask;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomepageApi {
    /**
     * The index page is sent under the query name page, while the Java parameter is named
     * index_page.
     */
    @GET("/Book/home")
    Single<ModulationIndexPackage> getModulationIndex(@Query("from") String from,
                                                                  @Query("src") String src,
                                                                  // 发起请求的动作类型
                                                                  @Query("action_type") int action_type,
                                                                  // 流内动作分页位点
                                                                  @Query("action_page") int action_page,
                                                                  // 请求的 index 页数
                                                                  @Query("page") int index_page, @Query("action_num") int action_num);

    /**
     * 上传用户的性别信息.
     */
    @POST("/Gender/record")
    Completable upgradeSexInfo(@Query("gender") String gender, @Query("m2") String m2);


    @Deprecated
    @GET("/Book/index")
    Single<ModulationIndexPackage> getModulationIndex();

    /**
     * 上传用户选择的兴趣分类标签
     */
    @POST("/Gender/category")
    Completable upgradeUserInterestTagInfo(@Query("category") String labels);

    /**
     * Takes the m2 and uid values as query parameters and maps the response into
     * ModulationRemainingTask.
     */
    @GET("/WelfareTask/unfinishedWelfare")
    Single<ModulationRemainingTask> getRemainingTask(@Query("m2") String m2, @Query("uid") String uid);


}
