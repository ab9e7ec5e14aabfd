package com.galtator.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

/**
 * An on/off switch: a track with a round thumb. A tap toggles it; dragging the thumb moves it and
 * the switch takes the side the thumb is released on. Changes are reported through the
 * CompoundButton OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {
  private static final int COLOR_ON = Color.rgb(0x4c, 0xd9, 0x64);
  private static final int COLOR_OFF = Color.rgb(0xcc, 0xcc, 0xcc);

  final RectF trackRect = new RectF();
  final RectF thumbRect = new RectF();
  boolean dragging;

  private final SwitchListener switchListener = new SwitchDragHandler(this);
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final int thumbSize;
  private final int touchSlop;
  private float downX, lastX;

  public SwitchButton(Context context) {
    this(context, null);
  }

  public SwitchButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    // DEFAULT_SIZE is scaled from dp to pixels.
    thumbSize = (int) (SwitchDefaults.DEFAULT_SIZE * context.getResources().getDisplayMetrics().density);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    setButtonDrawable(null);
    setClickable(true);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Asks for a track two thumbs wide and one thumb tall, plus padding.
    setMeasuredDimension(
        resolveSize(thumbSize * 2 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
        resolveSize(thumbSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    trackRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    // The thumb is placed from the track, so the track must be set first.
    placeThumb();
  }

  @Override public void setChecked(boolean checked) {
    super.setChecked(checked);
    // CompoundButton's constructor calls this before the fields exist
    if (!dragging && trackRect != null) {
      placeThumb();
    }
  }

  /** Sets the state at the end of a drag and puts the thumb on that side. */
  void setCheckedInClass(boolean checked) {
    // Cleared before setChecked, so the thumb snaps to the chosen side instead of staying where
    // the drag left it.
    dragging = false;
    setChecked(checked);
  }

  /** Moves the thumb by offset pixels, inside the track. */
  void moveThumb(int offset) {
    // Keeps the thumb inside the track: with track 0..100 and thumb 40..90, an offset of 30 moves
    // only 10.
    float dx = Math.max(trackRect.left - thumbRect.left,
        Math.min(trackRect.right - thumbRect.right, offset));
    thumbRect.offset(dx, 0);
  }

  /** Checked when the thumb's centre is on the right half of the track. */
  boolean getStatusBasedOnPos() {
    return thumbRect.centerX() > trackRect.centerX();
  }

  private void placeThumb() {
    // A 100x40 track gives a 40px thumb, at left 60 when checked.
    float size = Math.min(trackRect.height(), trackRect.width() / 2);
    float left = isChecked() ? trackRect.right - size : trackRect.left;
    thumbRect.set(left, trackRect.top, left + size, trackRect.top + size);
    invalidate();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      return false;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = lastX = event.getX();
        // Stops a scrolling parent from taking the gesture away.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
      case MotionEvent.ACTION_MOVE:
        if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
          switchListener.onDragStart();
        }
        if (dragging) {
          // lastX stays at the down point until dragging starts, so the first offset includes the
          // slop distance.
          switchListener.onDrag((int) (event.getX() - lastX));
          lastX = event.getX();
        }
        return true;
      case MotionEvent.ACTION_UP:
        if (dragging) {
          switchListener.onDragEnd();
        } else {
          // An up without a drag is a tap, and performClick toggles the state.
          performClick();
        }
        return true;
      case MotionEvent.ACTION_CANCEL:
        if (dragging) {
          switchListener.onDragEnd();
        }
        return true;
    }
    return super.onTouchEvent(event);
  }

  @Override protected void onDraw(Canvas canvas) {
    float radius = trackRect.height() / 2;
    // The colour follows the checked state, not the thumb position, so it changes only when the
    // state does.
    paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
    canvas.drawRoundRect(trackRect, radius, radius, paint);
    paint.setColor(Color.WHITE);
    canvas.drawOval(thumbRect, paint);
  }
}
