package com.plugin.sdk.base;

/**
 * Reporting settings that the core hands to a channel's init.
 */
public class ReportData {
}
