/*
 * Lecture list reply. lectures is cleared each time a lectures tag opens, so only the last such
 * tag's rows remain; size and getLecture index into that list.
 */
package app.model;

import java.util.ArrayList;

/**
 * 강의 목록 응답: lectures 태그의 분반과 그 아래 lecture 행들.
 */
public class LectureResponse extends Result {
    public String bunban;
    public final ArrayList<Lecture> lectures = new ArrayList<Lecture>();

    // lectures 태그가 열릴 때 불림: 새 목록을 시작한다
    public void finishLectures() {
        lectures.clear();
    }

    public int size() {
        return lectures.size();
    }

    public Lecture getLecture(int i) {
        return lectures.get(i);
    }
}
