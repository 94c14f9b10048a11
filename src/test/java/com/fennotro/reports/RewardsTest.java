/*
 * Checks that the rewards screen reflects a promo-code recharge. It compares the total and the
 * per-code list before and after, so rewards already in the seed don't matter.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fennotro.Screens;
import com.fennotro.settings.Rewards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** G15: the cashback earned with promo codes, in total and one by one. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    /**
     * Reads every adapter item, not only the visible grid cells, and turns each into a string with
     * String.valueOf, so a null item becomes the text "null".
     */
    private static List<String> cashbacks(Rewards rewards) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rewards.cashbackGrid.getAdapter().getCount(); i++) {
            out.add(String.valueOf(rewards.cashbackGrid.getAdapter().getItem(i)));
        }
        return out;
    }

    @Test
    public void aDthRechargeWithAPromoCodeAddsItsCashback() throws Exception {
        Activity home = Screens.signIn();
        Rewards before = (Rewards) Screens.open(Rewards.class, null);
        BigDecimal total = new BigDecimal(before.totalCashbackView.getText().toString());
        int count = cashbacks(before).size();

        // DTH5: 5% back on a DTH recharge of 300 or more.
        Fixtures.recharge(home, "4", "21", "1012345678", "300", "2");
        Rewards after = (Rewards) Screens.open(Rewards.class, null);
        // 5% of 300 is 15. BigDecimal.equals also compares scale, so the shown total must keep its
        // two decimals once 15.00 is added.
        assertEquals(total.add(new BigDecimal("15.00")), new BigDecimal(after.totalCashbackView.getText().toString()));
        List<String> shown = cashbacks(after);
        assertEquals(count + 1, shown.size());
        // The grid item itself is shown without decimals, as 15.
        assertTrue(String.valueOf(shown), shown.contains("15"));
    }
}
