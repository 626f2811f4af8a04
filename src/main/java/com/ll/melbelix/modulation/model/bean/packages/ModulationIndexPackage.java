/*
 * Response of the home-page request as Gson reads it. The data and templates fields stay as raw
 * JSON. The parsed template and activity lists are transient and are filled later through the
 * setters, so they are null until then. The action_num, action_page and action_type fields have
 * the same names as query parameters of the paged home request.
 */
package com.ll.melbelix.modulation.model.bean.packages;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ll.melbelix.modulation.model.bean.activity.AbstractActivity;
import com.ll.melbelix.modulation.protocol.base.TemplateBase;

import java.util.List;

/**
 * <p/>
 * 对应着接口的Response对象.
 */

public class ModulationIndexPackage {

    @SerializedName("data")
    JsonObject dataJson;

    @SerializedName("templates")
    JsonArray templatesJson;


    /**
     * Because the field is transient, Gson's default exclusion leaves it out of both parsing and
     * serialization.
     */
    @Expose
    private transient List<TemplateBase> templateList;

    /**
     * Like the template list, this field is transient and not parsed from JSON. It stays null
     * until setActivityList is called, and CloudActivityHelper.handleActivities accepts that null.
     */
    @Expose
    private transient List<AbstractActivity> activityList;

    /**
     * 对应接口的action_num字段
     */
    @SerializedName("action_num")
    int actionNum;

    /**
     * 对应接口的action_page字段
     */
    @SerializedName("action_page")
    int actionPage;

    /**
     * 对应接口的action_type字段
     */
    @SerializedName("action_type")
    int actionType;


    public int getActionNum() {
        return actionNum;
    }

    public int getActionPage() {
        return actionPage;
    }

    public int getActionType() {
        return actionType;
    }

    public @Nullable
    List<AbstractActivity> getActivityList() {
        return activityList;
    }

    public JsonObject getDataJson() {
        return dataJson;
    }

    public @Nullable
    List<TemplateBase> getTemplateList() {
        return templateList;
    }

    public @Nullable
    JsonArray getTemplatesJson() {
        return templatesJson;
    }

    public void setActivityList(List<AbstractActivity> activityList) {
        this.activityList = activityList;
    }

    public void setTemplateList(List<TemplateBase> templateList) {
        this.templateList = templateList;
    }
}
