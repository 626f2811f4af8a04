/*
 * Supplies the single DislikeManager through LazyValue's create hook, using the package-private
 * byte constructor.
 */
package com.ak.torch.core.dislike;

import com.velraria.base.utils.LazyValue;

final class DislikeManagerHolder extends LazyValue {

    @Override
    protected final Object create() {
        return new DislikeManager((byte) 0);
    }

}
