/*
 * Sets text and localText to the same Korean string, so readers of either field get it; the
 * English text is kept apart.
 */
package app.action;

// messages.xml (MessageDispatcher: localText) 과 images.xml (MessageHandler: text) 한 항목
public class TextEntry {
	public String text;
	public String localText;
	public String englishText;

	public TextEntry(String ko, String en) {
		text = localText = ko;
		englishText = en;
	}
}
