/*
 * Stand-in for the Baidu OCR SDK's error (com.baidu.ocr.sdk.exception.OCRError): the SDK's
 * error code and message, as its message.
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(int errorCode, String message) {
        super("[" + errorCode + "] " + message);
    }
}
