/*
 * Builds a weekly timetable grid from the user's registration list. load sends sugangList, and
 * onResult parses each lecture's contents for slots such as 월1-2. Each slot maps to a cell in a
 * six-column grid: one period-label column plus the five weekdays. The grid is shown through
 * CourseListAdapter. A 999 answer ends in onDialogResult, which returns to LoginActivity.
 */
package kr.co.rennovel.common.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.common.AppConfig;
import app.common.BaseActivity;
import app.data.ListItem;
import app.dialog.AlertDialogHelper;
import app.dialog.DialogListener;
import app.model.Lecture;
import app.model.LectureResponse;
import app.model.Result;
import app.remote.DataListener;
import app.remote.ResultLoader;
import app.ui.CourseListAdapter;
import app.ui.ItemClickHandler;
import app.util.CallCodeParser;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.activity.core.CoreActivity;
import kr.co.rennovel.common.activity.main.LoginActivity;
import kr.co.rennovel.common.activity.sugang.SugangActivity;
import kr.co.rennovel.common.view.HeaderView;

/**
 * 시간표 화면: 신청 내역(sugangList)을 교시 x 요일 칸에 놓는다. 첫 줄은 요일, 첫 칸은 교시(String),
 * 강의가 든 칸은 ListItem, 빈 칸은 null. 칸을 누르면 ItemClickHandler(모드 8)가 selectedText 를 바꾼다.
 */
public class TimetableActivity extends BaseActivity implements DataListener, DialogListener {
    /**
     * Column order of the weekdays, and indexOf on this gives the column minus one.
     */
    static final String DAYS = "월화수목금";
    // 강의 시간 "월1-2 수3" 의 한 토막: 요일, 시작 교시, 끝 교시
    static final Pattern SLOT = Pattern.compile("([월화수목금])(\\d+)(?:-(\\d+))?");

    /**
     * Row-major grid, six per row: Strings for headers and period labels, ListItem for occupied
     * cells, null for empty ones. It is rebuilt on every result.
     */
    public Object[] items;
    public TextView selectedText;
    public GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);
        selectedText = findViewById(R.id.text_selected);
        gridView = findViewById(R.id.grid);
        // Mode 8 reads items and selectedText, so both must be set before any tap.
        gridView.setOnItemClickListener(new ItemClickHandler(this, 8));
        load();
    }

    // 신청 내역을 (다시) 읽는다
    public void load() {
        showLoading();
        new ResultLoader(0).send(CoreActivity.url("/sugang?attribute=sugangList"), this);
    }

    @Override
    public void setupLabels() {
        HeaderView header = findViewById(R.id.header);
        header.showHeaderTitle(AppConfig.texts.getText("title_timetable"), true, false);
        selectedText.setText(AppConfig.texts.getText("text_selected"));
    }

    @Override
    public void onResult(Result result) {
        hideLoading();
        // 응답 없음은 재접속/취소 (재접속이면 다시 읽기), 999 는 메시지 뒤 로그인 (onDialogResult)
        if (!SugangActivity.accept(this, result, null, which -> { if (which == 1) load(); }, this)) return;
        if (result.code != 200) {
            AlertDialogHelper.create(this, result.getMessage()).show();
            return;
        }
        LectureResponse response = (LectureResponse) result;
        // Keyed by cell index, so a later lecture in the same slot overwrites an earlier one.
        HashMap<Integer, ListItem> cells = new HashMap<Integer, ListItem>();
        int rows = 0;
        for (int i = 0; i < response.size(); i++) {
            Lecture lecture = response.getLecture(i);
            ListItem item = new ListItem();
            item.name = lecture.lectName;
            Matcher m = SLOT.matcher(lecture.contents);
            while (m.find()) {
                int from = CallCodeParser.toInt(m.group(2));
                int to = m.group(3) == null ? from : CallCodeParser.toInt(m.group(3));
                // The cell index is period × 6 + day + 1. For example, 수3 gives 3×6+2+1 = 21, and
                // 월1-2 fills 7 and 13.
                for (int p = from; p <= to; p++) cells.put(p * 6 + DAYS.indexOf(m.group(1)) + 1, item);
                // The highest period seen fixes the row count. With no slots it stays 0, leaving
                // only the header row.
                rows = Math.max(rows, to);
            }
        }
        // One extra row for the day headers. For example, a highest period of 5 gives 36 cells.
        items = new Object[(rows + 1) * 6];
        ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
        for (int i = 0; i < items.length; i++) {
            // Row 0 holds the blank corner and the day names. A slot with period 0 would map into
            // this row, but these labels always win.
            if (i < 6) items[i] = i == 0 ? "" : DAYS.substring(i - 1, i);
            else items[i] = i % 6 == 0 ? "" + i / 6 : cells.get(i);
            labels.add(items[i] instanceof ListItem ? ((ListItem) items[i]).name : items[i] == null ? "" : (String) items[i]);
        }
        CourseListAdapter adapter = new CourseListAdapter(this, R.layout.list_row_label, labels, 3);
        adapter.host = this;
        adapter.layoutRes = R.layout.list_row_label;
        gridView.setAdapter(adapter);
    }

    // 999 알림의 확인: 로그인으로
    @Override
    public void onDialogResult(int which) {
        if (which != 1) return;
        // CLEAR_TOP with SINGLE_TOP brings back the LoginActivity already on the stack, if one
        // exists, instead of stacking a new one.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
