package com.galtator.switchbutton;

/**
 * Drag events of a SwitchButton's thumb.
 */
interface SwitchListener {
  void onDragStart();

  /**
   * offset is the pixels moved along x since the previous call.
   */
  void onDrag(int offset);

  boolean isThumbInside();

  void onDragEnd();
}
