package com.ll.melbelix.network;

/**
 * Posted on RxBus when the network comes or goes; connected tells which.
 */
public class NetworkEvent {
    public boolean connected;

    public NetworkEvent(boolean connected) {
        this.connected = connected;
    }
}
