package com.talvadex.dynamicload.internal;

import android.content.Intent;

/**
 * An Intent for a plug-in's activity.
 */
public class DLIntent extends Intent {
}
