/*
 * Stand-in for the NUI speech SDK's keyword-spotting result (com.alibaba.idst.nui.KwsResult):
 * no keyword spotting here, so the stand-in NativeNui always passes null.
 */
package com.alibaba.idst.nui;

public class KwsResult {
}
