package com.solsalix.amsuite;

/**
 * The global state of AppState under the name the talent screen uses.
 */
public final class SuiteState extends AppState {
}
