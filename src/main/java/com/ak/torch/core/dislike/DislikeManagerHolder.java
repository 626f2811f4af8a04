package com.ak.torch.core.dislike;

import com.velraria.base.utils.SingletonHolder;

/**
 * Creates the instance through the package-level byte constructor, because the no-argument
 * constructor is private.
 */
final class DislikeManagerHolder extends SingletonHolder {

    @Override
    protected final Object create() {
        return new DislikeManager((byte) 0);
    }

}
