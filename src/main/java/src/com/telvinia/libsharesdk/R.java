package com.telvinia.libsharesdk;

public final class R {
}
