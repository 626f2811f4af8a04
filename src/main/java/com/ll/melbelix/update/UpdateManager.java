/*
 * Runs a remote config check on an io thread and handles the result on the main thread in three
 * independent steps. An app update is either offered in UpdateDialogFragment or downloaded
 * directly. A book parser file is downloaded when BookParserLoader reports that it needs an
 * update. A channel-configured book is opened at most once. The choice between dialog and direct
 * download depends on the ignoreMobileNetwork argument, the force flag, the Wi-Fi state, and a
 * 24-hour window counted from the timestamp that showUpdate stores.
 */
package com.ll.melbelix.update;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.ll.melbelix.App;
import com.ll.melbelix.bookdetail.model.remote.BookDetailRepository;
import com.ll.melbelix.bookparser.BookParserLoader;
import com.ll.melbelix.bookshelf.BookshelfManager;
import com.ll.melbelix.download.DownloadDialogListener;
import com.ll.melbelix.download.DownloadManager;
import com.ll.melbelix.bookinfo.BookInfo;
import com.ll.melbelix.model.bean.BookDetail;
import com.ll.melbelix.ui.activity.ReadActivity;
import com.ll.melbelix.update.config.ConfigConstants;
import com.ll.melbelix.update.model.BookIdInfo;
import com.ll.melbelix.update.model.FileInfo;
import com.ll.melbelix.update.model.VersionInfo;
import com.ll.melbelix.update.data.model.response.ConfigResponse;
import com.ll.melbelix.update.repository.UpdateRepository;
import com.melbelix.utils.LogUtils;
import com.melbelix.utils.NetworkUtils;
import com.melbelix.utils.Preferences;
import com.melbelix.utils.ToastUtils;
import com.ll.freereader2.R;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 检查更新，下载配置文件，并自动打开渠道配置的书
 */
public class UpdateManager {

    private UpdateManager() {
    }

    private static UpdateManager instance;

    /**
     * Creates the single instance on first use; synchronized so that concurrent first calls share
     * one object.
     */
    public static synchronized UpdateManager getInstance() {
        if (instance == null) instance = new UpdateManager();
        return instance;
    }

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the window that throttles both prompts and direct
     * downloads.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final Boolean DEBUG = false;
    private static final String TAG = UpdateManager.class.getSimpleName();

    /**
     * @param ignoreMobileNetwork 是否忽略网络连接状态，同时决定是否提示检查结果
     */
    public Disposable checkUpdate(final Context context,
                                          final boolean ignoreMobileNetwork) {
        // The caller keeps the returned Disposable to cancel the check. The request runs on
        // Schedulers.io, and both callbacks run on the main thread, where the dialog and toasts
        // are created.
        return UpdateRepository.getInstance().checkUpdate()
                .observeOn(AndroidSchedulers.mainThread()) //change in main thread
                .subscribeOn(Schedulers.io()) //io thread
                .subscribe(configResponse -> {
                    handleUpdateResponse(context, ignoreMobileNetwork, configResponse);
                }, throwable -> {
                    showConnectError(ignoreMobileNetwork, throwable);
                });
    }

    private void handleUpdateResponse(Context context, boolean ignoreMobileNetwork,
                                      ConfigResponse configResponse) {
        // Each handler returns early on its own null section, so a response carrying only a book
        // parser entry still downloads it. The response itself must be non-null.
        handleVersionInfo(context, configResponse.getData(), ignoreMobileNetwork);
        downloadFile(configResponse.getBookParser());
        autoOpenBook(configResponse.getChannelConfig());
    }

