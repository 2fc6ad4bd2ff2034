/*
 * Mutable set of flags, one per sign-in platform, telling which platforms the current account is
 * linked to. Every flag starts false and changes only through its setter, so a platform never set
 * reads as unbound. UserInfo carries the same seven flags, but fixed when it is constructed.
 */
package com.lorneren.open;

/**
 * The current user's bound sign-in platforms.
 */
public class UserBindInfo {
    /**
     * The flags are in the same order as the binding arguments of the UserInfo constructor.
     */
    private boolean boundGoogle;
    private boolean boundFacebook;
    private boolean boundTwitter;
    private boolean boundLine;
    private boolean boundApple;
    private boolean boundNaver;
    private boolean boundOneStore;

    public boolean isBoundGoogle() { return boundGoogle; }
    public void setBoundGoogle(boolean boundGoogle) { this.boundGoogle = boundGoogle; }
    public boolean isBoundFacebook() { return boundFacebook; }
    public void setBoundFacebook(boolean boundFacebook) { this.boundFacebook = boundFacebook; }
    public boolean isBoundTwitter() { return boundTwitter; }
    public void setBoundTwitter(boolean boundTwitter) { this.boundTwitter = boundTwitter; }
    public boolean isBoundLine() { return boundLine; }
    public void setBoundLine(boolean boundLine) { this.boundLine = boundLine; }
    public boolean isBoundApple() { return boundApple; }
    public void setBoundApple(boolean boundApple) { this.boundApple = boundApple; }
    public boolean isBoundNaver() { return boundNaver; }
    public void setBoundNaver(boolean boundNaver) { this.boundNaver = boundNaver; }
    public boolean isBoundOneStore() { return boundOneStore; }
    public void setBoundOneStore(boolean boundOneStore) { this.boundOneStore = boundOneStore; }
}
