package com.talvadex.dynamicload.internal;

/**
 * The host's plug-in manager, handed to a plug-in through {@link DLAttachable#attach}.
 */
public class DLPluginManager {
}
