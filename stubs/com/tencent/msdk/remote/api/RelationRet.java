// Stand-in for Tencent MSDK (sign-in service): a relation answer, which this stand-in never sends.
package com.tencent.msdk.remote.api;

public class RelationRet {
}
