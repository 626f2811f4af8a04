/*
 * Fully qualified class names that ModuleLoader tries to load reflectively, in array order; a name
 * absent from the classpath is simply skipped.
 */
package com.ak.torch.base.module;

public final class ModuleClassNames {

    public static String[] moduleClassNames = {
            "com.ak.torch.plak.AKApiModule",
            "com.ak.torch.plgdtapi.GDTApiModule",
            "com.ak.torch.plinmobiapi.InmobiApi",
            "com.ak.torch.plgdtsdk.GdtSdkConfig",
            "com.ak.torch.plopposdk.OppoConfig",
            "com.ak.torch.plxiaomisdk.MiConfig",
            "com.ak.torch.plvivosdk.VivoConfig",
            "com.ak.torch.plcsjsdk.CSJConfig"
    };
}
