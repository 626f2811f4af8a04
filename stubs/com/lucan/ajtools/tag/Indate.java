// Stand-in for the product flavours named by the SDK maker's "ajtools" build-time tool (no registry serves it).
package com.lucan.ajtools.tag;

public enum Indate {
    JIAGU, GAME, OUTER
}
