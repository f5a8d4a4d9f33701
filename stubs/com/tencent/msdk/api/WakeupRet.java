// Stand-in for Tencent MSDK (sign-in service): a wake-up answer, which this stand-in never sends.
package com.tencent.msdk.api;

public class WakeupRet {
}
