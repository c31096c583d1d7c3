package h;

import app.model.Result;
import app.remote.DataListener;
import kr.co.rennovel.common.activity.main.LoginActivity;

// 로그인 요청의 응답 처리
public final class u0 implements DataListener {
    public final LoginActivity h;

    public u0(LoginActivity h) {
        this.h = h;
    }

    @Override
    public void onResult(Result result) {
    }
}
