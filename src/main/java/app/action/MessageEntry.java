/*
 * Holds one message's Korean and English text, both as given.
 */
package app.action;

// config.xml 한 항목 (ActionHandler)
public class MessageEntry {
	public String text;
	public String englishText;

	public MessageEntry(String ko, String en) {
		text = ko;
		englishText = en;
	}
}
