package com.ak.torch.plak.ui.registry;

/**
 * 可释放的资源持有者
 */
public interface Releasable {
    void release();
}
