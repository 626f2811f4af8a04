package com.ak.torch.base.model;

/**
 * 广告组件信息(组件类型、电话号码)
 */
public class ViewController {
    public int componentType;
    public String phoneNum;
}
