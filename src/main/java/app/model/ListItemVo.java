/*
 * Plain holder for one menu row's icon, title and description strings.
 */
package app.model;

/**
 * 메인 메뉴 한 줄: 아이콘 이름("main_img0N", 끝자리가 메뉴 번호)과 "@" 스타일 문자열의 제목/설명.
 */
public class ListItemVo {
    public String icon;
    public String title;
    public String description;
}
