/*
 * Course detail list for the basket. It reuses CoreActivityTab1Detail with the /basket path.
 * Tapping a row whose first button is B or D asks for confirmation with the matching message and
 * then sends basketAdd or basketDel. The server's message is shown afterwards, and the list is
 * reloaded on success.
 */
package kr.co.rennovel.common.activity.basket;

import android.os.Bundle;
import android.widget.ListView;

import app.action.ActionHandler;
import app.common.AppConfig;
import app.dialog.AlertDialogHelper;
import app.model.Lecture;
import app.remote.ResultLoader;
import app.ui.DetailCallback;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.activity.core.CoreActivity;
import kr.co.rennovel.common.activity.core.CoreActivityTab1Detail;

// 관심과목 상세: 과목조회 상세의 목록을 /basket 에서 받고, 줄을 누르면 묻고 그 단추(B 담기, D 빼기)를 서버에 보낸다
public class BasketActivityTab1Detail extends CoreActivityTab1Detail {
    {
        // The instance initializer runs before onCreate, so the NetFunnel start in the parent and
        // every reload already use /basket.
        path = "/basket";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ListView) findViewById(R.id.list)).setOnItemClickListener((p, v, pos, id) -> {
            Lecture l = (Lecture) listAdapter.getItem(pos);
            // Rows without a B or D button ignore the tap.
            if (!"B".equals(l.btnFirst) && !"D".equals(l.btnFirst)) return;
            AlertDialogHelper d = AlertDialogHelper.create(this, l.lectName + " (" + l.lectCdDisp + ")\n"
                    + AppConfig.texts.getText("B".equals(l.btnFirst) ? "alert_msg_05" : "alert_msg_06"));
            d.setNegativeButton(AppConfig.texts.getText("text_cancel"));
            // Only which == 1, the positive button, sends the request.
            d.listener = which -> { if (which == 1) act(this, l); };
            d.show();
        });
    }

    /**
     * 단추 글자 B 는 basketAdd, D 는 basketDel. 답의 서버 메시지를 보이고 목록을 다시 읽는다.
     * 응답 없음은 재접속(같은 요청), 999 는 메시지 뒤 로그인(ActionHandler 3).
     */
    public static void act(BasketActivityTab1Detail detail, Lecture l) {
        // l.paramFirst is appended to the URL as it stands, without encoding.
        new ResultLoader(0).send(CoreActivity.url(detail.path + "?attribute=" + ("B".equals(l.btnFirst) ? "basketAdd" : "basketDel") + "&param=" + l.paramFirst), r -> {
            AlertDialogHelper d;
            if (r == null) {
                d = CoreActivity.reconnect(detail, detail.statusView);
                // Reconnect repeats the same call for the same lecture, as many times as the user
                // keeps choosing it.
                d.listener = which -> { if (which == 1) act(detail, l); };
            } else {
                d = AlertDialogHelper.create(detail, r.getMessage());
                // For 999 the list is not reloaded, and ActionHandler 3 takes over once the dialog
                // is answered. Any other answer reloads the list at once while the message is
                // shown.
                if (r.code == 999) d.listener = new ActionHandler(3, new DetailCallback(detail));
                else reload(detail);
            }
            d.show();
        });
    }
}
