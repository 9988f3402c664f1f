/*
 * Exposes one constant string, FLAVOR, plus an empty public constructor.
 */
package com.beltador.niuess.util.config;

public class FlavorConfig {
    public static final String FLAVOR = "aboard";

    public FlavorConfig() {
    }
}
