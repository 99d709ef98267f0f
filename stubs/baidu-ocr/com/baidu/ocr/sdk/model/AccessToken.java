/*
 * Stand-in for the Baidu OCR SDK's access token (com.baidu.ocr.sdk.model.AccessToken). The
 * stand-in OCR never grants one: without Baidu's token server a licence cannot be checked.
 */
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
