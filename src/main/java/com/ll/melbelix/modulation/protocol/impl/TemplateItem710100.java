package com.ll.melbelix.modulation.protocol.impl;

/**
 * 书籍信息(7010)
 *
 */
public class TemplateItem710100 extends TemplateItem710000 {
    //继承710000
}
