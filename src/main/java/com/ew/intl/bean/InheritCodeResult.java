/*
 * Holds the inheritance code as read from the gateway's answer.
 */
package com.ew.intl.bean;

/**
 * The inheritance code the server set for the current account.
 */
public class InheritCodeResult {
    private final String inheritanceCode;

    public InheritCodeResult(String inheritanceCode) {
        this.inheritanceCode = inheritanceCode;
    }

    public String getInheritanceCode() {
        return inheritanceCode;
    }
}
