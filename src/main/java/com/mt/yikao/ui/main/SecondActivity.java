/*
 * A MainActivity subclass that changes nothing; onKeyDown checks its name.
 */
package com.mt.yikao.ui.main;

public class SecondActivity extends MainActivity {


}
