package com.talvadex.dynamicload;

/**
 * A plug-in component, handed to the host through DLAttachable.attach.
 */
public interface DLPlugin {
}
