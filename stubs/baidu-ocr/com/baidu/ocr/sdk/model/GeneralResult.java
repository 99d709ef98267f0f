/*
 * Stand-in for the Baidu OCR SDK's recognition result (com.baidu.ocr.sdk.model.GeneralResult):
 * the recognised lines, top to bottom.
 */
package com.baidu.ocr.sdk.model;

import java.util.List;

public class GeneralResult {
    private final List<WordSimple> wordList;

    public GeneralResult(List<WordSimple> wordList) {
        this.wordList = wordList;
    }

    public List<? extends WordSimple> getWordList() {
        return wordList;
    }
}
