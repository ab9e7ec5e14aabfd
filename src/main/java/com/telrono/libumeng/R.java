package com.telrono.libumeng;

public final class R {
}
