package kr.co.rennovel.common.activity.basket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import app.common.AppConfig;
import app.common.BaseActivity;
import app.dialog.AlertDialogHelper;
import app.dialog.DialogListener;
import app.model.Lecture;
import app.model.LectureResponse;
import app.remote.DataListener;
import app.remote.ResultLoader;
import app.ui.CourseListAdapter;
import app.util.CallCodeParser;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.activity.core.CoreActivity;
import kr.co.rennovel.common.activity.main.LoginActivity;
import kr.co.rennovel.common.view.StatusView;

// 관심과목 상세: 고른 분류(CODE)의 강의, 줄을 누르면 묻고 그 단추(B 담기, D 빼기)를 서버에 보낸 뒤 다시 읽는다
public class BasketActivityTab1Detail extends BaseActivity {
    public StatusView statusView;
    public LectureResponse response;
    public CourseListAdapter listAdapter;
    public String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_list);
        CoreActivity.header(this, getIntent().getStringExtra("upperName"), getIntent().getStringExtra("homeBtnYN"));
        code = getIntent().getStringExtra("CODE");
        statusView = findViewById(R.id.status);
        listAdapter = CoreActivity.lectures(this, 3);
        ((ListView) findViewById(R.id.list)).setOnItemClickListener((p, v, pos, id) -> {
            Lecture l = response.getLecture(pos);
            if (!"B".equals(l.btnFirst) && !"D".equals(l.btnFirst)) return;
            AlertDialogHelper d = AlertDialogHelper.create(this, l.lectName + " (" + l.lectCdDisp + ")\n"
                    + AppConfig.texts.getText("B".equals(l.btnFirst) ? "alert_msg_05" : "alert_msg_06"));
            d.setNegativeButton(AppConfig.texts.getText("text_cancel"));
            d.listener = which -> { if (which == 1) act(this, l); };
            d.show();
        });
        reload(this);
    }

    // 줄: 코드-분반 이름 / 교수 시간 / 잔여석 [단추]
    public static void reload(BasketActivityTab1Detail detail) {
        request(detail, "/basket?attribute=lectures&code=" + detail.code, r -> {
            detail.response = (LectureResponse) r;
            detail.listAdapter.clear();
            for (Lecture l : detail.response.lectures) {
                detail.listAdapter.add(TextUtils.concat(l.lectCdDisp + " " + l.lectName + "\n", CallCodeParser.formatItem(l), "\n" + l.message
                        + ("E".equals(l.btnFirst) ? "" : " [" + l.msgFirst + "]")));
            }
            detail.statusView.setState(detail.response.size() > 0 ? 0 : 2);
        });
    }

    // 단추 글자 B 는 basketAdd, D 는 basketDel: 서버 메시지를 보이고 목록을 다시 읽는다
    public static void act(BasketActivityTab1Detail detail, Lecture l) {
        request(detail, "/basket?attribute=" + ("B".equals(l.btnFirst) ? "basketAdd" : "basketDel") + "&param=" + l.paramFirst, r -> {
            AlertDialogHelper.create(detail, r.getMessage()).show();
            reload(detail);
        });
    }

    // 응답 없음은 재접속(같은 요청)/취소, 999 는 서버 메시지 뒤 로그인; 그 밖의 응답만 done 으로
    static void request(BasketActivityTab1Detail detail, String path, DataListener done) {
        new ResultLoader(0).send(CoreActivity.url(path), r -> {
            if (r == null) {
                AlertDialogHelper d = CoreActivity.reconnect(detail, detail.statusView);
                d.listener = which -> { if (which == 1) request(detail, path, done); };
                d.show();
            } else if (r.code == 999) {
                AlertDialogHelper d = AlertDialogHelper.create(detail, r.getMessage());
                d.listener = login(detail);
                d.show();
            } else {
                done.onResult(r);
            }
        });
    }

    // 확인이면 로그인 화면으로
    static DialogListener login(Activity a) {
        return which -> {
            if (which != 1) return;
            a.startActivity(new Intent(a, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            a.finish();
        };
    }
}
