/*
 * Keeps Google purchases on disk until the game server confirms them, so an unconfirmed purchase
 * can be checked again later. Each purchase becomes one encrypted JSON file named by the digest of
 * its Google order number, in a folder for the signed-in user, with the init data content as key.
 * validatePurchase and validateRecords send records to EwApi.verifyPurchase. A confirmed record is
 * deleted and reported through PaymentReporter, and a rejected one in validateRecords is kept
 * until its try count reaches MAX_TRY_TIMES. loadRecordsFromFiles and findRecordByGoogleOrder read
 * the stored records back.
 */
package com.ew.intl.google;

import android.text.TextUtils;

import com.ew.intl.api.EwApi;
import com.ew.intl.api.ErrorMessages;
import com.ew.intl.bean.PurchaseInfo;
import com.ew.intl.bean.UserData;
import com.ew.intl.bean.VerifyResult;
import com.ew.intl.config.Constants;
import com.ew.intl.config.DataManager;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.core.PaymentReporter;
import com.ew.intl.open.Callback;
import com.ew.intl.open.ExError;
import com.ew.intl.ui.activity.BaseActivity;
import com.ew.intl.util.CryptoUtil;
import com.ew.intl.util.ExecutorUtil;
import com.ew.intl.util.FileUtil;
import com.ew.intl.util.LogUtil;
import com.ew.intl.util.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 账户与订单记录校验
 * </p>
 */

public class GooglePayRecordManager {

    private static final String TAG = LogUtil.makeLogTag("GooglePayRecordValidate");

    /**
     * A rejected record whose try count is already 5 or more is deleted instead of being written
     * back.
     */
    private static final int MAX_TRY_TIMES = 5;

