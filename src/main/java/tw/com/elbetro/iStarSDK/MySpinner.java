/*
 * One spinner entry that pairs a code with its display text.
 */
package tw.com.elbetro.iStarSDK;

/**
 * 下拉選單的一項: value 為代碼, text 為顯示的文字。
 */
public class MySpinner {
	private final String value;
	private final String text;

	public MySpinner(String value, String text) {
		this.value = value;
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public String getText() {
		return text;
	}

	/**
	 * ArrayAdapter shows this text for each row.
	 */
	@Override
	public String toString() {
		return text;
	}
}
