package com.ll.melbelix.reader.event.coupon;

/**
 * Posted on RxBus when an H5 page tells the app that coins were exchanged for coupons.
 */
public class CouponExchangeEvent {
}
