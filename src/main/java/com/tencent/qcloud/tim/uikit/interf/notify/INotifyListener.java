/*
 * Callback contract through which a receiver is handed a single notification object of any type.
 */
package com.tencent.qcloud.tim.uikit.interf.notify;

public interface INotifyListener {

     void notifyContext(Object object);
}
