/*
 * Loads a chapter parser at runtime from an APK in the app's files directory and reflectively
 * calls its entry method to turn TxtChapter lists into ChapterContent lists. extractParserApk
 * picks a verified downloaded copy, the existing APK or the bundled asset; createClassLoader wraps
 * it in a DexClassLoader and createThemedContext gives it its own resources. ensureLoaded combines
 * these under the instance lock and caches the entry object and method that parseChapters invokes.
 * preload and the download listener force a reload, and needsUpdate compares MD5 and a stored
 * timestamp to decide whether a new APK is needed.
 */
package com.ll.melbelix.bookparser;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.ll.melbelix.App;
import com.ll.melbelix.model.bean.ChapterContent;
import com.ll.melbelix.report.ClickReporter;
import com.ll.melbelix.update.model.FileInfo;
import com.melbelix.utils.FileUtils;
import com.melbelix.utils.LogUtils;
import com.melbelix.utils.Md5Utils;
import com.melbelix.utils.Preferences;
import com.ll.melbelix.widget.page.TxtChapter;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从apk中动态加载章节解析器, 并设置好ClassLoader
 */
public class BookParserLoader {
    private static final String PARSER_APK_NAME = "bookparser.apk";
    private static final String TIMESTAMP_FILE_NAME = "bookparser.timestamp";
    /**
     * Downloaded candidates are named tmp_bp_<md5>.apk inside TMP_DIR_NAME; extractParserApk finds
     * them by this prefix and verifies each one against the text between the prefix and the last
     * dot.
     */
    private static final String TMP_PREFIX = "tmp_bp_";
    private static final String TMP_APK_FORMAT = TMP_PREFIX + "%s.apk";
    private static final String TMP_DIR_NAME = "tmp_bookparser";

    private static final String ENTRY_CLASS_NAME = "com.ll.melbelix.library.bookparser.Entry";
    private static final String ENTRY_METHOD_NAME = "doLoad";
    private static final String LOADER_METHOD_NAME = "method_common_loader";

    /**
     * Cached by initEntry and cleared when ensureLoaded swaps in a new class loader; both must be
     * non-null for the cache to count.
     */
    private Method doLoadMethod;
    private Object entryObject;

    /**
     * Context backed by the parser APK's resources; null if createThemedContext failed, in which
     * case parseChapters uses the caller's context.
     */
    private Context appContext;

    // ClassLoader,从Apk加载出来
    private ClassLoader classLoader;

    private Gson gson;

    private ParserDownloadListener downloadListener;

    private static BookParserLoader instance;

    private BookParserLoader(){
        gson = new Gson();
        downloadListener = new ParserDownloadListener();
    }

    /**
     * Orders files newest first by last-modified time in whole seconds: for files at 5000 ms and
     * 3000 ms the diff is 5 - 3 = 2, and the result -2 puts the newer one ahead. Files within the
     * same second compare equal.
     */
    private static int compareModified(File o1, File o2){
        long diff = o1.lastModified() / 1000 - o2.lastModified() / 1000;
        return (int) -diff;
    }

    public static BookParserLoader getInstance() {
        if(instance == null){
            instance = new BookParserLoader();
        }
        return instance;
    }

    /**
     * True when the local APK is missing, or when its MD5 differs from the remote one and the
     * stored timestamp is older, unreadable or not a number. A matching MD5 means no update
     * whatever the timestamps say.
     */
    public static boolean needsUpdate(@NonNull Context context, @NonNull FileInfo fileInfo){
        BookParserLoader loader = getInstance();
        final File parserApk = loader.getParserApk(context);
        if (!parserApk.exists()) {
            return true;
        }

        String remoteMd5 = fileInfo.getMd5();
        String localMd5 = Md5Utils.md5OfFile(parserApk);
        if(!remoteMd5.equalsIgnoreCase(localMd5)){
            // md5不一致
            File timestampFile = loader.getTimestampFile(context);
            try{
                BufferedReader reader = new BufferedReader(new FileReader(timestampFile));
                String line = reader.readLine();
                long pre = Long.parseLong(line);
                reader.close();
                // 当前BookParser的时间戳依然小于服务器上的, 就更新
                if(pre / 1000 < fileInfo.getTimestamp()){
                    return true;
                }
            }catch (Throwable e){
                return true;
            }
        }
        // 无需更新
        return false;
    }

