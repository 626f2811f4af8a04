/*
 * Discovers optional modules at runtime: loadModules instantiates each class listed in
 * ModuleClassNames by reflection, keeps only those whose getVersion equals the core version
 * string, runs initModule, and records a flag plus an entry in moduleTypes. For several module
 * types it also requires a companion dependency class on the classpath before counting the module
 * as loaded. All state is static and written only by loadModules, so every is...Loaded getter
 * reports false until it has run. A second call appends duplicate entries to moduleTypes.
 */
package com.ak.torch.base.module;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;

import java.util.ArrayList;
import java.util.List;

public final class ModuleLoader {

    private static boolean akLoaded;
    private static boolean inmobiLoaded;
    private static boolean gdtSdkLoaded;
    private static boolean gdtLoaded;
    private static boolean oppoLoaded;
    private static boolean miLoaded;
    private static boolean vivoLoaded;
    private static boolean miaozhenLoaded;
    private static boolean csjLoaded;
    /**
     * Internal ids of loaded modules, in load order; they differ from the getModuleType bit codes,
     * e.g. type 2 adds 1, type 16 adds 6 and type 512 adds 9, while type 256 adds nothing.
     */
    public static List<Integer> moduleTypes = new ArrayList<>();

    /**
     * The holder class defers construction until the first getInstance call, and class
     * initialization makes that one-time creation thread-safe.
     */
    public static ModuleLoader getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        static ModuleLoader instance = new ModuleLoader();
    }

    public static void loadModules() {
        for (String moduleClassName : ModuleClassNames.moduleClassNames) {
            // Stays empty unless a check fails; only a non-empty message is logged after the try
            // block.
            String errorMsg = "";
            // Each name gets its own try, so a missing class or failed instantiation skips only
            // that module and the loop goes on to the next name.
            try {
                Class<?> clazz = Class.forName(moduleClassName);
                if (clazz == null) {
                    errorMsg = "Module does not exist: " + moduleClassName;
                } else {
                    // newInstance needs an accessible no-arg constructor; any other failure,
                    // including a class that is not a Module, lands in the Throwable catch.
                    Module moduleClass = (Module) clazz.newInstance();
                    // Modules built for any other core version are never initialized and only
                    // produce a logged mismatch message.
                    if ("5.1.3090".equals(moduleClass.getVersion())) {
                        AppUtils.getContext();
                        moduleClass.initModule();
                        switch (moduleClass.getModuleType()) {
                            case 2:
                                akLoaded = true;
                                moduleTypes.add(1);
                                break;
                            case 4:
                                inmobiLoaded = true;
                                moduleTypes.add(2);
                                break;
                            case 8:
                                gdtSdkLoaded = true;
                                moduleTypes.add(3);
                                break;
                            case 16:
                                // When the dependency class is absent, Class.forName throws
                                // ClassNotFoundException, which the catch below handles, so the
                                // flag keeps its previous value and no id is added.
                                gdtLoaded = Class.forName("com.qq.e.ads.nativ.NativeAD") != null;
                                if (!gdtLoaded) {
                                    errorMsg = "缺少GDT的依赖Jar包";
                                    break;
                                }
                                moduleTypes.add(6);
                                break;
                            case 32:
                                oppoLoaded = Class.forName("com.oppo.mobad.api.MobAdManager") != null;
                                if (!oppoLoaded) {
                                    errorMsg = "缺少OPPO的依赖Jar包";
                                    break;
                                }
                                moduleTypes.add(4);
                                break;
                            case 64:
                                miLoaded = Class.forName("com.miui.zeus.mimo.sdk.MimoSdk") != null;
                                if (!miLoaded) {
                                    errorMsg = "缺少小米的依赖Jar包";
                                    break;
                                }
                                moduleTypes.add(5);
                                break;
                            case 128:
                                vivoLoaded = Class.forName("com.vivo.mobilead.manager.VivoAdManager") != null;
                                if (!vivoLoaded) {
                                    errorMsg = "缺少VIVO的依赖Jar包";
                                    break;
                                }
                                moduleTypes.add(7);
                                break;
                            case 512:
                                csjLoaded = Class.forName("com.bytedance.sdk.openadsdk.TTAdManager") != null;
                                if (!csjLoaded) {
                                    errorMsg = "缺少穿山甲的依赖Jar包";
                                    break;
                                }
                                moduleTypes.add(9);
                                break;
                            case 256:
                                // Type 256 only checks for its dependency; it sets no flag and
                                // adds no id to moduleTypes.
                                boolean akxLoaded = Class.forName("com.analytics.sdk.AdxTool") != null;
                                if (!akxLoaded) {
                                    errorMsg = "缺少和传媒的依赖Jar包";
                                    break;
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        errorMsg = "The version of the module is different ==> baseCore " + " V " + "5.1.3090" + " module type: "
                                + moduleClass.getModuleType() + " V: " + moduleClass.getVersion();
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Throwable t) {
                Logger.error("模块加载error", t);
            }
            if (!errorMsg.isEmpty()) {
                Logger.errorMessage(errorMsg);
            }
        }
        // Checked apart from the module list: the mere presence of the monitor class sets
        // miaozhenLoaded, with no version check or initModule call.
        try {
            if (Class.forName("com.miaozhen.mzmonitor.MZMonitor") != null) {
                miaozhenLoaded = true;
                Logger.info("MiaoZhen module is loaded");
            } else {
                Logger.debug("未找到秒针模块");
            }
        } catch (Throwable throwable) {
            Logger.debug("秒针模块加载error");
            Logger.logThrowable(throwable);
        }
    }

    /**
     * Each flag stays false until loadModules has found the matching module and, where checked,
     * its dependency class.
     */
    public static boolean isAkLoaded() {
        return akLoaded;
    }

    public static boolean isInmobiLoaded() {
        return inmobiLoaded;
    }

    public static boolean isGdtSdkLoaded() {
        return gdtSdkLoaded;
    }

    public static boolean isGdtLoaded() {
        return gdtLoaded;
    }

    public static boolean isOppoLoaded() {
        return oppoLoaded;
    }

    public static boolean isMiLoaded() {
        return miLoaded;
    }

    public static boolean isVivoLoaded() {
        return vivoLoaded;
    }

    public static boolean isMiaozhenLoaded() {
        return miaozhenLoaded;
    }

    public static boolean isCsjLoaded() {
        return csjLoaded;
    }
}
