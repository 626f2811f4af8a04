package com.ll.melbelix.modulation.utils;

/**
 * Id 生成工具
 */
public class IdGenerator {
    public static final int TEMPLATE_SOURCE_APPSTORE = 1;
    public static final int TEMPLATE_SOURCE_APULL = 2;
    public static final int TEMPLATE_SOURCE_NEWS = 3;

    public static final int APULL_PROTOCOL_TYPE_APP = 1;
    public static final int APULL_PROTOCOL_TYPE_MV = 2;

    public static final int NEWS_PROTOCOL_TYPE_NEWS = 1;
    public static final int NEWS_PROTOCOL_TYPE_MEDIA = 2;
    public static final int NEWS_PROTOCOL_TYPE_RELATE_IMAGE = 3;
    public static final int NEWS_PROTOCOL_TYPE_RELATE_NEWS = 4;
    public static final int NEWS_PROTOCOL_TYPE_RELATE_VIDEO = 5;
    public static final int NEWS_PROTOCOL_TYPE_WEATHER = 6;


    /**
     * 构建 appstore 容器id
     *
     * @param mapId    自定义的 map id
     * @param sectionId 自定义的 section id
     */
    public static String buildAppstoreContainerId(int mapId, int sectionId) {
        // Ids are 18 digits: a two-digit source, then two eight-digit fields; for example map 7,
        // section 12 gives "010000000700000012". Values wider than their field widen the id past
        // 18 digits.
        return String.format("%02d%08d%08d",
                TEMPLATE_SOURCE_APPSTORE, mapId, sectionId);
    }

    /**
     * 构建 appstore  模板id
     *
     * @param mapId    自定义的 map id
     * @param sectionId 自定义的 section id
     */
    public static String buildAppstoreTemplateId(int mapId, int sectionId) {
        // Same layout as the container id, so for an appstore entry the template id and the
        // container id are always equal.
        return String.format("%02d%08d%08d",
                TEMPLATE_SOURCE_APPSTORE, mapId, sectionId);
    }

    /**
     * 构建 apull 模板 id
     *
     * @param protocolType apull 协议
     */
    public static String buildApullTemplateId(int protocolType) {
        // Two-digit source plus four-digit protocol, padded with twelve zeros to 18 digits;
        // protocol 2 gives "020002000000000000".
        return String.format("%02d%04d", TEMPLATE_SOURCE_APULL, protocolType) + "000000000000";
    }

    /**
     * 构建 apull 容器 id
     *
     * @param protocolType  apull 协议
     * @param templateIndex 该协议中的模板 index
     */
    public static String buildApullContainerId(int protocolType, int templateIndex) {
        // Source, protocol and template index, padded with eight zeros; protocol 1, index 3 gives
        // "020001000300000000".
        return String.format("%02d%04d%04d",
                TEMPLATE_SOURCE_APULL, protocolType, templateIndex) + "00000000";
    }

    /**
     * 构建 news 模板 id
     *
     * @param protocolType  协议类型
     */
    public static String buildNewsTemplateId(int protocolType) {
        // Same layout as the apull template id, with source 03 in place of 02.
        return String.format("%02d%04d", TEMPLATE_SOURCE_NEWS, protocolType) + "000000000000";
    }

    /**
     * 构建 news 容器 id
     *
     * @param protocolType  协议类型
     * @param templateIndex 在该协议中的模板 index
     */
    public static String buildNewsContainerId(int protocolType, int templateIndex) {
        // Same layout as the apull container id, with source 03 in place of 02.
        return String.format("%02d%04d%04d",
                TEMPLATE_SOURCE_NEWS, protocolType, templateIndex) + "00000000";
    }


}