    /**
     * Builds the loader and themed context on first use; with forceUpdate it rebuilds them and
     * drops the cached entry so initEntry reloads from the new loader. If a forced rebuild fails,
     * the previous loader stays in use.
     */
    private synchronized boolean ensureLoaded(Context context, boolean forceUpdate){
        if(classLoader == null){
            classLoader = createClassLoader(context);
            appContext = createThemedContext(context, getParserApk(context).getAbsolutePath());
        }else{
            if(forceUpdate){
                ClassLoader newLoader = createClassLoader(context);
                if(newLoader != null){
                    classLoader = newLoader;
                    appContext = createThemedContext(context, getParserApk(context).getAbsolutePath());
                    // Cleared only once a new loader exists; otherwise initEntry would keep
                    // returning the entry from the old loader.
                    doLoadMethod = null;
                    entryObject = null;
                }
            }
        }
        return initEntry(classLoader);
    }

    private static boolean isTmpFile(File dir, String filename){
        return filename.startsWith(TMP_PREFIX);
    }

    /**
     * Returns false for a null loader, true at once when the entry is cached, and otherwise
     * instantiates the entry class and looks up doLoad(Context, String, JSONObject). Failures are
     * logged and return false; a later call retries because both fields must be set to count as
     * cached.
     */
    private boolean initEntry(ClassLoader loader){
        if(loader == null) {
            return false;
        }
        if(doLoadMethod != null && entryObject != null){
            return true;
        }
        boolean success = false;
        try {
            Class<?> entryClass = loader.loadClass(ENTRY_CLASS_NAME);
            entryObject = entryClass.newInstance();

            Method method = entryClass.getDeclaredMethod(ENTRY_METHOD_NAME,
                    Context.class,
                    String.class,
                    JSONObject.class
            );

            doLoadMethod = method;
            doLoadMethod.setAccessible(true);

            success = true;
        } catch (Throwable e) {
            LogUtils.error(e);
        }
        return success;
    }

    /**
     * Points a fresh AssetManager at the APK through the hidden addAssetPath method, builds
     * Resources with the given context's display metrics and configuration, and wraps both in a
     * ThemedContext. Returns null on any reflective failure.
     */
    private Context createThemedContext(Context context, String apkPath) {
        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPathMethod = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPathMethod.setAccessible(true);
            addAssetPathMethod.invoke(assetManager, apkPath);

            Resources superRes = context.getResources();
            Resources resources = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());

            ThemedContext ctx = new ThemedContext(context);
            ctx.assets = assetManager;
            ctx.resources = resources;
            return ctx;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 创建解析章节的ClassLoader
     */
    @Nullable
    private ClassLoader createClassLoader(@NonNull Context context){
        // Optimized dex goes to the cache directory, and the parent is this class's loader, so
        // classes shared with the host app resolve to the host's copies. Returns null if no APK
        // could be prepared or construction throws.
        try {
            File apk = extractParserApk(context);
            if(apk == null){
                return null;
            }
            return new DexClassLoader(
                    apk.getAbsolutePath(),
                    context.getCacheDir().getAbsolutePath(),
                    null,
                    getClass().getClassLoader()
            );
        } catch (Throwable e) {
            LogUtils.error(e);
            return null;
        }
    }

    /**
     * 准备解析用的Apk文件
     * 必要时会从assets复制
     */
    @Nullable
    private File extractParserApk(Context context){
        // Preference order: the newest tmp file whose MD5 matches its name is copied over the
        // parser APK, after which the tmp folder is emptied and the current time recorded; failing
        // that, an existing parser APK is kept; failing that, the APK and its timestamp file are
        // copied from assets. Returns null only when that asset copy fails.
        final File parserApk = getParserApk(context);
        final File dir = new File(context.getFilesDir(), TMP_DIR_NAME);
        File goodApk = null;
        File[] files = null;
        if(dir.exists() && dir.isDirectory()){
            // 之前看来要更新过
            files = dir.listFiles((dir1, filename) -> isTmpFile(dir1, filename));
            if(files != null){
                if(files.length > 0){
                    // 对文件按时间戳进行排序, 从最新的开始找
                    Arrays.sort(files, (o1, o2) -> compareModified(o1, o2));
                    for(File f: files){
                        String name = f.getName();
                        // For tmp_bp_abc123.apk this yields abc123, which must equal the file's
                        // MD5 for the download to be accepted.
                        name = name.substring(TMP_PREFIX.length(), name.lastIndexOf("."));
                        String md5 = Md5Utils.md5OfFile(f);
                        if(name.equalsIgnoreCase(md5)){
                            goodApk = f;
                            break;
                        }
                    }
                }
            }
        }

        // 尝试更新parserApk文件
        if(goodApk != null && FileUtils.copyFile(goodApk, parserApk)){
            // 清理tmp文件夹
            if(files != null){
                // Deletes every candidate, including unverified ones, once the good one has been
                // copied.
                for (File f: files) {
                    f.delete();
                }
            }
            // 记录当前apk的时间戳
            try {
                FileWriter writer = new FileWriter(getTimestampFile(context), false);
                long tms = System.currentTimeMillis();
                writer.append(String.valueOf(tms));
                writer.close();
            } catch (IOException ignored) {
            }
            return parserApk;
        }

        // 直接从asset中复制文件到旧的位置
        if(!parserApk.exists()){
            // 此时就硬着头皮从asset中拿
            boolean success = FileUtils.copyAsset(context, PARSER_APK_NAME, parserApk);
            if(success){
                FileUtils.copyAsset(context, TIMESTAMP_FILE_NAME, getTimestampFile(context));
            }else{
                return null;
            }

        }
        return parserApk;
    }

