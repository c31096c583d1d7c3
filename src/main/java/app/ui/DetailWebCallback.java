package app.ui;

import kr.co.rennovel.common.activity.core.CoreActivityTab1DetailWeb;

// 과목조회 상세 웹 화면 브리지
public final class DetailWebCallback {
    public final CoreActivityTab1DetailWeb web;

    public DetailWebCallback(CoreActivityTab1DetailWeb web) {
        this.web = web;
    }
}
