package com.ll.melbelix.update.repository;

import com.ll.melbelix.data.network.ApiClientProvider;
import com.ll.melbelix.update.data.model.response.ConfigResponse;

import io.reactivex.Single;
import retrofit2.http.GET;

/**
 * Asks the book API for the update config.
 */
public class UpdateRepository {
    private static UpdateRepository instance;

    private final UpdateApi api = ApiClientProvider.getRetrofit().create(UpdateApi.class);

    public static synchronized UpdateRepository getInstance() {
        if (instance == null) {
            instance = new UpdateRepository();
        }
        return instance;
    }

    public Single<ConfigResponse> checkUpdate() {
        return api.checkUpdate();
    }

    interface UpdateApi {
        @GET("Config/getUpdateConfig")
        Single<ConfigResponse> checkUpdate();
    }
}