    /**
     * Path a download with the given MD5 must be saved to so extractParserApk can later verify it
     * by its name.
     */
    public File getTmpApk(@NonNull Context context, @NonNull String md5){
        return new File(
                context.getFilesDir()+File.separator+ TMP_DIR_NAME,
                String.format(Locale.getDefault(), TMP_APK_FORMAT, md5)
        );
    }

    /**
     * Returns null for empty input, when the parser cannot be loaded, when doLoad returns null or
     * no chapters array, or on any exception. The chapters go out as Gson JSON under the chapters
     * key, and the reply's chapters array is read back with Gson.
     */
    @Nullable
    public List<ChapterContent> parseChapters(Context context, List<TxtChapter> txtChapters){
        if(txtChapters == null || txtChapters.size() == 0){
            return null;
        }

        // 首先要完成解析工作的加载
        if(!ensureLoaded(context, false)){
            return null;
        }

        try {
            JSONObject obj = new JSONObject();
            obj.put("chapters", new JSONArray(gson.toJson(txtChapters)));

            Context realContext = appContext != null ? appContext : context;

            JSONObject result = (JSONObject) doLoadMethod.invoke(
                    entryObject,
                    realContext,
                    LOADER_METHOD_NAME,
                    obj);
            if(result == null) {
                return null;
            }
            JSONArray array = result.optJSONArray("chapters");
            if(array == null){
                return null;
            }

            Type type = new TypeToken<List<ChapterContent>>(){}.getType();
            List<ChapterContent> list = gson.fromJson(array.toString(), type);
            return list;
        } catch (Throwable e) {
            LogUtils.error(e);
            return null;
        }
    }

    public void preload(Context context){
        // While the stored BookParser pre_version_code is below 170, the parser APK is deleted;
        // the value is saved only when delete returns true, so a missing file or failed delete
        // repeats this on the next preload.
        if(Preferences.getInstance().getInt("BookParser", "pre_version_code", 0) < 170){
            File file = getParserApk(context);
            // 删除旧文件成功, 才将版本号记录
            if(file.delete()){
                Preferences.getInstance().putInt("BookParser", "pre_version_code", 170);
            }
        }

        // Forces a rebuild and reports the outcome as loadsuccess or loadfailed on the bookparser
        // page.
        boolean success = ensureLoaded(context, true);
        ClickReporter.of(success? "loadsuccess": "loadfailed")
                .page("bookparser")
                .report();
    }

    public ParserDownloadListener getDownloadListener(){
        return downloadListener;
    }

    public File getParserApk(@NonNull Context context){
        return new File(context.getFilesDir(), PARSER_APK_NAME);
    }

    public File getTimestampFile(@NonNull Context context){
        return new File(context.getFilesDir(), TIMESTAMP_FILE_NAME);
    }

    /**
     * Context wrapper returning the parser APK's assets and resources in place of the base
     * context's; createThemedContext fills both fields right after construction.
     */
    public static class ThemedContext extends ContextThemeWrapper {
        private AssetManager assets;
        private Resources resources;

        public ThemedContext(Context base) {
            super(base, 0);
        }

        @Override
        public AssetManager getAssets() {
            return assets;
        }

        @Override
        public Resources getResources() {
            return resources;
        }
    }

    /**
     * Only completion acts: it rebuilds the loader on a background thread through
     * AsyncTask.execute, while the other callbacks do nothing.
     */
    public class ParserDownloadListener extends FileDownloadListener {
        private ParserDownloadListener() {}

        @Override
        protected void completed(BaseDownloadTask task) {
            // 在后台线程重新加载解析器
            AsyncTask.execute(() -> reloadParser());
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {}

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {}

        @Override
        protected void warn(BaseDownloadTask task) {

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {

        }

        /**
         * Uses the application context because the callback has no caller context of its own.
         */
        private void reloadParser() {
            ensureLoaded(App.getAppContext(), true);
        }
    }
}
