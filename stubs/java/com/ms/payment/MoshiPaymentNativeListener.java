package com.ms.payment;

/**
 * Stand-in for the listener of the game's Lua payment bridge.
 */
public class MoshiPaymentNativeListener {
}
