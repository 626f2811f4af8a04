/*
 * Wraps one Retrofit-created RankService and turns method arguments into its query parameters.
 * fetchBooksByMajor builds the paging map and passes type separately. fetchCategories unwraps the
 * data field of the category response.
 */
package com.ll.melbelix.bookstore.api;

import io.reactivex.Single;

import android.text.TextUtils;

import com.ll.melbelix.bookstore.response.CategoryDataResponse;
import com.ll.melbelix.bookstore.response.CategoryResponse;
import com.ll.melbelix.model.bean.response.BookListResponse;
import com.ll.melbelix.data.network.ApiClientProvider;

import java.util.HashMap;
import java.util.Map;

public class BookStoreRepository {

    private static final String TAG = "b";
    private static final boolean DEBUG = false;
    private static BookStoreRepository instance;
    private RankService api;

    private BookStoreRepository() {
        api = ApiClientProvider.getRetrofit().create(RankService.class);
    }

    /**
     * Creates the single instance on the first call, and the Retrofit client is obtained at that
     * moment.
     */
    public static BookStoreRepository getInstance() {
        if (instance == null) {
            instance = new BookStoreRepository();
        }
        return instance;
    }


    /**
     * start and limit always go into the map, while major is added only when it is non-null and
     * non-empty. For example, (null, t, 0, 20) sends type=t, start=0 and limit=20.
     */
    public Single<CategoryDataResponse> fetchBooksByMajor(String major, String type, int start, int limit) {
        Map<String, String> map = new HashMap<>();
        map.put("start", String.valueOf(start));
        map.put("limit", String.valueOf(limit));
        if (!TextUtils.isEmpty(major)) {
            map.put("major", major);
        }
        return api.getBookByMajorId(type, map);
    }

    public Single<BookListResponse> fetchCategories() {
        // If the response has a null data field, the Single ends with an error, because RxJava's
        // map does not accept null results.
        return api.getBookCategory().map(CategoryResponse::getData);
    }

}
