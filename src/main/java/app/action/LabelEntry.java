/*
 * Pairs a Korean label with its English text, both as given.
 */
package app.action;

// sqlite.xml 한 항목 (ScreenDispatcher)
public class LabelEntry {
	public String localText;
	public String englishText;

	public LabelEntry(String ko, String en) {
		localText = ko;
		englishText = en;
	}
}
