/*
 * Reuses the CoreActivity tab screen for the interest-course basket by overriding only its title
 * and its tab classes.
 */
package kr.co.rennovel.common.activity.basket;

import app.common.AppConfig;
import app.util.CallCodeParser;
import kr.co.rennovel.common.activity.core.CoreActivity;
import kr.co.rennovel.common.activity.core.CoreActivityTab2;

// 관심과목 탭 화면: 탭1 분류에서 담기/빼기, 탭2 관심과목 목록(과목조회의 탭2)
public class BasketActivity extends CoreActivity {
    @Override
    public String title() {
        // Only the first "@"-separated token of the mainBasket message becomes the title, and
        // later tokens are ignored.
        return CallCodeParser.getToken(AppConfig.actions.getMessage("mainBasket"), 0, "@");
    }

    @Override
    public Class[] tabs() {
        return new Class[] { BasketActivityTab1.class, CoreActivityTab2.class };
    }
}
