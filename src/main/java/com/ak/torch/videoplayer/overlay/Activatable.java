package com.ak.torch.videoplayer.overlay;

/**
 * A layer of the player's control bar: active layers stay attached, inactive ones are removed
 * when the layer set is committed.
 */
public interface Activatable {
    void setActive(boolean active);

    boolean isActive();
}
