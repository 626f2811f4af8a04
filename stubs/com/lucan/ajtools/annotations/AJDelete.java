// Stand-in for the build-time annotation of the SDK maker's "ajtools" stripping tool (no registry serves it).
// It marks code that the tool removes for the listed product flavours; it has no effect at run time.
package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.Indate;

public @interface AJDelete {
    Indate[] indate() default {};
}
