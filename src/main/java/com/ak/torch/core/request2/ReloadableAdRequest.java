/*
 * Request type that adds a retry operation to AdRequest.
 */
package com.ak.torch.core.request2;

public interface ReloadableAdRequest extends AdRequest {

    void retry();
}
