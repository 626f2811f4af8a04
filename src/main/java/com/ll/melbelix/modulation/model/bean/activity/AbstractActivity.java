package com.ll.melbelix.modulation.model.bean.activity;

/**
 * <p>
 * 云控包当中的活动
 */
public  abstract class AbstractActivity {
}
