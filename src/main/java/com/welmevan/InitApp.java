/*
 * Sets up process-wide state when the application starts: logging and toast styling, first-run
 * defaults for the account group in preferences, the greenDAO session, and screen-size values kept
 * in static fields. Other code reads these statics directly, so they hold only default values
 * until onCreate has run. getDaoSession is the exception: it opens the database itself when no
 * session exists yet. runOnMainThread lets any thread hand work to the UI thread.
 */
package com.welmevan;

import com.blankj.utilcode.util.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import app.base.ui.UserInfoManager;
import lib.common.data.prefs.AppPreference;
import com.blankj.utilcode.util.LogUtils;
import lib.ui.core.base.component.BaseApplication;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.database.greenDao.db.DaoMaster;
import com.welmevan.database.greenDao.db.DaoSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.io.File;

public class InitApp extends BaseApplication {
    public static final String TAG = InitApp.class.getSimpleName();

    /**
     * Set in onCreate and returned by getContext; initGreenDao builds its helper from this
     * context, so the database can only be opened once onCreate has assigned it.
     */
    public static Context appContext;
    public static Handler mainHandler = new Handler();
    /**
     * Runs r at once when called on the main thread, so it finishes before this method returns;
     * from any other thread it is queued and runs later.
     */
    public static void runOnMainThread(Runnable r){
        // 如果执行环境在UI线程中
        if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        }else{  // 否则将执行体推送给主线程Handler处理
            mainHandler.post(r);
        }
    }

    /**
     * Replaced wholesale by each initGreenDao call; volatile so a session built on one thread is
     * seen by others.
     */
    public static volatile DaoSession daoSession;
    public static int screenWidth;
    public static int itemSize;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        Utils.init(this);

        LogUtils.Config logConfig = LogUtils.getConfig();
        logConfig.setConsoleSwitch(false);
        logConfig.setLog2FileSwitch(true);
        // getExternalCacheDir returns null when external storage is unavailable, and then the log
        // directory is set to null instead of a path ending in /log.
        File logCacheDir = this.getExternalCacheDir();
        logConfig.setDir(logCacheDir == null ? null : logCacheDir.getAbsolutePath() + "/log");
        logConfig.setFileFilter(LogUtils.A);
        ToastUtils toastMaker = ToastUtils.getDefaultMaker();
        toastMaker.setTextColor(getResources().getColor(R.color.white));
        toastMaker.setBgColor(getResources().getColor(R.color.color_F7B9B9));

        // Writes the default account-group name, cover file and creation time only on the first
        // run; the flag set here keeps later launches from overwriting these keys.
        if (!AppPreference.getInstance().preferences.getBoolean("KEY_IS_ACCOUNTS_GROUP_INIT", false)) {
            AppPreference.putBoolean("KEY_IS_ACCOUNTS_GROUP_INIT", true);
            AppPreference.putString("KEY_ACCOUNTS_GROUP_NAME", "我的手账本");
            AppPreference.putString("KEY_ACCOUNTS_GROUP_COVER_FILE_NAME", "xcdh.png");
            AppPreference.putLong("KEY_ACCOUNTS_GROUP_CREATE_TS", System.currentTimeMillis());
        }

        // 初始化数据库
        long now = System.currentTimeMillis();
        initGreenDao();
        // Elapsed milliseconds divided by 1000F gives seconds as a float, e.g. 250 ms logs 0.25.
        LogUtils.log(LogUtils.D, TAG, "initGreenDao()", (System.currentTimeMillis() - now) / 1000F);

        screenWidth = AppPreference.getScreenWidth();
        itemSize = (AppPreference.getScreenWidth() - 288 - 1044 - 1044 - 288) / 1044;
        LogUtils.log(LogUtils.D, TAG, screenWidth, itemSize);
        // Keeps the stored user in step with UpdateUserInfoEvent.
        EventBus.getDefault().register(new UserInfoManager());
    }

    public static Context getContext() {
        return appContext;
    }

    public static DaoSession getDaoSession() {
        // Lazily opens the database if onCreate has not run yet; there is no lock, so concurrent
        // first calls can each run initGreenDao.
        if (null == daoSession) initGreenDao();
        return daoSession;
    }
    /**
     * Builds a fresh session on each call, discarding any earlier one; IdentityScopeType.None
     * means the session keeps no identity cache, so each load creates new entity objects.
     */
    public static void initGreenDao() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(InitApp.getContext(), "accounts.db") {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {

            }
        };
        // Opens or creates accounts.db on the calling thread.
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);
        daoSession = daoMaster.newSession(IdentityScopeType.None);
    }
}
