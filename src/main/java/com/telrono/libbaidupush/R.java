package com.telrono.libbaidupush;

public final class R {
}
