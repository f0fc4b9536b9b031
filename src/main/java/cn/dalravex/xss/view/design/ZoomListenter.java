/*
 * Drags a TextView with one finger and scales its text with two. mode counts the fingers that are
 * down: a move with two or more changes the text size by the ratio of the new finger distance to
 * the old one, and any other move shifts the view by the offset from the start point. The last
 * dragged bounds are written into the public position_* fields.
 */
package cn.dalravex.xss.view.design;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.dalravex.xss.util.DebugUtils;

public class ZoomListenter implements View.OnTouchListener {

	private int mode = 0;
	TextView textView = null;
	/**
	 * Read once, on the first touch, in pixels. Later zooms multiply this stored value rather than
	 * reading the size again.
	 */
	float textSize = 0;
	float oldDist;
	private int top, left, right, bottom, hor, ver;
	private float startx, starty, endx, endy;

	public int position_l;
	public int position_t;
	public int position_r;
	public int position_b;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		textView = (TextView) v;
		if (textSize == 0) {
			textSize = textView.getTextSize();
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			startx = event.getX(); // 获取手指第一次按下的X坐标
			starty = event.getY(); // 获取手指第一次按下的Y坐标
			mode = 1;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			mode += 1;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			mode -= 1;
			// The finger that stays down becomes the drag anchor.
			startx = event.getX(event.getActionIndex() == 0 ? 1 : 0);
			starty = event.getY(event.getActionIndex() == 0 ? 1 : 0);
			break;
		case MotionEvent.ACTION_UP: // 手指离开屏幕时将临时值还原
			mode = 0;
			break;

		case MotionEvent.ACTION_MOVE:
			if (mode >= 2) {

				DebugUtils.printLogD("View的长宽高为" + textView.getLeft() + "  "
						+ textView.getTop() + "  " + textView.getRight() + "  "
						+ textView.getBottom());

				float newDist = spacing(event);
				// Changes of 1px or less are ignored. For example, oldDist 100 and newDist 120
				// give zoom(1.2), which takes 40px text to 48px.
				if (newDist > oldDist + 1) {
					zoom(newDist / oldDist);
					oldDist = newDist;
				}
				if (newDist < oldDist - 1) {
					zoom(newDist / oldDist);
					oldDist = newDist;
				}
			}

			else {
				endx = event.getX();
				endy = event.getY();
				left = textView.getLeft();
				top = textView.getTop();
				right = textView.getRight();
				bottom = textView.getBottom();

				// Event coordinates are relative to the view. Once the view has moved by this
				// offset, the finger is back near startx/starty, so the start point does not need
				// updating.
				hor = (int) (endx - startx);
				ver = (int) (endy - starty);
				if (hor != 0 || ver != 0)
					textView.layout(left + hor, top + ver, right + hor, bottom
							+ ver);
				position_l = left + hor;
				position_t = top + ver;
				position_r = right + hor;
				position_b = bottom + ver;
			}
			break;

		}
		return true;
	}

	private void zoom(float scale) {
		textSize *= scale;
		// textSize 来自 getTextSize()，单位为像素
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);

		DebugUtils.printLogD("x y分别为" + x + "  " + y);
		return (float) Math.sqrt(x * x + y * y);

	}

}
