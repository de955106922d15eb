// Stand-in for the QQ open SDK, written for this project: it only hands requests to the QQ app
// by Intent.
package com.tencent.tauth;

/**
 * Result of a QQ request.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
