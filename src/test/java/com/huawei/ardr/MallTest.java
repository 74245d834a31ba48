/*
 * Robolectric tests of the points mall, its product page and its rules screen. openMall starts the
 * mall with a given intent and waits until the product grid has items. It then lays the grid out
 * at 1600×900 so that row() finds item views. The no-argument form supplies a score extra, for
 * tests that do not come from the personal centre. The tests check product content, the
 * two-per-row arrangement, the intents started by clicks and the purchase amount's bounds.
 */
package com.huawei.ardr;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.huawei.ardr.entity.ProductInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.huawei.ardr.PersonCenterTest.row;
import static com.huawei.ardr.PersonCenterTest.text;
import static org.junit.Assert.*;

public class MallTest extends AppTestBase {

    /** The mall as the personal centre starts it, with its products loaded and laid out. */
    private static MallActivity openMall(Intent intent) throws Exception {
        MallActivity mall = start(MallActivity.class, intent);
        final RecyclerView grid = mall.findViewById(R.id.rv_history);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getItemCount() > 0;
            }
        });
        // findViewHolderForAdapterPosition finds holders only for laid-out items, so layout must
        // come before any row() call.
        layout(grid, 1600, 900);
        return mall;
    }

    private static MallActivity openMall() throws Exception {
        // The score travels as the string "110", not as a number.
        return openMall(new Intent(RuntimeEnvironment.getApplication(), MallActivity.class).putExtra("score", "110"));
    }

    @Test
    public void mallFromPersonCentreShowsPointsAndProducts() throws Exception {
        PersonCenterActivity pc = PersonCenterTest.openSignedIn();
        String points = text(pc, R.id.tv_integral);
        click(pc, R.id.card_layout);
        MallActivity mall = openMall(next(pc));
        // The mall shows the same score text the personal centre showed on its card.
        assertEquals(points, text(mall, R.id.tv_score));

        RecyclerView grid = mall.findViewById(R.id.rv_history);
        assertEquals(4, grid.getAdapter().getItemCount());
        View first = row(grid, 0), second = row(grid, 1), third = row(grid, 2);
        assertEquals("熊猫毛绒玩具", text(first, R.id.tv_history_type));
        assertEquals("59", text(first, R.id.price));
        assertEquals("500", text(first, R.id.score));
        // The first two products share a top and the third sits lower, so the grid holds two
        // products per row at this width.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(third.getTop() > first.getTop());

        second.performClick();
        Intent product = next(mall);
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("恐龙拼装模型", ((ProductInfo) product.getParcelableExtra("product")).getProductName());
        click(mall, R.id.card_layout);
        assertEquals(RuleActivity.class.getName(), next(mall).getComponent().getClassName());
        click(mall, R.id.change_view);
        // With no exchanges yet, the records button only shows a toast and opens nothing.
        assertEquals("暂无兑换记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productShowsItselfAndAmountStaysWithinStock() throws Exception {
        MallActivity mall = openMall();
        row((RecyclerView) mall.findViewById(R.id.rv_history), 1).performClick();
        final ProductActivity p = start(ProductActivity.class, next(mall));
        assertEquals("恐龙拼装模型", text(p, R.id.tv_product));
        assertEquals("89", text(p, R.id.price));
        assertEquals("800", text(p, R.id.score));
        assertEquals("12", text(p, R.id.num_left));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) p.findViewById(R.id.iv_product)).getDrawable() != null
                        && ((ImageView) p.findViewById(R.id.not_webview)).getDrawable() != null;
            }
        });
        // Minus at 1 leaves 1, so 1 is the lower bound. Fifteen plus clicks stop at 12, the stock
        // shown in num_left; one minus then gives 11.
        click(p, R.id.minus);
        assertEquals("1", text(p, R.id.num_to_buy));
        for (int i = 0; i < 15; i++) {
            click(p, R.id.plus);
        }
        assertEquals("12", text(p, R.id.num_to_buy));
        click(p, R.id.minus);
        assertEquals("11", text(p, R.id.num_to_buy));
    }

    @Test
    public void ruleScreenShowsTheRulesAndGoesBack() throws Exception {
        MallActivity mall = openMall();
        click(mall, R.id.card_layout);
        RuleActivity rule = start(RuleActivity.class, next(mall));
        // The rules text must equal the string resource exactly.
        assertEquals(rule.getString(R.string.rule_text), text(rule, R.id.tv_rule));
        click(rule, R.id.rule_back_btn);
        assertTrue(rule.isFinishing());
    }
}
