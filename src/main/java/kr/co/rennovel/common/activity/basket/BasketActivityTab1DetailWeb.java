/*
 * Web version of the basket course detail, which only points the parent's page at /basket.
 */
package kr.co.rennovel.common.activity.basket;

import kr.co.rennovel.common.activity.core.CoreActivityTab1DetailWeb;

// 관심과목 상세 웹 화면: 서버의 관심과목 강의 페이지 (담기/빼기 링크)
public class BasketActivityTab1DetailWeb extends CoreActivityTab1DetailWeb {
    {
        path = "/basket";
    }
}
