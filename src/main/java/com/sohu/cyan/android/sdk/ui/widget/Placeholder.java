/*
 * Declares an empty package-private class with no members.
 */
package com.sohu.cyan.android.sdk.ui.widget;

class Placeholder {
}
