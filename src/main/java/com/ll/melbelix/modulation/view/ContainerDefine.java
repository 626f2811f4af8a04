/*
 * Registers each known container id together with the name of the view class that renders it, and
 * derives a view-type index for each class from the order of registration. The enum builds two
 * lookup maps once: id to class name, which the factory reads, and id to view-type index. The
 * indices come from counters kept in the outer class while the constants are constructed.
 */
package com.ll.melbelix.modulation.view;

import java.util.HashMap;
import java.util.Map;

public final class ContainerDefine {

    /**
     * This is the next view-type index to hand out. It and sTypeMap live in the outer class
     * because an enum constructor may not read the enum's own non-constant static fields.
     */
    private static int sTypeIndex = 0;
    private static Map<String, Integer> sTypeMap = new HashMap<>();

    public enum ContainerType {
        T000000000000000000("000000000000000000", "com.ll.melbelix.modulation.view.impl.ContainerCardEmpty"),
        T010000272100000000("010000272100000000", "com.ll.melbelix.modulation.view.impl.ContainerCard2721"),
        T010000701000000000("010000701000000000", "com.ll.melbelix.modulation.view.impl.ContainerCard7010"),
        T010000703000000000("010000703000000000", "com.ll.melbelix.modulation.view.impl.ContainerCard7030"),
        T010000705000000000("010000705000000000", "com.ll.melbelix.modulation.view.impl.ContainerCard7050"),
        T010000702000000000("010000702000000000", "com.ll.melbelix.modulation.view.impl.ContainerCard7020"),
        T010000272100002720("010000272100002720", "com.ll.melbelix.modulation.view.impl.ContainerItem272000"),
        T010000701000007100("010000701000007100", "com.ll.melbelix.modulation.view.impl.ContainerItem710000"),
        T010000703000007100("010000703000007100", "com.ll.melbelix.modulation.view.impl.ContainerItem710000"),
        T010000702000007100("010000702000007100", "com.ll.melbelix.modulation.view.impl.ContainerItem710000"),
        T010000702000007101("010000702000007101", "com.ll.melbelix.modulation.view.impl.ContainerItem710100"),
        T010000271100000000("010000271100000000", "com.ll.melbelix.modulation.view.impl.ContainerCard2711"),
        T010000271100002710("010000271100002710", "com.ll.melbelix.modulation.view.impl.ContainerItem271000");

        public final String id;
        public final String className;
        public final int index;
        public static final Map<String, String> TYPE_2_CLASS_NAME;

        static {
            TYPE_2_CLASS_NAME = new HashMap<>();
            for (ContainerType containerType : values()) {
                TYPE_2_CLASS_NAME.put(containerType.id, containerType.className);
            }
        }

        /**
         * Ids rendered by the same class share one index. The 13 constants yield indices 0 to 10,
         * and the three ids mapped to ContainerItem710000 all get 7.
         */
        public final static Map<String, Integer> TYPE_2_VIEW_TYPE;

        static {
            TYPE_2_VIEW_TYPE = new HashMap<>();
            for (ContainerType containerType : values()) {
                TYPE_2_VIEW_TYPE.put(containerType.id, containerType.index);
            }
        }

        /**
         * A new class name gets the next index in declaration order, and a repeated one reuses its
         * stored index, so ContainerCardEmpty gets 0, ContainerCard2721 gets 1, and so on.
         */
        ContainerType(String id, String className) {
            Integer integer = sTypeMap.get(className);
            if (null == integer) {
                index = sTypeIndex;
                sTypeMap.put(className, sTypeIndex);
                sTypeIndex += 1;
            } else {
                index = integer;
            }
            this.id = id;
            this.className = className;
        }
    }
}
