package com.solsalix.amsuite;

/**
 * The global state of AppState under the name the home screens use.
 */
public final class AppConfig extends AppState {
}
