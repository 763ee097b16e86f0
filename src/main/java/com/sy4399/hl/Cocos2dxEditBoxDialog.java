/*
 * Shows a full-screen translucent dialog with one EditText, placed at the pixel position and size
 * the game supplies, and returns the typed text. The constructor stores the settings in an
 * EditBoxMessage. onCreate builds the view, maps inputFlag, inputMode and returnType onto the
 * Android input type and IME options, and calls updateEditText to apply geometry and content. When
 * the editor action fires, the text goes to Unity through AndroidCallbackUnity as CommitInput and
 * the dialog closes.
 */
package com.sy4399.hl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 游戏的输入框: 一个全屏透明对话框, 在游戏给的位置与大小放一个 EditText。
 * 确认 (输入法的完成键) 时把文字以 CommitInput 回传给游戏并关闭。
 */
public class Cocos2dxEditBoxDialog extends Dialog {
	/* returnType 0..4: default, done, send, search, go */
	private static final int[] IME_ACTIONS = { EditorInfo.IME_ACTION_UNSPECIFIED, EditorInfo.IME_ACTION_DONE,
			EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_GO };
	/* inputMode 6: 单行 */
	private static final int INPUT_MODE_SINGLE_LINE = 6;
	/* inputFlag 0: 密码, 1: 不显示候选字 */
	private static final int INPUT_FLAG_PASSWORD = 0;
	private static final int INPUT_FLAG_SENSITIVE = 1;

	/**
	 * Holds the game's edit box settings; posx, posy, width, height and size are all used as
	 * pixels by updateEditText.
	 */
	public static class EditBoxMessage {
		public String content;
		public int inputMode;
		public int inputFlag;
		public int returnType;
		public int maxLength;
		public int posx;
		public int posy;
		public int size;
		public int width;
		public int height;

		public EditBoxMessage(String content, int inputMode, int inputFlag, int returnType, int maxLength,
				int posx, int posy, int size, int width, int height) {
			this.content = content;
			this.inputMode = inputMode;
			this.inputFlag = inputFlag;
			this.returnType = returnType;
			this.maxLength = maxLength;
			this.posx = posx;
			this.posy = posy;
			this.size = size;
			this.width = width;
			this.height = height;
		}
	}

	private EditBoxMessage mMessage;
	private EditText mInputEditText;

	public Cocos2dxEditBoxDialog(Context context, String title, String content, int inputMode, int inputFlag,
			int returnType, int maxLength, int posx, int posy, int size, int width, int height) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setTitle(title);
		mMessage = new EditBoxMessage(content, inputMode, inputFlag, returnType, maxLength, posx, posy, size, width, height);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout layout = new FrameLayout(getContext());
		mInputEditText = new EditText(getContext());
		int inputType = InputType.TYPE_CLASS_TEXT;
		// Only inputFlag values 0 and 1 change the type; any other flag leaves plain text.
		if (mMessage.inputFlag == INPUT_FLAG_PASSWORD) {
			inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
		} else if (mMessage.inputFlag == INPUT_FLAG_SENSITIVE) {
			inputType |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		}
		// Every inputMode except the single-line one gets MULTI_LINE, so for example inputMode 0
		// allows line breaks.
		if (mMessage.inputMode != INPUT_MODE_SINGLE_LINE) {
			inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		}
		mInputEditText.setInputType(inputType);
		// returnType indexes IME_ACTIONS directly, so it must be 0..4. NO_EXTRACT_UI stops the
		// keyboard from covering the game with a full-screen editor in landscape.
		mInputEditText.setImeOptions(IME_ACTIONS[mMessage.returnType] | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 按键只在按下时确认 (抬起时不再确认); 没有按键事件时是输入法的动作键
				if (event != null ? event.getAction() != KeyEvent.ACTION_DOWN : actionId == EditorInfo.IME_NULL) {
					return false;
				}
				AndroidCallbackUnity.getInstance().Callback(SdkUnityFunction.CommitInput, mInputEditText.getText().toString());
				dismiss();
				return true;
			}
		});
		layout.addView(mInputEditText);
		setContentView(layout);
		// Together with requestFocus below, this opens the keyboard as soon as the dialog shows.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// updateEditText needs mInputEditText, so it can only run from this point on; calling it
		// before onCreate would hit a null field.
		updateEditText();
		mInputEditText.requestFocus();
	}

	/**
	 * Replaces only the stored settings; call updateEditText afterwards to apply them to a dialog
	 * already shown.
	 */
	public void setEditBoxMessage(EditBoxMessage message) {
		mMessage = message;
	}

	/** 依目前的消息摆放输入框: 位置、大小、字号、最大长度与内容 */
	public void updateEditText() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mMessage.width, mMessage.height);
		params.leftMargin = mMessage.posx;
		params.topMargin = mMessage.posy;
		mInputEditText.setLayoutParams(params);
		mInputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMessage.size);
		// The filter is set before setText, so content is truncated too; for example, 12
		// characters of content with maxLength 10 shows only the first 10.
		mInputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMessage.maxLength) });
		mInputEditText.setText(mMessage.content);
		// Puts the cursor after the last character so typing appends to the existing content.
		mInputEditText.setSelection(mInputEditText.getText().length());
	}
}
