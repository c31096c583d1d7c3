package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

// 로컬 과목 DB (files/sqlite.db) 조회
public final class DbHelper {
    public final Context context;
    public SQLiteDatabase db;

    public DbHelper(Context context) {
        this.context = context;
    }

    public void open() {
        db = SQLiteDatabase.openDatabase(context.getFilesDir() + "/sqlite.db", null, SQLiteDatabase.OPEN_READONLY);
    }

    // query: 검색어, code: 조회 코드, params: 추가 조건
    public List select(String query, String code, String[] params) {
        return new ArrayList();
    }

    public void close() {
        if (db != null) db.close();
    }
}
