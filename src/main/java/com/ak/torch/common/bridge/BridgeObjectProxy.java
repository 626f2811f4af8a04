package com.ak.torch.common.bridge;

/**
 * 对 BridgeObject 的安全包装:对象为空或调用出错时返回 null
 */
public class BridgeObjectProxy {

    private final BridgeObject target;

    public BridgeObjectProxy(BridgeObject target) {
        this.target = target;
    }

    protected Object invoke(int code, Object... args) {
        try {
            return target == null ? null : target.invoke(code, args);
        } catch (Throwable e) {
            return null;
        }
    }

    protected Object check(Object value, Object def) {
        return value == null ? def : value;
    }
}
