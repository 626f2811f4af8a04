/*
 * Process-wide map from an ad key to a reward-video listener; a second put with the same key
 * replaces the first listener.
 */
package com.ak.torch.plak.registry;

import com.ak.torch.base.listener.RwdVdViewListener;

import java.util.HashMap;
import java.util.Map;

public final class ListenerRegistry
{
	public static Map<String, RwdVdViewListener> listeners = new HashMap<>();
}
