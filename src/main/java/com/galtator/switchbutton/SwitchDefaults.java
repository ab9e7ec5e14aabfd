/*
 * Holds a static, non-final default size of 24 for switch code.
 */
package com.galtator.switchbutton;

class SwitchDefaults {
  static int DEFAULT_SIZE = 24;
}
