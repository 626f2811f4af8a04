/*
 * Maps each template id string to the fully qualified name of the class that parses it, so
 * TemplateFactory can create templates by reflection. Each TemplateType constant pairs one id with
 * one class name, and the static block copies every pair into ID_TO_CLASS_NAME when the class
 * first loads. Several ids share TemplateItem710000, so one class can serve more than one id.
 */
package com.ll.melbelix.modulation.protocol;

import java.util.HashMap;
import java.util.Map;

public final class TemplateDefine {

    /**
     * String:template id
     * Class:模板Bean
     */
    public static final Map<String, String> ID_TO_CLASS_NAME = new HashMap<>();

    /**
     * template类型
     */
    public enum TemplateType {

        //卡片类型
        T010000272100000000( "010000272100000000", "com.ll.melbelix.modulation.protocol.impl.TemplateCard2721" ),
        T010000701000000000( "010000701000000000", "com.ll.melbelix.modulation.protocol.impl.TemplateCard7010" ),
        T010000702000000000( "010000702000000000", "com.ll.melbelix.modulation.protocol.impl.TemplateCard7020" ),
        T010000703000000000( "010000703000000000", "com.ll.melbelix.modulation.protocol.impl.TemplateCard7030" ),
        T010000705000000000( "010000705000000000", "com.ll.melbelix.modulation.protocol.impl.TemplateCard7050" ),

        //子项类型
        T010000272100002720( "010000272100002720", "com.ll.melbelix.modulation.protocol.impl.TemplateItem272000" ),
        /**
         * This and the other two TemplateItem710000 entries show one class handling several ids;
         * each id still needs its own constant to be found.
         */
        T010000701000007100( "010000701000007100", "com.ll.melbelix.modulation.protocol.impl.TemplateItem710000" ),
        T010000702000007100( "010000702000007100", "com.ll.melbelix.modulation.protocol.impl.TemplateItem710000" ),
        T010000702000007101( "010000702000007101", "com.ll.melbelix.modulation.protocol.impl.TemplateItem710100" ),
        T010000703000007100( "010000703000007100", "com.ll.melbelix.modulation.protocol.impl.TemplateItem710000" ),
        T010000271100000000( "010000271100000000", "com.ll.melbelix.modulation.protocol.impl.TemplateCard2711" ),
        T010000271100002710( "010000271100002710", "com.ll.melbelix.modulation.protocol.impl.TemplateItem271000" );

        /**
         * Key into ID_TO_CLASS_NAME. It must equal the string IdGenerator builds for the card type
         * and item type, or TemplateFactory.parse skips the entry.
         */
        public final String id;
        /**
         * Must name a subclass of TemplateBase with a public no-argument constructor, since
         * TemplateFactory creates and casts it by reflection; a typo only shows at runtime as a
         * dropped entry.
         */
        public final String className;

        TemplateType( String id, String className ) {
            this.id = id;
            this.className = className;
        }
    }

    static {
        // Runs once on class load; if two constants shared an id, the later one in declaration
        // order would overwrite the earlier mapping.
        for ( TemplateType item : TemplateType.values() ) {
            ID_TO_CLASS_NAME.put( item.id, item.className );
        }
    }
}
