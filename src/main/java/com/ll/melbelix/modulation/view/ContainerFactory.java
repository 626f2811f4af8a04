/*
 * Creates container holders from a container id. The id is looked up in ContainerDefine's
 * class-name map, the class's public no-argument constructor is found by reflection and kept in a
 * small cache, and a new instance is made from it. buildAndInflate then gives the instance its
 * item view and lets it find its child views, while preLoad fills the cache ahead of time.
 */
package com.ll.melbelix.modulation.view;

import android.content.Context;
import android.support.annotation.MainThread;
import android.widget.FrameLayout;

import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.modulation.view.base.ContainerBase;
import com.ll.melbelix.modulation.view.impl.ContainerCardEmpty;
import com.melbelix.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContainerFactory {

    /**
     * The 13 registered ids divided by 4 give a cache of 3 constructors.
     */
    private static final int MAX_CACHE_SIZE = ContainerDefine.ContainerType.TYPE_2_CLASS_NAME.size() / 4;

    private static Map<String, Constructor> sConstructorCache = new LinkedHashMap<String, Constructor>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            // The map keeps insertion order, so adding a fourth constructor evicts the one cached
            // earliest.
            return size() > MAX_CACHE_SIZE;
        }
    };


    public static ContainerBase build(String id) {
        try {
            Constructor constructor = getContainerConstructor(id);
            return (ContainerBase) constructor.newInstance();
        } catch (Throwable throwable) {
            // An unknown id yields a null class name, so Class.forName fails and the empty card is
            // returned instead.
            LogUtils.error(throwable.toString());
        }
        return new ContainerCardEmpty();
    }

    @MainThread
    public static ContainerBase buildAndInflate(Context context, String id) {
        ContainerBase containerBase = build(id);
        containerBase.createItemView(new FrameLayout(context));
        containerBase.initView();
        return containerBase;
    }


    private static Constructor getContainerConstructor(String id) throws ClassNotFoundException, NoSuchMethodException {
        Constructor constructor = sConstructorCache.get(id);
        if (constructor == null) {
            Class<?> container =
                    Class.forName(ContainerDefine.ContainerType.TYPE_2_CLASS_NAME.get(id));
            constructor = container.getConstructor();
            sConstructorCache.put(id, constructor);
        }
        return constructor;
    }

    public static void preLoad(List<TemplateBase> templateBases){
        if(templateBases == null){
            return;
        }
        // The first template that fails ends the loop silently, and the templates after it are not
        // loaded.
        try {
            for (TemplateBase t : templateBases) {
                getContainerConstructor(t.getContainerId());
            }
        } catch (Throwable e) {
        }
    }
}
