/*
 * Lists Map rows whose "name" value drives an index. setItems hands the rows to an inner
 * LectureListAdapter that draws them and records, for each first letter, the position of its first
 * row. When indexVisibility is VISIBLE, it also fills indexBar with one clickable label per
 * section. The SectionIndexer methods answer from the sections and positions lists built there.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.common.BaseActivity;
import app.dialog.OnSectionSelectListener;
import kr.co.rennovel.common.R;

// 색인(섹션)이 있는 Map 행 목록 어댑터: 행은 LectureListAdapter 가 그리고, 색인 막대(indexBar)는 이름의 첫 글자(초성)로 채운다
public final class SectionListAdapter extends BaseAdapter implements SectionIndexer {
    public final LectureListAdapter rows;
    public final ViewGroup indexBar;
    public final OnSectionSelectListener listener;
    /**
     * Raw list of Map rows: getCount and getItem read this list while getView reads rows, so both
     * must be replaced together, which setItems does.
     */
    public List items = new ArrayList();
    public final ArrayList<String> sections = new ArrayList<String>();
    public final ArrayList<Integer> positions = new ArrayList<Integer>();
    public int indexVisibility;

    public SectionListAdapter(BaseActivity context, ViewGroup indexBar, OnSectionSelectListener listener) {
        this.rows = new LectureListAdapter(context, R.layout.list_row_label);
        this.indexBar = indexBar;
        this.listener = listener;
    }

    public void setItems(List items, int indexVisibility) {
        this.items = items;
        this.indexVisibility = indexVisibility;
        rows.clear();
        rows.addAll(items);
        sections.clear();
        positions.clear();
        indexBar.removeAllViews();
        // Sections follow first appearance. For example, names 강, 김, 나, Apple give ㄱ at 0, ㄴ at 2
        // and A at 3. A letter that appears again later adds nothing, so sections line up with
        // rows only when the list is sorted by name.
        for (int i = 0; i < items.size(); i++) {
            String s = initial((String) ((Map) items.get(i)).get("name"));
            if (!sections.contains(s)) {
                sections.add(s);
                positions.add(i);
            }
        }
        // The visibility test sits in the loop condition, so for any other value the bar stays
        // empty after removeAllViews.
        for (int i = 0; indexVisibility == View.VISIBLE && i < sections.size(); i++) {
            final int section = i;
            TextView t = new TextView(indexBar.getContext());
            t.setText(sections.get(i));
            t.setPadding(12, 6, 12, 6);
            // The lambda captures the final copy section, since i changes, so each label scrolls
            // to its own section index.
            t.setOnClickListener(v -> listener.scrollToSection(section));
            indexBar.addView(t);
        }
        notifyDataSetChanged();
    }

    // 한글은 초성, 그 밖은 첫 글자(대문자)
    static String initial(String name) {
        if (name == null || name.isEmpty()) return "#";
        char c = name.charAt(0);
        // 0xAC00 to 0xD7A3 is the Unicode Hangul syllable block, where each initial consonant
        // covers 588 syllables; for example, 나 (0xB098) gives (0xB098 - 0xAC00) / 588 = 1176 / 588
        // = 2, which is ㄴ.
        if (c >= 0xAC00 && c <= 0xD7A3) return String.valueOf("ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ".charAt((c - 0xAC00) / 588));
        return String.valueOf(Character.toUpperCase(c));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rows.getView(position, convertView, parent);
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // An out-of-range section gives -1 instead of throwing.
        return section >= 0 && section < positions.size() ? positions.get(section) : -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Linear scan for the last section starting at or before position; with positions [0, 2,
        // 3], position 2 gives 1 and position 5 gives 2, and with no sections the result is 0.
        int s = 0;
        while (s + 1 < positions.size() && positions.get(s + 1) <= position) s++;
        return s;
    }
}
