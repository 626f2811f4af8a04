package com.qihoo.sdk.report.social;

import java.util.HashMap;

/**
 * A social-monitoring record: its fields as name/value pairs, written out by JsonBuilder.
 */
public class SocialEvent extends HashMap<String, String> {
}
