/*
 * Lists the action states; only an unknown-error value is defined.
 */
package com.selbelor.ueditor.define;

public enum ActionState {
	
    UNKNOW_ERROR;
}
