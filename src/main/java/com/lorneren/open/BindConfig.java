package com.lorneren.open;

/**
 * A bind request; the channel's bind screen lets the user pick the platform.
 */
public class BindConfig {
}
