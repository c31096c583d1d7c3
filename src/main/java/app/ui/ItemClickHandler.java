/*
 * Routes a list-row click to the behaviour chosen by mode, casting target to the activity or view
 * type that mode expects. Modes 0, 3 and 6 handle the top-level lists of the core, sugang and
 * basket screens, and modes 1, 4 and 7 handle the matching sub lists. Each of these six reads the
 * row's code, skip_subject and upper_name, picks a detail, web detail or sub activity, and starts
 * it with a table code, search mode, selection path and home-button flag. Mode 2 starts a
 * main-menu action, mode 5 passes the position to the search view, and any other mode updates the
 * timetable's selected-item text.
 */
package app.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import java.util.Map;

import app.common.AppConfig;
import app.data.ListItem;
import app.model.ListItemVo;
import app.search.SearchMode;
import app.util.CallCodeParser;
import kr.co.rennovel.common.activity.basket.BasketActivityTab1;
import kr.co.rennovel.common.activity.basket.BasketActivityTab1Detail;
import kr.co.rennovel.common.activity.basket.BasketActivityTab1DetailWeb;
import kr.co.rennovel.common.activity.basket.BasketActivityTab1Sub;
import kr.co.rennovel.common.activity.common.TimetableActivity;
import kr.co.rennovel.common.activity.core.CoreActivityTab1;
import kr.co.rennovel.common.activity.core.CoreActivityTab1Detail;
import kr.co.rennovel.common.activity.core.CoreActivityTab1DetailWeb;
import kr.co.rennovel.common.activity.core.CoreActivityTab1Sub;
import kr.co.rennovel.common.activity.main.MainActivity;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3Detail;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3DetailWeb;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3Sub;