    /**
     * Reports the purchase only when the server marks it successful, and drops its record then. The
     * callback is called directly, not posted to the UI thread as in validateRecords.
     */
    static void validatePurchase(PurchaseInfo info, final Callback<VerifyResult> callback) {
        LogUtil.d(TAG, "validatePurchase: info: " + info + ", callback: " + callback);
        // Kept on disk until the server has verified it, so validateRecords can retry it later.
        final String recordPath = saveRecordToFile(info);
        // A rejected result still arrives in onSuccess with isSuccess false. The file is then left
        // as it is, without the try-count handling that validateRecords applies.
        EwApi.verifyPurchase(ActivityHelper.getContext(), info, new Callback() {
            @Override
            public void onSuccess(Object data) {
                VerifyResult result = (VerifyResult) data;
                if (result.isSuccess()) {
                    new File(recordPath).delete();
                    PaymentReporter.reportPurchase(ActivityHelper.getContext(), result.getPrice(), result.getCurrency(), result.getProductId(), result.getProductName(), result.getOrder(), result.getGoogleOrder());
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ExError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }, true);
    }

    /**
     * @param list           待校验记录
     * @param fromFileRecord 是否从文件中获取
     * @param callback       回调接口
     */
    static void validateRecords(final BaseActivity activity, final List<PurchaseInfo> list, final boolean fromFileRecord, final Callback<PurchaseInfo> callback) {
        // A null or empty list returns at once, and no callback arrives in that case.
        if (list == null || list.isEmpty()) return;
        LogUtil.d(TAG, "validateGooglePay() called with: list = [" + list + "], fromFileRecord = [" + fromFileRecord + "]");

        // The whole loop runs on the shared executor. Each record gets its own verify request and
        // its own callback, so the callback can fire once per record.
        ExecutorUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (final PurchaseInfo info : list) {
                    // A record loaded from file already has a file, so only its path is derived. A
                    // new record is written first, so it survives a failed request.
                    String tmpFilePath = fromFileRecord ? getRecordFilePath(info) : saveRecordToFile(info);
                    LogUtil.d(TAG, "validateGooglePay: Record File Path = %s", tmpFilePath);

                    // Loading is shown for every record and hidden after each response, so with
                    // several records it can be hidden while other requests are still pending.
                    showLoadingIfValid(activity);
                    final String finalTmpPath = tmpFilePath;
                    EwApi.verifyPurchase(ActivityHelper.getContext(), info, new Callback() {
                        @Override
                        public void onSuccess(Object data) {
                            VerifyResult result = (VerifyResult) data;
                            File file = new File(finalTmpPath);
                            // On server confirmation, the file is deleted if present and the
                            // purchase is reported. The callback then gets the original
                            // PurchaseInfo, not the VerifyResult.
                            if (result.isSuccess()) {
                                if (file.exists()) {
                                    file.delete();
                                }
                                LogUtil.d(TAG, "ValidateSuccess: delete: %s", file.getAbsolutePath());
                                PaymentReporter.reportPurchase(ActivityHelper.getContext(), result.getPrice(), result.getCurrency(), result.getProductId(), result.getProductName(), result.getOrder(), result.getGoogleOrder());

                                hideLoadingIfValid(activity);
                                if (callback != null) {
                                    ActivityHelper.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onSuccess(info);
                                        }
                                    });
                                }
                            } else {
                                LogUtil.e(TAG, "ValidateFailed: %s", info);
                                if (file.exists()) {
                                    // Only an existing file is touched. With MAX_TRY_TIMES at 5, a
                                    // record at 5 tries is deleted, and one at 4 is written back
                                    // with its current state for a later pass.
                                    if (info.getTryTimes() >= MAX_TRY_TIMES) {
                                        LogUtil.i(TAG, "ValidateFailed: delete: %s, TryTimes: %d", file.getAbsolutePath(), info.getTryTimes());
                                        file.delete();
                                    } else {
                                        LogUtil.i(TAG, "ValidateFailed: update: %s, TryTimes: %d", file.getAbsolutePath(), info.getTryTimes());
                                        saveRecordToFile(info);
                                    }
                                }

                                hideLoadingIfValid(activity);
                                if (callback != null) {
                                    ActivityHelper.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A rejection reaches the callback as error -3008 with
                                            // its standard message, whatever the server returned.
                                            callback.onError(new ExError(-3008, ErrorMessages.getMessage(ActivityHelper.getContext(), -3008)));
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onError(final ExError error) {
                            // A request error leaves the record file untouched, so the record
                            // stays for the next pass and its try count is not checked.
                            hideLoadingIfValid(activity);
                            LogUtil.w(TAG, "validateGooglePay onError: " + error);
                            if (callback != null) {
                                ActivityHelper.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(error);
                                    }
                                });
                            }
                        }
                    }, !fromFileRecord);
                }
            }
        });
    }

    // ======================================================================
    // IO 操作
    // ======================================================================

    /**
     * 根据谷歌订单信息获取记录文件路径，以谷歌订单号的摘要为文件名
     */
    private static String getRecordFilePath(PurchaseInfo purchaseInfo) {
        // The path is the user folder plus the MD5 of the Google order plus ".rec", so one order
        // always maps to one file and saving it again overwrites that file. Without stored user
        // data, or if hashing throws, an empty path comes back.
        try {
            String pathParent = getRecordParentPath();
            if (pathParent == null) return "";
            return pathParent + Md5Util.md5(purchaseInfo.getGoogleOrder()) + ".rec";
        } catch (Exception e) {
            LogUtil.w(TAG, "getRecordFilePath error: ", e);
            return "";
        }
    }

    /**
     * 获取记录存放地址，以用户id为父目录名
     */
    private static String getRecordParentPath() {
        // Builds the Google pay directory plus the current user id and a trailing separator. It
        // returns null when no user data is stored or the lookup throws.
        try {
            UserData userData = DataManager.getInstance().getUserData(ActivityHelper.getContext());
            if (userData == null) return null;
            return Constants.FilePaths.getGooglePayDir(ActivityHelper.getContext()) + userData.getUserId() + File.separator;
        } catch (Exception e) {
            LogUtil.w(TAG, "getRecordParentFilePath error: ", e);
            return null;
        }
    }

    /**
     * 根据谷歌订单查找本地订单
     *
     * @param googleOrder 谷歌订单号
     * @return 订单记录
     */
    static PurchaseInfo findRecordByGoogleOrder(String googleOrder) {
        // Reads and decrypts every stored record on each call, then returns the first whose Google
        // order equals the argument. It returns null for an empty order or when nothing matches.
        if (TextUtils.isEmpty(googleOrder)) return null;

        List<PurchaseInfo> tmpList = loadRecordsFromFiles();
        if (tmpList == null || tmpList.isEmpty()) return null;

        for (PurchaseInfo tmpInfo : tmpList) {
            if (tmpInfo == null) continue;
            if (TextUtils.equals(tmpInfo.getGoogleOrder(), googleOrder)) {
                LogUtil.w(TAG, "getRecordFromFileByGoogleOrder: found: " + tmpInfo);
                return tmpInfo;
            }
        }
        return null;
    }

    /**
     * 读取文件中的记录
     *
     * @return 记录列表
     */
    static List<PurchaseInfo> loadRecordsFromFiles() {
        // The returned list is never null; it is empty when nothing can be read.
        List<PurchaseInfo> tmpList = new ArrayList<>();

        List<File> lst = FileUtil.listFiles(getRecordParentPath(), new ArrayList<File>());
        if (lst != null) {

            for (File file : lst) {
                LogUtil.i(TAG, "getRecordsFromFiles: file:%s", file.getName());
                if (file.isFile()) {

                    String encryptData = FileUtil.readFile(file, "utf-8").toString();
                    try {
                        PurchaseInfo tmpInfo = PurchaseInfo.fromJson(CryptoUtil.decrypt(encryptData, getKey()));
                        if (tmpInfo != null) {
                            LogUtil.i(TAG, "getRecordsFromFiles: found: %s", tmpInfo);
                            tmpList.add(tmpInfo);
                        } else {
                            // A file that yields no record, or that fails to decrypt or parse, is
                            // deleted so later loads do not meet it again. This includes records
                            // that can no longer be decrypted with the current key.
                            file.delete();
                        }
                    } catch (Exception ex) {
                        LogUtil.w(TAG, "getRecordsFromFiles: delete: " + file.getAbsolutePath() + ", error: ", ex);
                        file.delete();
                    }
                }
            }
        }
        return tmpList;
    }

    /**
     * 对purchase记录加密后写入文件
     *
     * @param info 谷歌内购购买记录
     */
    static String saveRecordToFile(PurchaseInfo info) {
        // Write errors are only logged and the path is still returned, so the result does not
        // prove the file exists; validateRecords checks file.exists() before acting on it.
        String path = getRecordFilePath(info);
        try {
            FileUtil.writeFile(path, CryptoUtil.encrypt(info.toJson(), getKey()));
        } catch (Exception e) {
            LogUtil.w(TAG, "writeToFile: error: ", e);
        }
        LogUtil.i(TAG, "writeToFile: path: %s;\ncontent: %s", path, info);
        return path;
    }

    /**
     * 获取加密密钥
     */
    private static String getKey() {
        // Encryption and decryption both use this value, so records can be read back only while
        // the init data content is unchanged.
        return DataManager.getInstance().getInitData(ActivityHelper.getContext()).getContent();
    }

    /**
     * Both loading helpers skip an activity that ActivityHelper no longer considers valid, since
     * responses can arrive after the page has closed.
     */
    private static void showLoadingIfValid(BaseActivity activity) {
        if (ActivityHelper.isActivityValid(activity)) {
            activity.showLoading();
        }
    }

    private static void hideLoadingIfValid(BaseActivity activity) {
        if (ActivityHelper.isActivityValid(activity)) {
            activity.hideLoading();
        }
    }
}
