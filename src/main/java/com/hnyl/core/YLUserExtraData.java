package com.hnyl.core;

/**
 * The game role's data that the core hands to a channel at role login.
 */
public class YLUserExtraData {
}
