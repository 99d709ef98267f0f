/*
 * Stand-in for the Baidu OCR SDK's error (com.baidu.ocr.sdk.exception.OCRError): the SDK's
 * error code and message.
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super("[" + errorCode + "] " + message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
