/*
 * Turns a JSON array of cards into template objects, recursing into each card's items. parseCard
 * builds a template id from card_type with item type 0, and parse looks that id up in
 * TemplateDefine, creates the class reflectively and calls its parse method.
 * TemplateCardBase.parse then calls parseItem, which builds ids from the parent's card type and
 * each item_type. Entries that fail to resolve or parse are dropped instead of failing the rest.
 */
package com.ll.melbelix.modulation.protocol;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.modulation.protocol.base.TemplateCardBase;
import com.ll.melbelix.modulation.utils.IdGenerator;
import com.melbelix.utils.LogUtils;
import com.melbelix.utils.ReflectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateFactory {

    /**
     * 获取卡片
     */
    @NonNull
    public static List<TemplateBase> parseCard( @NonNull String str ) {
        try {
            JSONArray jsonArray = new JSONArray( str );
            List<TemplateBase> cards = new ArrayList<>();
            for ( int i = 0; i < jsonArray.length(); i++ ) {
                JSONObject object = (JSONObject) jsonArray.get( i );
                int cardType = object.optInt( "card_type" );
                // Cards are keyed with item type 0; the same card_type paired with a nonzero item
                // type selects the card's children in parseItem.
                String templateId = IdGenerator.buildAppstoreTemplateId(cardType, 0);
                String containerId = IdGenerator.buildAppstoreContainerId(cardType, 0);
                TemplateBase template = parse( templateId, containerId, null,
                        object );
                if ( null != template ) {
                    cards.add( template );
                }
            }
            return cards;
        } catch ( JSONException jsonE ) {
            LogUtils.error( jsonE.toString() );
        }
        // Reached only after a JSONException: cards already parsed are discarded and the shared
        // immutable empty list is returned, so callers must not add to it.
        return Collections.emptyList();
    }

    public static List<TemplateBase> parseItem( JSONArray jsonArray, TemplateBase parent ) {
        if ( null == jsonArray ) {
            return Collections.emptyList();
        }
        try {
            List<TemplateBase> children = new ArrayList<>();
            for ( int i = 0; i < jsonArray.length(); i++ ) {
                JSONObject child = jsonArray.getJSONObject( i );

                int itemType = child.optInt( "item_type" );
                // Assumes the parent is a card; its card type, already read by
                // TemplateCardBase.parse before this call, forms half of each child's id.
                TemplateCardBase cardBase = (TemplateCardBase) parent;
                String templateId = IdGenerator.buildAppstoreTemplateId(cardBase.getCardType(), itemType);
                String containerId = IdGenerator.buildAppstoreContainerId(cardBase.getCardType(), itemType);

                TemplateBase child_pr = parse( templateId, containerId, parent, child );
                if ( null != child_pr ) {
                    children.add( child_pr );
                }
            }
            return children;
        } catch ( Exception e ) {
            LogUtils.error( e.toString() );
            // Any failure, including a non-object element or a parent that is not a card, drops
            // every child of this card, not just the bad one.
            return Collections.emptyList();
        }
    }

    @Nullable
    private static TemplateBase parse( String templateId, String containerId, @Nullable TemplateBase parent, JSONObject jsonObject ) {
        try {
            // An id missing from the map makes Class.forName fail. That exception, like any thrown
            // inside the subclass parse, lands in the catch below and the entry is skipped.
            TemplateBase object = (TemplateBase) Class.forName( TemplateDefine.ID_TO_CLASS_NAME.get( templateId ) ).getConstructor().newInstance();
            // The subclass parse may itself return null, as a card given a null object does;
            // callers treat that the same way as a failure and skip it.
            TemplateBase templateBase = (TemplateBase) ReflectionUtils.findDeclaredMethod( object, "parse", String.class, String.class, TemplateBase.class,
                    JSONObject.class ).invoke( object, templateId, containerId, parent, jsonObject );
            return templateBase;
        } catch ( Exception e ) {
            LogUtils.error( e.toString() );
            return null;
        }
    }
}
