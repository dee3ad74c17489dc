// Stand-in for the Tencent IM SDK (imsdk): base of a message element.
package com.tencent.imsdk;

/**
 * No getType here, unlike the SDK's TIMElem.
 */
public abstract class TIMElem {
}
