/*
 * Keeps a running count and fen total of withdrawals in the private withdraw_recorder preferences
 * file.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录成功的红包提现（本地）：次数与累计金额（分）
 */
public class WithdrawRecorder {

    private static final WithdrawRecorder INSTANCE = new WithdrawRecorder();

    public static WithdrawRecorder getInstance() {
        return INSTANCE;
    }

    public void record(int amountFen) {
        SharedPreferences prefs = ContextHolder.get().getSharedPreferences("withdraw_recorder", Context.MODE_PRIVATE);
        // Adds to the stored values. Example: record(30) then record(50) leaves count 2 and
        // total_fen 80. apply saves in the background.
        prefs.edit()
                .putInt("count", prefs.getInt("count", 0) + 1)
                .putLong("total_fen", prefs.getLong("total_fen", 0L) + amountFen)
                .apply();
    }
}