    private void autoOpenBook(BookIdInfo bookIdInfo) {
        if (bookIdInfo == null) return;

        //用sp中的标志位保证只自动打开一次
        if (!Preferences.getInstance().getBoolean(ConfigConstants.AUTO_OPEN_BOOK_KEY, true)) {
            return;
        }
        // The flag is cleared before the id check and the fetch, so an empty id or a failed fetch
        // still uses up the single attempt.
        Preferences.getInstance().putBoolean(ConfigConstants.AUTO_OPEN_BOOK_KEY, false);

        String bookId = bookIdInfo.getAutoOpenBookId();
        if (!TextUtils.isEmpty(bookId)) {
            BookDetailRepository.getInstance().getBookInfo(bookId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(book -> {
                        openBook(book);
                    }, error -> logError(error));
        }
    }

    /**
     * Adds the book to the shelf first, then starts ReadActivity with the application Context.
     */
    private static void openBook(BookDetail book) {
        BookshelfManager.addBookToShelf(book.createCollBook(), null, null);
        ReadActivity.start(App.getAppContext(), book.getId(), false);
    }

    private static void logError(Throwable error) {
        LogUtils.error(error);
    }

    private void downloadFile(FileInfo fileInfo) {
        // An empty md5 skips the download, because getTmpApk uses the md5 to choose the target
        // file.
        if (fileInfo == null || TextUtils.isEmpty(fileInfo.getMd5())) {
            return;
        }
        Context context = App.getAppContext();
        BookParserLoader loader = BookParserLoader.getInstance();
        if (!BookParserLoader.needsUpdate(context, fileInfo)) return;

        File tmpFile = loader.getTmpApk(context, fileInfo.getMd5());
        // The file url goes into setAuthor, setFinished is true, and the temporary file's absolute
        // path goes into setCategory. The loader's own listener receives the download events.
        BookInfo bookInfo = new BookInfo.Builder().setAuthor(fileInfo.getUrl()).
                setFinished(true).
                setCategory(tmpFile.getAbsolutePath())
                .build();
        DownloadManager.getInstance().enqueue(bookInfo, loader.getDownloadListener());
    }

    /**
     * The toast appears only for checks made with ignoreMobileNetwork true; otherwise the error is
     * dropped.
     */
    private static void showConnectError(boolean needToastFailed, Throwable throwable) {
        if (needToastFailed) {
            ToastUtils.show(App.getAppContext().getString(R.string.update_toast_connect_error));
        }
    }

    private void handleVersionInfo(Context context, VersionInfo versionInfo, boolean ignoreMobileNetwork) {
        if (versionInfo == null) {
            return;
        }
        // A null url means no newer package. Only checks made with ignoreMobileNetwork true get
        // the toast for that case.
        if (versionInfo.getUrl() == null) {
            if (ignoreMobileNetwork) {
                ToastUtils.show(App.getAppContext().getString(R.string.update_toast_alreadylastversion));
            }
            return;
        }
        if (shouldShowDialog(ignoreMobileNetwork, versionInfo)) {
            if (DEBUG) Log.e(TAG, "showDialog first");
            // The dialog needs an AppCompatActivity's support FragmentManager. With any other
            // Context the prompt is skipped, and there is no fallback to the download path.
            if (context != null && context instanceof AppCompatActivity) {
                UpdateDialogFragment dialog = new UpdateDialogFragment();
                dialog.setArguments(UpdateDialogFragment.newArguments(versionInfo.getUrl(),
                        versionInfo.isForce(),
                        versionInfo.getVersionName(),
                        versionInfo.getMessage()));
                dialog.showUpdate(((AppCompatActivity) context).getSupportFragmentManager());
            }
        } else if (isOneDayPassed()) {
            if (DEBUG) Log.e(TAG, "downloadAPK first");
            DownloadManager.getInstance().enqueue(
                    BookInfo.fromRemote(versionInfo),
                    new DownloadDialogListener(context, versionInfo));
        }
    }

    /**
     * An ignoreMobileNetwork check or a forced update always shows the dialog. Otherwise Wi-Fi, or
     * a prompt within the last 24 hours, hides it. Example: not forced, no Wi-Fi and a last prompt
     * 30 hours ago gives true.
     */
    private boolean shouldShowDialog(boolean ignoreMobileNetwork, VersionInfo versionInfo) {
        if (ignoreMobileNetwork || versionInfo.isForce()) {
            if (DEBUG) Log.e(TAG, "ignoreNetState : " + ignoreMobileNetwork
                    + ", forceUpdage : " + versionInfo.isForce());
            return true;
        }

        if ((NetworkUtils.isWifiConnected(App.getAppContext()))
                || !isOneDayPassed()) {
            return false;
        }

        if (DEBUG) Log.e(TAG, "is not wifi connect and tips belongs to 24 hours");

        //如果不是wifi环境，并且距离上次提示的时间大于24小时，需要显示，否则不显示对话框
        return true;
    }

    /**
     * With no stored value the default "0" makes a first run count as a day passed. Example:
     * stored 1000 and now 86,401,001 give 86,400,001, which exceeds ONE_DAY_MILLIS.
     */
    private boolean isOneDayPassed() {
        long lastTime = Long.valueOf(Preferences.getInstance()
                .getString(UpdateDialogFragment.SHOW_UPDATE_DIALOG_PREF, "0"));
        return System.currentTimeMillis() - lastTime > ONE_DAY_MILLIS;
    }
}
