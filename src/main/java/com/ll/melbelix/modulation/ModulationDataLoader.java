/*
 * Fetches paged modulation index packages from ModulationRepository as an RxJava Single. Each
 * package's template JSON is parsed into templates, which then pass through the filters; its data
 * JSON is parsed into activity beans, and both lists are stored back on the package. The loader
 * keeps paging state between calls: each response advances the page and replaces the action values
 * with the ones it returns, so the next request continues from there. reloadIndexPackage resets
 * that state first, so its request starts again from page 1.
 */
package com.ll.melbelix.modulation;

import io.reactivex.Single;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.ll.melbelix.modulation.filters.ITemplateBaseFilter;
import com.ll.melbelix.modulation.filters.InfinityCardSplitFilter;
import com.ll.melbelix.modulation.model.bean.activity.AbstractActivity;
import com.ll.melbelix.modulation.model.bean.activity.NewUserGiftActivity;
import com.ll.melbelix.modulation.model.bean.activity.RecommendFloatWidgetActivity;
import com.ll.melbelix.modulation.model.bean.packages.ModulationIndexPackage;
import com.ll.melbelix.modulation.model.remote.ModulationRepository;
import com.ll.melbelix.modulation.protocol.TemplateFactory;
import com.ll.melbelix.modulation.protocol.base.TemplateBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来加载配置所需要的所有数据和信息，或原始数据
 */

public class ModulationDataLoader {
    public static final String FROM_INDEX = "yyzs_index";                               // 主界面
    public static final String FROM_INDEX_MALE = "yyzs_male";                           // 精选界面男
    public static final String FROM_INDEX_FEMALE = "yyzs_female";                       // 精选界面女
    public static final String FROM_SERIAL_MALE = "yyzs_serial_male";                   // 连载界面男
    public static final String FROM_SERIAL_FEMALE = "yyzs_serial_female";               // 连载界面女
    public static final String FROM_BOOK_FINISHED_MALE = "yyzs_book_finished_male";     // 完本界面男
    public static final String FROM_BOOK_FINISHED_FEMALE = "yyzs_book_finished_female"; // 完本界面女

    /**
     * The action fields hold values copied from the last response and are sent back unchanged in
     * the next request; they are 0 before any response and after reset.
     */
    private int actionType = 0;
    private int actionPage = 0;
    private int actionNum = 0;
    /**
     * Starts at 1 and grows by one for each response that reaches the map step, so it counts
     * responses received rather than calls made.
     */
    private int page = 1;


    /**
     * Filters run in insertion order and change the template list in place; the constructor adds
     * only InfinityCardSplitFilter.
     */
    private List<ITemplateBaseFilter> templateBaseFilterList;

    public ModulationDataLoader() {
        reset();


        templateBaseFilterList = new ArrayList<>();
        templateBaseFilterList.add(new InfinityCardSplitFilter());
    }

    private List<AbstractActivity> parseDataJsonActivities(JsonObject jsonObject) {
        List<AbstractActivity> result = new ArrayList<>();
        if (jsonObject == null) {
            return result;
        }

        // One try covers both keys, so a parse failure on "activity" also skips "activity3" and
        // leaves the list empty. A failure on "activity3" keeps the gift activity already added.
        Gson gson = new Gson();
        try {
            if (jsonObject.has("activity")) {
                result.add(gson.fromJson(jsonObject.getAsJsonObject("activity"), NewUserGiftActivity.class));
            }

            if (jsonObject.has("activity3")) {
                result.add(gson.fromJson(jsonObject.getAsJsonObject("activity3"), RecommendFloatWidgetActivity.class));
            }
        } catch (Throwable e) {
        }


        // Never null, and empty when the object is null or has neither key.
        return result;
    }

    /**
     * 由接口得到的Package提取/解析其中的配置等内容
     */
    private void processModulationIndexPackage(ModulationIndexPackage tempIndexPackage) {
        this.actionType = tempIndexPackage.getActionType();
        this.actionNum = tempIndexPackage.getActionNum();
        this.actionPage = tempIndexPackage.getActionPage();

        JsonArray templatesJson = tempIndexPackage.getTemplatesJson();
        // When the package has no template array, an empty list is stored instead of leaving the
        // field unset.
        List<TemplateBase> templateList = new ArrayList<>();
        if (templatesJson != null) {
            templateList = TemplateFactory.parseCard(templatesJson.toString());
            templateFilter(templateList);
        }

        tempIndexPackage.setTemplateList(templateList);
        tempIndexPackage.setActivityList(parseDataJsonActivities(tempIndexPackage.getDataJson()));
    }

    private void reset() {
        this.actionType = 0;
        this.actionPage = 0;
        this.actionNum = 0;
        this.page = 1;
    }

    /**
     * 处理Template【过滤】
     */
    private void templateFilter(List<TemplateBase> templates) {
        if (templates == null) {
            return;
        }

        for (ITemplateBaseFilter filter : templateBaseFilterList) {
            filter.processFilter(templates);
        }
    }

    // -------------------- 以下为暴露方法 -------------------- //

    public Single<ModulationIndexPackage> nextIndexPackage(String from) {
        // The arguments are read when this method is called, not when the Single is subscribed.
        // Two calls made before the first response arrives therefore both send the same page.
        // Example: a first call sends page 1, and once its response is mapped page becomes 2.
        return ModulationRepository.getInstance()
                .getModulationIndex(from, actionType, actionPage, page, actionNum)
                .map(tempIndexPackage -> {
                    // 预期使得ModulationIndex的值在后续调用中使用其值
                    page++;
                    // page is already advanced here, so if processing throws, the Single fails but
                    // the next call still asks for the following page.
                    processModulationIndexPackage(tempIndexPackage);
                    return tempIndexPackage;
                });
    }

    /**
     * 重置分页状态后重新加载
     */
    public Single<ModulationIndexPackage> reloadIndexPackage(String from) {
        // Restores page 1 and zero action values, so the request looks like a first load.
        reset();
        return nextIndexPackage(from);
    }
}
