package com.hi.emojikeyboard;

public final class StringRes {
}
