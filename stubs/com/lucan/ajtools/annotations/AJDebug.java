// Stand-in for the build-time annotation of the SDK maker's "ajtools" tool (no registry serves it).
// It marks debug-only code; it has no effect at run time.
package com.lucan.ajtools.annotations;

public @interface AJDebug {
}
