/*
 * Obtains the device's advertising identifiers through the identifier SDK and then starts the
 * tracking SDK once an ID result or failure is known. getDeviceIds loads a certificate from assets
 * on first use, then starts the SDK with a 5-second timeout and this object as listener, and acts
 * on its return code. Success and delayed results leave the work to the onSupport callback, while
 * failure codes call onSupport directly. onSupport stores the OAID in GMSDK and calls
 * initTracking, which configures tracking from ConfigManager and schedules a game activation
 * request.
 */
package com.game.sdk.reconstract.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.game.sdk.GMSDK;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OaidUtil implements IIdentifierListener {
    private static volatile OaidUtil mInstance;


    /**
     * Double-checked locking; the volatile field makes other threads see a fully constructed
     * instance.
     */
    public static OaidUtil getInstance() {
        if (mInstance == null) {
            synchronized (OaidUtil.class) {
                if (mInstance == null) {
                    mInstance = new OaidUtil();
                }
            }
        }
        return mInstance;
    }


    /**
     * The application must already be available when this class is first loaded, because the file
     * name is built from its package name.
     */
    public static final String ASSET_FILE_NAME_CERT = GMSDK.getApplication().getPackageName() + ".cert.pem";
    /**
     * Stays false after a failed attempt, so every later getDeviceIds call retries loading the
     * certificate.
     */
    private boolean isCertInit = false;
    private String TAG = "OaidUtil";
    public boolean isSDKLogOn = true;//开关sdk log

    public void getDeviceIds(Context cxt) {
        getDeviceIds(cxt, true, true, true);
    }

    /**
     * 参数说明: cxt:			app 上下文
     * isGetAAID:	是否获取AAID
     * isGetVAID:	是否获取VAID
     * isGetOAID:	是否获取OAID
     */
    public void getDeviceIds(Context cxt, boolean isGetAAID, boolean isGetVAID, boolean isGetOAID) {
        startTimeNanos = System.nanoTime();
        if (!isCertInit) {//证书初始化 第一次进入
            try {
                String certStr = loadPemFromAssetFile(cxt, ASSET_FILE_NAME_CERT);
                // Only Error subclasses are caught around SDK calls, so exceptions from InitCert
                // are not handled here.
                isCertInit = MdidSdkHelper.InitCert(cxt, certStr);
            } catch (Error error) {
                error.printStackTrace();
            }
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }
        int errCode = 0;
        try {
            MdidSdkHelper.setGlobalTimeout(5000);// 设置全局超时
        } catch (Error e) {
            e.printStackTrace();
        }
        try {
            errCode = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, isGetAAID, isGetVAID, isGetOAID, this); // 获取id, errCode 是返回码，对应结果码说明
        } catch (Error error) {
            error.printStackTrace();
            // A thrown Error is mapped to the same code as the "sdk call error" branch below, so
            // it still ends in onSupport.
            errCode = 1008615;
        } finally {
            endTimeNanos = System.nanoTime();
            long timeConsume = endTimeNanos - startTimeNanos;
            Log.d(TAG, "Time Consume:" + timeConsume);
            // Without a certificate, tracking starts at once without waiting for an ID. When
            // onSupport runs later, trackingInited is already true and its initTracking call does
            // nothing.
            if (!isCertInit) {
                initTracking();// 证书初始化失败时直接初始化热云
            }
        }
        // A fresh supplier that holds no result from the SDK call; failure branches pass it to
        // onSupport so tracking still starts.
        IdSupplier supplier = new IdSupplierImpl();
        if (errCode == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            onSupport(supplier);
            return;
        }
        if (errCode == 1008612) {
            Log.w(TAG, "device not supported");
            onSupport(supplier);
            return;
        }
        if (errCode == 1008613) {
            Log.w(TAG, "failed to load config file");
            onSupport(supplier);
            return;
        }
        if (errCode == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            onSupport(supplier);
            return;
        }
        // The delayed-result code returns without starting tracking, because onSupport is expected
        // to be called later.
        if (errCode == 1008614) {
            Log.i(TAG, "result delay (async)");
            return;
        }
        if (errCode == 1008615) {
            Log.w(TAG, "sdk call error");
            onSupport(supplier);
            return;
        }
        if (errCode == 1008610) {
            Log.i(TAG, "result ok (sync)");
            return;
        }
        // Unknown codes neither call onSupport nor start tracking, unless the certificate branch
        // above already did.
        Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
    }

    /**
     * void onSupport(@Nullable IdSupplier supplier)
     * 获取ids实现   异步方式重写这个函数获取ids
     * supplier : 父类封装了获取的id方法
     * <p>
     * supplier.getOAID()
     * */
    @Override
    public void onSupport(IdSupplier supplier) {
        // A null supplier still starts tracking, so the activation request is not skipped.
        if (supplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            initTracking();
            return;
        }
        GMSDK.setOaid(supplier.getOAID());
        // Overwrites the value set in getDeviceIds, so endTimeNanos marks when the ID arrived.
        endTimeNanos = System.nanoTime();
        Log.d(TAG, "oaid=" + GMSDK.getOaid());
        initTracking();
    }

    private boolean trackingInited = false;

    private void initTracking() {
        // Runs at most once per instance, and only with an application and a non-empty channel ID.
        // For example, a channel ID of "" skips all tracking and activation.
        if (GMSDK.getApplication() != null && !ConfigManager.getInstance().getRyChannelId(GMSDK.getApplication()).equals("") && !trackingInited) {
            InitParameters initParameters = new InitParameters();
            initParameters.appKey = ConfigManager.getInstance().getRyAppKey(GMSDK.getApplication());
            initParameters.channelId = ConfigManager.getInstance().getRyChannelId(GMSDK.getApplication());
            initParameters.oaid = null;
            // An empty OAID is passed to tracking as null.
            if (!GMSDK.getOaid().isEmpty()) {
                initParameters.oaid = GMSDK.getOaid();
            }
            ULogUtil.d(TAG, "热云初始化" + initParameters.oaid);
            Tracking.initWithKeyAndChannelId(GMSDK.getApplication(), initParameters);
            trackingInited = true;
            //延迟两秒进行激活请求
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(2000);
                        UserCenterManager.doActiveGame();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    //从assets 目录中读取证书
    private static String loadPemFromAssetFile(Context context, String assetsFileName) {
        // readLine strips line endings, so '\n' is appended after each line to keep the PEM
        // layout. Any IOException, such as a missing asset, returns an empty string.
        try (InputStream is = context.getAssets().open(assetsFileName)) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String nextLine;// 获取下一行数据
            while ((nextLine = bufferedReader.readLine()) != null) {
                sb.append(nextLine);
                sb.append('\n');
            }

            return sb.toString();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * These are static, so they are shared by all instances. startTimeNanos is reset on each
     * getDeviceIds call.
     */
    public static long startTimeNanos;
    public static long endTimeNanos;
}