// AdapterView.OnItemClickListener 를 구현한 범용 핸들러 — mode 값에 따라 화면별 동작을 분기
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    /**
     * Receiver of the click; its runtime type must match mode, or the cast in onItemClick throws
     * ClassCastException.
     */
    public final KeyEvent.Callback target;
    /**
     * Chooses the branch in onItemClick; 0 to 7 have their own branches, and every other value
     * falls to the timetable branch.
     */
    public final int mode;

    public ItemClickHandler(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (mode == 0) {
            CoreActivityTab1 self = (CoreActivityTab1) target;
            Map item = (Map) self.listAdapter.getItem(position);
            Intent intent = null;

            // Rows are maps keyed by code, skip_subject and upper_name; a missing key yields null.
            String subjectCode = (String) item.get("code");
            String skipSubject = (String) item.get("skip_subject");
            String subjectName = (String) item.get("upper_name");
            // skip_subject Y goes straight to a detail screen, X ignores the click, and anything
            // else, null included, opens a sub list one level down.
            if(skipSubject != null && "Y".equals(skipSubject)) {
                // Web or native detail is decided by CallCodeParser.isYesAt at position 0 of the
                // searchJSP page setting.
                if(CallCodeParser.isYesAt(0, AppConfig.pageConfig.get("searchJSP"))) {
                    intent = new Intent(self, CoreActivityTab1DetailWeb.class);
                } else {
                    intent = new Intent(self, CoreActivityTab1Detail.class);
                }
            }
            else {
                if("X".equals(skipSubject)) {
                    return;
                }
                intent = new Intent(self, CoreActivityTab1Sub.class);
            }

            int homeButtonPos;
            // The tab decides the table code and search mode: tab 1 gives 10 and MAJOR, tab 2
            // gives 20 and PROF, tab 3 gives 30 and RETAKE, and any other tab gives 00 and COURSE;
            // homeButtonPos equals the tab, or 0 in the fallback case.
            if(self.selectedTab == 1) {
                intent.putExtra("tableCode", "10");
                intent.putExtra("searchMode", SearchMode.MAJOR);
                homeButtonPos = 1;
            } else  if(self.selectedTab == 2) {
                intent.putExtra("tableCode", "20");
                intent.putExtra("searchMode", SearchMode.PROF);
                homeButtonPos = 2;
            } else  if(self.selectedTab == 3) {
                intent.putExtra("tableCode", "30");
                intent.putExtra("searchMode", SearchMode.RETAKE);
                homeButtonPos = 3;
            } else {
                intent.putExtra("tableCode", "00");
                intent.putExtra("searchMode", SearchMode.COURSE); /* 과목모드 */
                homeButtonPos = 0;
            }

            // 탭 위치에 해당하는 홈버튼 사용 여부
            try {
                // homeButtonYN holds one character per tab position, so with NYYN and tab 2 the
                // flag is Y; a missing setting, or one shorter than homeButtonPos + 1, throws and
                // falls back to N.
                String cnf = AppConfig.tableConfig.getTextByKey("homeButtonYN", AppConfig.coreTableCode); // 환경설정
                self.homeBtnYN = cnf.substring(homeButtonPos, homeButtonPos + 1);
            }
            catch (Exception ie) {
                self.homeBtnYN = "N";
            }

            // At the top level, CODE and selectParam both carry the row code; the sub lists then
            // extend selectParam.
            intent.putExtra("CODE", subjectCode);
            intent.putExtra("upperName", subjectName);
            intent.putExtra("selectParam", subjectCode);

            // The flag is stored on the screen as well as passed on, so the sub screens forward
            // the same value.
            intent.putExtra("homeBtnYN", self.homeBtnYN); // 홈버튼 사용 설정값
            self.startActivity(intent);
        } else if (mode == 1) {
            CoreActivityTab1Sub self = (CoreActivityTab1Sub) target;
            Map item = (Map) self.listAdapter.getItem(position);
            Intent intent = null;

            String lowerName = (String) item.get("code");
            String skipSubject = (String) item.get("skip_subject");
            String upperName = (String) item.get("upper_name");

            if (skipSubject != null && "Y".equals(skipSubject)) {
                // In a sub list, the web choice comes from the screen's own webFlags at index 0;
                // null or empty flags pick the native detail.
                char[] searchBar = self.webFlags != null ? self.webFlags.toCharArray() : null;
                if (searchBar != null && searchBar.length > 0 && searchBar[0] == 'Y') {
                    intent = new Intent(self, CoreActivityTab1DetailWeb.class);
                } else {
                    intent = new Intent(self, CoreActivityTab1Detail.class);
                }
            }
            else {
                if("X".equals(skipSubject)) {
                    return;
                }
                intent = new Intent(self, CoreActivityTab1Sub.class);
            }

            // 다음 단계 테이블 코드 (두 번째 자리 +1)
            String tCode = self.tableCode.substring(0, 1)
                    + (Integer.parseInt(self.tableCode.substring(1, 2)) + 1);

            intent.putExtra("CODE", lowerName);
            intent.putExtra("upperName", upperName);
            // tCode keeps the first digit and increments the second, so 10 becomes 11 and 11
            // becomes 12; a second digit of 9 gives a three-character code such as 110, and a
            // non-digit throws NumberFormatException.
            intent.putExtra("tableCode", tCode);
            // selectParam accumulates the path of codes joined by @; for example, A and then B
            // gives A@B.
            intent.putExtra("selectParam", self.selectParam + "@" + lowerName);

            intent.putExtra("homeBtnYN", self.homeBtnYN); // 홈버튼 사용 설정값
            // The search mode passes on unchanged from the current sub screen.
            intent.putExtra("searchMode", self.searchMode);
            self.startActivity(intent);
        } else if (mode == 2) {
            // The menu index is the last character of the row's ListItemVo icon, so an icon ending
            // in 3 gives pos 3; an empty icon throws StringIndexOutOfBoundsException.
            String subjectCode = ((ListItemVo) parent.getItemAtPosition(position)).icon;
            int pos = CallCodeParser.toInt(subjectCode.substring(subjectCode.length() - 1, subjectCode.length()));
            // elapsedRealtime is monotonic, so changes to the wall clock do not affect the check;
            // the timestamp moves only when a click is accepted.
            if (SystemClock.elapsedRealtime() - ((MainActivity) target).lastTimeMillis >= 1000) { // 1초 이내 중복 실행 방지
                ((MainActivity) target).lastTimeMillis = SystemClock.elapsedRealtime();
                MainActivity.startMenuAction((MainActivity) target, pos);
            }
        } else if (mode == 3) {
            // Same flow as mode 0, but with the sugang activities, the sugangJSP setting and
            // sugangTableCode.
            SugangActivityTab3 self = (SugangActivityTab3) target;
            Map item = (Map) self.listAdapter.getItem(position);
            Intent intent = null;

            String subjectCode = (String) item.get("code");
            String skipSubject = (String) item.get("skip_subject");
            String subjectName = (String) item.get("upper_name");
            if(skipSubject != null && "Y".equals(skipSubject)) {
                // The sugang top list checks position 2 of its page setting, where the core and
                // basket lists check position 0.
                if(CallCodeParser.isYesAt(2, AppConfig.pageConfig.get("sugangJSP"))) {
                    intent = new Intent(self, SugangActivityTab3DetailWeb.class);
                } else {
                    intent = new Intent(self, SugangActivityTab3Detail.class);
                }
            }
            else {
                if("X".equals(skipSubject)) {
                    return;
                }
                intent = new Intent(self, SugangActivityTab3Sub.class);
            }

            int homeButtonPos;
            if(self.selectedTab == 1) {
                intent.putExtra("tableCode", "10");
                intent.putExtra("searchMode", SearchMode.MAJOR);
                homeButtonPos = 1;
            } else  if(self.selectedTab == 2) {
                intent.putExtra("tableCode", "20");
                intent.putExtra("searchMode", SearchMode.PROF);
                homeButtonPos = 2;
            } else  if(self.selectedTab == 3) {
                intent.putExtra("tableCode", "30");
                intent.putExtra("searchMode", SearchMode.RETAKE);
                homeButtonPos = 3;
            } else {
                intent.putExtra("tableCode", "00");
                intent.putExtra("searchMode", SearchMode.COURSE); /* 과목모드 */
                homeButtonPos = 0;
            }

            // 탭 위치에 해당하는 홈버튼 사용 여부
            try {
                // Same per-tab lookup as mode 0, against the sugang table configuration.
                String cnf = AppConfig.tableConfig.getTextByKey("homeButtonYN", AppConfig.sugangTableCode); // 환경설정
                self.homeBtnYN = cnf.substring(homeButtonPos, homeButtonPos + 1);
            }
            catch (Exception ie) {
                self.homeBtnYN = "N";
            }

            intent.putExtra("CODE", subjectCode);
            intent.putExtra("upperName", subjectName);
            intent.putExtra("selectParam", subjectCode);
            intent.putExtra("homeBtnYN", self.homeBtnYN); // 홈버튼 사용 설정값
            self.startActivity(intent);
        } else if (mode == 4) {
            // Same flow as mode 1, but with the sugang activities.
            SugangActivityTab3Sub self = (SugangActivityTab3Sub) target;
            Map item = (Map) self.listAdapter.getItem(position);
            Intent intent = null;

            String lowerName = (String) item.get("code");
            String skipSubject = (String) item.get("skip_subject");
            String upperName = (String) item.get("upper_name");
            if (skipSubject != null && "Y".equals(skipSubject)) {
                char[] searchBar = self.webFlags != null ? self.webFlags.toCharArray() : null;
                // Sugang sub lists test webFlags index 2, so flags shorter than three characters
                // always pick the native detail.
                if (searchBar != null && searchBar.length > 2 && searchBar[2] == 'Y') {
                    intent = new Intent(self, SugangActivityTab3DetailWeb.class);
                } else {
                    intent = new Intent(self, SugangActivityTab3Detail.class);
                }
            }
            else {
                if("X".equals(skipSubject)) {
                    return;
                }
                intent = new Intent(self, SugangActivityTab3Sub.class);
            }

            // 다음 단계 테이블 코드 (두 번째 자리 +1)
            String tCode = self.tableCode.substring(0, 1)
                    + (Integer.parseInt(self.tableCode.substring(1, 2)) + 1);

            intent.putExtra("CODE", lowerName);
            intent.putExtra("upperName", upperName);
            intent.putExtra("tableCode", tCode);
            intent.putExtra("selectParam", self.selectParam + "@" + lowerName);
            intent.putExtra("homeBtnYN", self.homeBtnYN); // 홈버튼 사용 설정값
            intent.putExtra("searchMode", self.searchMode);
            self.startActivity(intent);
        } else if (mode == 5) {
            ((SearchView) target).l(position);
        } else if (mode == 6) {
            // Same flow as mode 0, but with the basket activities, the basketJSP setting and
            // basketTableCode.
            BasketActivityTab1 self = (BasketActivityTab1) target;
            Map item = (Map) self.listAdapter.getItem(position);
            Intent intent = null;

            String subjectCode = (String) item.get("code");
            String skipSubject = (String) item.get("skip_subject");
            String subjectName = (String) item.get("upper_name");
            if(skipSubject != null && "Y".equals(skipSubject)) {
                if(CallCodeParser.isYesAt(0, AppConfig.pageConfig.get("basketJSP"))) {
                    intent = new Intent(self, BasketActivityTab1DetailWeb.class);
                } else {
                    intent = new Intent(self, BasketActivityTab1Detail.class);
                }
            }
            else {
                if("X".equals(skipSubject)) {
                    return;
                }
                intent = new Intent(self, BasketActivityTab1Sub.class);
            }

            int homeButtonPos;
            if(self.selectedTab == 1) {
                intent.putExtra("tableCode", "10");
                intent.putExtra("searchMode", SearchMode.MAJOR);
                homeButtonPos = 1;
            } else  if(self.selectedTab == 2) {
                intent.putExtra("tableCode", "20");
                intent.putExtra("searchMode", SearchMode.PROF);
                homeButtonPos = 2;
            } else  if(self.selectedTab == 3) {
                intent.putExtra("tableCode", "30");
                intent.putExtra("searchMode", SearchMode.RETAKE);
                homeButtonPos = 3;
            } else {
                intent.putExtra("tableCode", "00");
                intent.putExtra("searchMode", SearchMode.COURSE); /* 과목모드 */
                homeButtonPos = 0;
            }

            // 탭 위치에 해당하는 홈버튼 사용 여부
            try {
                String cnf = AppConfig.tableConfig.getTextByKey("homeButtonYN", AppConfig.basketTableCode); // 환경설정
                // The argument order differs from the other branches, but it takes the same single
                // character at homeButtonPos.
                self.homeBtnYN = cnf.substring(homeButtonPos, 1 + homeButtonPos);
            }
            catch (Exception ie) {
                self.homeBtnYN = "N";
            }

            intent.putExtra("CODE", subjectCode);
            intent.putExtra("upperName", subjectName);
            intent.putExtra("selectParam", subjectCode);
            intent.putExtra("homeBtnYN", self.homeBtnYN); // 홈버튼 사용 설정값
            self.startActivity(intent);
        } else if (mode == 7) {
            // Same flow as mode 1, but with the basket activities; webFlags index 0 decides web or
            // native detail.
            BasketActivityTab1Sub self = (BasketActivityTab1Sub) target;
            Map item = (Map) self.listAdapter.getItem(position);
            Intent intent = null;

            String lowerName = (String) item.get("code");
            String skipSubject = (String) item.get("skip_subject");
            String upperName = (String) item.get("upper_name");
            if (skipSubject != null && "Y".equals(skipSubject)) {
                char[] searchBar = self.webFlags != null ? self.webFlags.toCharArray() : null;
                if (searchBar != null && searchBar.length > 0 && searchBar[0] == 'Y') {
                    intent = new Intent(self, BasketActivityTab1DetailWeb.class);
                } else {
                    intent = new Intent(self, BasketActivityTab1Detail.class);
                }
            }
            else {
                if("X".equals(skipSubject)) {
                    return;
                }
                intent = new Intent(self, BasketActivityTab1Sub.class);
            }

            // 다음 단계 테이블 코드 (두 번째 자리 +1)
            String tCode = self.tableCode.substring(0, 1)
                    + (Integer.parseInt(self.tableCode.substring(1, 2)) + 1);

            intent.putExtra("CODE", lowerName);
            intent.putExtra("upperName", upperName);
            intent.putExtra("tableCode", tCode);
            intent.putExtra("selectParam", self.selectParam + "@" + lowerName);
            intent.putExtra("homeBtnYN", self.homeBtnYN); // 홈버튼 사용 설정값
            intent.putExtra("searchMode", self.searchMode);
            self.startActivity(intent);
        } else {
            // items is indexed directly by position, so a position past its end throws
            // ArrayIndexOutOfBoundsException.
            TimetableActivity self = (TimetableActivity) target;
            Object selIt;
            selIt = self.items[position];
            // Only a ListItem entry adds its name after the label; a null or any other entry
            // leaves the label alone.
            if(selIt != null && selIt instanceof ListItem) {
                ListItem ltp = (ListItem) selIt;
                String r = AppConfig.texts.getText("text_selected");
                self.selectedText.setText(r + " " + ltp.name);
            } else {
                String r = AppConfig.texts.getText("text_selected");
                self.selectedText.setText("" + r);
            }
        }
    }
}
