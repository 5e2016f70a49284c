// Stand-in for com.tencent.imsdk.TIMElem (Tencent IM SDK 3.x API): base of the message elements.
package com.tencent.imsdk;

public class TIMElem {
}
