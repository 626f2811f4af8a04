/*
 * Common base for parsed templates. It stores the ids a template was parsed under, a random unique
 * id, a link to its parent and an optional child list, plus view-side flags that parsing never
 * touches. Subclasses implement parse, which TemplateFactory calls reflectively; it must fill
 * these fields and return the instance, or null to be dropped.
 */
package com.ll.melbelix.modulation.protocol.base;

import android.support.annotation.Nullable;

import java.util.List;

import org.json.JSONObject;

public abstract class TemplateBase {

    protected String containerId;
    protected String templateId;
    /**
     * 记录唯一id
     */
    protected String localUniqueId;
    /**
     * 上级
     */
    protected TemplateBase parent;
    /**
     * 下级
     */
    protected List<TemplateBase> items;

    //本地变量
    protected boolean localIsVisibleToUser = false;
    /**
     * Left at 0 by parsing; only setLocalAdapterHashCode changes it.
     */
    protected int localAdapterHashCode = 0;
    /**
     * Created per instance, so reporting flags are never shared between templates.
     */
    public Stat stat = new Stat();

    /**
     * Called with the id pair built by TemplateFactory and with the parent, which is null for
     * top-level cards.
     */
    public abstract TemplateBase parse( String templateId, String containerId, TemplateBase parent,
                                        JSONObject jsonObject );

    public String getContainerId() {
        return containerId;
    }

    /**
     * Null for item templates and for any template not yet parsed, since among the classes here
     * only TemplateCardBase.parse assigns items.
     */
    @Nullable
    public List<TemplateBase> getItems() {
        return items;
    }

    public int getLocalAdapterHashCode() {
        return localAdapterHashCode;
    }

    public void setLocalAdapterHashCode( int localAdapterHashCode ) {
        this.localAdapterHashCode = localAdapterHashCode;
    }

    public String getLocalUniqueId() {
        return localUniqueId;
    }

    public TemplateBase getParent() {
        return parent;
    }

    public String getTemplateId() {
        return templateId;
    }

    public boolean isLocalIsVisibleToUser() {
        return localIsVisibleToUser;
    }

    public void setLocalIsVisibleToUser( boolean localIsVisibleToUser ) {
        this.localIsVisibleToUser = localIsVisibleToUser;
    }

    public void setContainerId( String containerId ) {
        this.containerId = containerId;
    }

    public void setItems( List<TemplateBase> items ) {
        this.items = items;
    }

    public void setLocalUniqueId( String localUniqueId ) {
        this.localUniqueId = localUniqueId;
    }

    public void setParent( TemplateBase parent ) {
        this.parent = parent;
    }

    public void setTemplateId( String templateId ) {
        this.templateId = templateId;
    }
}
