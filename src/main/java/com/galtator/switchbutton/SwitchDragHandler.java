/*
 * Relays drags to its SwitchButton: start sets the dragging flag, each offset moves the thumb and
 * requests a redraw, and end sets the checked state from the thumb position before clearing the
 * flag.
 */
package com.galtator.switchbutton;

class SwitchDragHandler implements SwitchListener {
  final SwitchButton switchButton;

  SwitchDragHandler(SwitchButton switchButton) {
    this.switchButton = switchButton;
  }

  @Override public void onDragStart() {
    switchButton.dragging = true;
  }

  @Override public void onDrag(int offset) {
    switchButton.moveThumb(offset);
    switchButton.postInvalidate();
  }

  @Override public boolean isThumbInside() {
    // The comparisons are strict, so a thumb touching either track edge counts as outside.
    return switchButton.thumbRect.right < switchButton.trackRect.right
        && switchButton.thumbRect.left > switchButton.trackRect.left;
  }

  @Override public void onDragEnd() {
    switchButton.setCheckedInClass(switchButton.getStatusBasedOnPos());
    switchButton.dragging = false;
  }
}
