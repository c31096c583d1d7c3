/*
 * Read-only access to the local course database in the app's files directory. open must be called
 * before select, and close afterwards. select binds three arguments taken from the code and the
 * selection path, and returns each row as a map from column name to string.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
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

    // sql: sqlite.xml 의 list_sql, code: 탭+단계+영역("100"), params: 선택 경로(마지막 코드가 상위)
    public List select(String sql, String code, String[] params) {
        // Example: params {"1@A", "2@B"} give parent "B". A last entry without '@' is used whole,
        // and no params give an empty parent.
        String parent = params == null || params.length == 0 ? "" : params[params.length - 1];
        parent = parent.substring(parent.lastIndexOf('@') + 1);
        List rows = new ArrayList();
        // For "100" the first two bound values are "1" and "0". code therefore needs at least two
        // characters, and sql must have three placeholders.
        Cursor c = db.rawQuery(sql, new String[] { code.substring(0, 1), code.substring(1, 2), parent });
        try {
            while (c.moveToNext()) {
                HashMap<String, String> row = new HashMap<String, String>();
                for (int i = 0; i < c.getColumnCount(); i++) row.put(c.getColumnName(i), c.getString(i));
                rows.add(row);
            }
        } finally {
            c.close();
        }
        return rows;
    }

    public void close() {
        if (db != null) db.close();
    }
}
