/*
 * Validates email and password input and returns a numeric code. When every check passes, it
 * copies the input into the shared static email and check_password.
 */
package tw.com.elbetro.iStarSDK;

import android.util.Patterns;

import tw.com.elbetro.util.Tools;

/**
 * 帳號與密碼的檢查。回傳碼依 MessageError 的順序:
 * 1 Email 空白, 2 Email 格式錯誤, 3 密碼空白, 4 密碼少於六位, (註冊: 5 確認密碼空白, 6 兩次密碼不一致,) 最後一碼為通過。
 * 通過時記下 email 與 check_password, 供註冊或綁定成功後存入 SQLiteDB。
 */
public class Method {
	static String email = "";
	static String check_password = "";
	private final String name;
	private final String password;
	private final String password2;

	public Method(String name, String password, String password2) {
		this.name = name;
		this.password = password;
		this.password2 = password2;
	}

	public String check_login() {
		String code = check();
		// A passing login returns "5", the login's final code.
		return code != null ? code : pass("5");
	}

	public String check_regist() {
		String code = check();
		if (code != null) {
			return code;
		}
		if (password2.equals("")) {
			return "5";
		}
		if (!password2.equals(password)) {
			return "6";
		}
		return pass("7");
	}

	private String check() {
		if (name.equals("")) {
			return "1";
		}
		if (!Patterns.EMAIL_ADDRESS.matcher(name).matches()) {
			return "2";
		}
		if (password.equals("")) {
			return "3";
		}
		if (password.length() < 6) {
			return "4";
		}
		return null;
	}

	/**
	 * The fields are static, so later code reads the values from the most recent passing check of
	 * any instance.
	 */
	private String pass(String code) {
		email = name;
		check_password = password;
		return code;
	}

	public String getMD5(String text) {
		return Tools.md5(text);
	}
}
