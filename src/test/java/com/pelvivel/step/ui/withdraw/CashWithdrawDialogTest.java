/*
 * Shows CashWithdrawDialog over a bare activity and works through its amount list from the dialog
 * window's decor view. It checks the default selection and a refused withdraw at zero balance,
 * then switches the selection by clicking an item. Last, it sets a balance large enough and
 * expects the withdraw click to throw inside getWeekCount. StepPrefs.getInstance() and
 * GoalCalculator.INSTANCE are single shared objects, so what one step writes to them is what the
 * later steps read.
 */
package com.pelvivel.step.ui.withdraw;

import com.pelvivel.step.app.SkippedStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivel.step.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.GoalCalculator;
import app.config.StepPrefs;

/**
 * 现金模式的提现底部弹窗：300/500/1000/2000 四档，默认 300，点选切换；余额不够时提示。
 * 余额够时按档位查打卡天数与步数的规则走不到：StepPrefs 的键全是空白，现金余额（long）与
 * 打卡周数（int）同存在键 "" 下，getWeekCount 读 int 时 ClassCastException（StepPrefs.java:436，
 * CashWithdrawDialog.kt:111）。
 */
// StepApplication.onCreate stops at blank hidden values (README), but the sheet's toasts read
// StepApplication.getInstance(): a StepApplication that skips that start (SkippedStart.App).
@RunWith(RobolectricTestRunner.class)
@Config(application = SkippedStart.App.class)
public class CashWithdrawDialogTest {

  @Test
  public void picksAnAmountAndRefusesTooSmallABalance() {
    GoalCalculator.INSTANCE.setGuideShown(true);
    AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    CashWithdrawDialog sheet = new CashWithdrawDialog();
    sheet.show(host.getSupportFragmentManager(), "cash");
    // show() only queues a fragment transaction; idling the main looper runs it, so getDialog()
    // below is non-null and its layout is inflated.
    ShadowLooper.idleMainLooper();
    View root = sheet.getDialog().getWindow().getDecorView();
    assertTrue(sheet.getDialog().isShowing());
    // Nothing has set a balance yet, so the header shows zero with two decimals.
    assertEquals("0.00", ((TextView) root.findViewById(R.id.tv_cash_value)).getText().toString());

    RecyclerView amounts = root.findViewById(R.id.rv_cash);
    assertEquals(4, amounts.getAdapter().getItemCount());
    // Selection is read through selected(), from the selected state of the item's cl_item_cash_bg
    // view.
    assertTrue(selected(amounts, 0));
    // At zero balance the click stops at the balance check and only toasts.
    root.findViewById(R.id.ll_withdraw).performClick();
    assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

    amounts.findViewHolderForAdapterPosition(1).itemView.performClick();
    // Idles so that any rebind the click queued has run before the items' selected state is read.
    ShadowLooper.idleMainLooper();
    assertFalse(selected(amounts, 0));
    assertTrue(selected(amounts, 1));
    assertEquals("500", ((TextView) amounts.findViewHolderForAdapterPosition(1).itemView
        .findViewById(R.id.tv_cash_value)).getText().toString());

    // 余额够 500 元时，规则读打卡周数：停在空白键上
    StepPrefs.getInstance().setCashBalanceFen(50000);
    // 50000 fen is 500 yuan, exactly the newly selected amount, so the click gets past the balance
    // check; assertThrows then requires the next step to throw.
    ClassCastException stop = assertThrows(ClassCastException.class,
        () -> root.findViewById(R.id.ll_withdraw).performClick());
    // Scanning the stack pins the exception to getWeekCount, so a ClassCastException thrown from
    // any other read fails the test.
    assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(f -> f.getMethodName().equals("getWeekCount")));
  }

  /**
   * findViewHolderForAdapterPosition gives null for a position with no bound view, and that would
   * throw here.
   */
  private static boolean selected(RecyclerView amounts, int position) {
    return amounts.findViewHolderForAdapterPosition(position).itemView
        .findViewById(R.id.cl_item_cash_bg).isSelected();
  }
}
