/*
 * Three constants with no fields or methods of their own.
 */
package com.alnedor.support;

public enum ImageLoadMode {
    NO_ASYNC_TASK,
    NO_DOWNLOADED_DRAWABLE,
    CORRECT
}
