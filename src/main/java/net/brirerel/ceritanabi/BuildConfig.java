package net.brirerel.ceritanabi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
