/*
 * Stand-in for the NUI speech SDK's recognition result (com.alibaba.idst.nui.AsrResult): the
 * JSON text of one result, as the stand-in NativeNui makes it.
 */
package com.alibaba.idst.nui;

public class AsrResult {
    public String asrResult;

    public AsrResult(String asrResult) {
        this.asrResult = asrResult;
    }

    @Override
    public String toString() {
        return asrResult;
    }
}
