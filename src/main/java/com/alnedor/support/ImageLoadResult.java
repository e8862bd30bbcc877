package com.alnedor.support;

public enum ImageLoadResult {
    NO_ASYNC_TASK,
    NO_DOWNLOADED_DRAWABLE,
    CORRECT
}
