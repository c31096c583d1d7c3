package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

// 색인(섹션)이 있는 Map 행 목록 어댑터
public final class SectionListAdapter extends BaseAdapter implements SectionIndexer {
    public List items = new ArrayList();
    public int indexVisibility;

    public void setItems(List items, int indexVisibility) {
        this.items = items;
        this.indexVisibility = indexVisibility;
        notifyDataSetChanged();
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
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
