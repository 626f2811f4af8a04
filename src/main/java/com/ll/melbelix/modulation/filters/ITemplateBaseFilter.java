package com.ll.melbelix.modulation.filters;

import android.support.annotation.NonNull;

import com.ll.melbelix.modulation.protocol.base.TemplateBase;

import java.util.List;

/**
 * <p/>
 * 对于首页展示的逻辑，将会对卡片进行一些处理，进行一些添加或分割
 */

public interface ITemplateBaseFilter {
    /**
     * 处理过滤器操作
     */
    void processFilter(@NonNull List<TemplateBase> templateList);
}
