// Stand-in for the Weibo SDK, written for this project: it only hands requests to the Weibo
// app by Intent.
package com.sina.weibo.sdk.api;

/**
 * A link; actionUrl is the page's address.
 */
public class WebpageObject extends BaseMediaObject {
}
