package com.huawei.ardr.ar.pro.callback;

/**
 * What the Prompt buttons and the AR engine ask of the screen that holds Prompt.
 */
public interface PromptCallback {
    void onBackPressed();

    void closeCommodity();

    void onStartRecord();

    void onStopRecord();

    void onTackPicture();

    /** The engine recognised the image of case arKey. */
    void onChangeCase(String arKey);
}
