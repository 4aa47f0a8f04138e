/*
 * Draws a six-cell PIN box on top of an EditText whose own text, cursor and background are made
 * invisible, so only the outline, the cell dividers and one dot per entered digit show. The
 * constructor sets the density-scaled sizes, paints and input limits once. Each onDraw reads the
 * current text length to decide how many dots to draw, and onSelectionChanged keeps the caret at
 * the end so digits are only added or removed there.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * 交易密码输入框：6个方格，每输入一位在对应方格里画一个圆点，不显示明文。
 * 输入内容仍通过getText()取得。
 */
public class PasswordInputView extends EditText {

	/** 密码位数 */
	private static final int PASSWORD_LENGTH = 6;

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	private float borderRadius;
	private float dotRadius;
	private int minHeight;

	public PasswordInputView(Context context) {
		this(context, null);
	}

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Sizes are in dp scaled by density: at density 2.0 the corners get a 6 px radius and each
		// dot 10 px.
		borderRadius = 3 * density;
		dotRadius = 5 * density;
		minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				getResources().getDisplayMetrics());

		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(1 * density);
		borderPaint.setColor(Color.parseColor("#CCCCCC"));
		dividerPaint.setStrokeWidth(1 * density);
		dividerPaint.setColor(Color.parseColor("#CCCCCC"));
		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setColor(Color.BLACK);

		// Caps the text at six characters, one per cell; onDraw also stops its dot loop at six.
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setCursorVisible(false);
		setTextColor(Color.TRANSPARENT);
		setBackgroundColor(Color.TRANSPARENT);
		setMinHeight(minHeight);
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		// Input always goes at the end.
		if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
			setSelection(getText().length());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The stroke is centered on the path, so insetting by half its width keeps the whole
		// border inside the view.
		float half = borderPaint.getStrokeWidth() / 2;

		// 外框
		rect.set(half, half, width - half, height - half);
		canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);

		// 方格分隔线
		float cellWidth = (float) width / PASSWORD_LENGTH;
		for (int i = 1; i < PASSWORD_LENGTH; i++) {
			float x = cellWidth * i;
			canvas.drawLine(x, 0, x, height, dividerPaint);
		}

		// 已输入的位数画圆点
		int length = getText() == null ? 0 : getText().length();
		float cy = height / 2f;
		for (int i = 0; i < length && i < PASSWORD_LENGTH; i++) {
			float cx = cellWidth * i + cellWidth / 2;
			canvas.drawCircle(cx, cy, dotRadius, dotPaint);
		}
	}
}
