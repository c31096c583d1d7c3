package notice;

import kr.co.rennovel.common.activity.notice.NoticeActivity;

// 공지사항 웹 화면의 JS 브리지
public final class NoticeBridge {
    public final NoticeActivity activity;

    public NoticeBridge(NoticeActivity activity) {
        this.activity = activity;
    }
}
