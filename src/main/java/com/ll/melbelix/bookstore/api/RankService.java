package com.ll.melbelix.bookstore.api;

import a.a.ak;

import com.ll.melbelix.bookstore.response.CategoryDataResponse;
import com.ll.melbelix.bookstore.response.CategoryResponse;

import e.c.f;
import e.c.t;
import e.c.u;

import java.util.Map;

/**
 * Endpoint paths are relative to the base URL of the client that creates this service.
 */
public interface RankService {
    // 获取书籍分类
    @f(a = "/Rank/getBookCategory")
    ak<CategoryResponse> getBookCategory();

    // 按大类获取书籍
    @f(a = "/Rank/getBookByMajorId")
    ak<CategoryDataResponse> getBookByMajorId(@t(a = "type") String type, @u Map<String, String> queries);


}
