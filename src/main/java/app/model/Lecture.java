/*
 * One lecture row from a reply. Every attribute is kept as a string, including credits, and
 * colours are kept in separate light and dark pairs.
 */
package app.model;

/**
 * lecture 태그 한 행 (속성 이름은 ResultLoader 참고).
 */
public class Lecture {
    public String contents, skipSubject, lectBan, lectCd, lectCdDisp, lectName, message, upperName;
    public String fgColor, bgColor, fgColorDark, bgColorDark;
    public String credit, unitCnt, credit2, unitCnt2;
    public String btnFirst, btnSecond, msgFirst, msgSecond, paramFirst, paramSecond, lectPlanYn, btnType1, btnType2;
}
