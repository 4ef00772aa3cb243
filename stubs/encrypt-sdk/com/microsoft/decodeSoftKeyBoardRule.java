/*
 * Stand-in for the security keyboard's vendor crypto SDK (package com.microsoft, a native library
 * that no registry serves): decodes text written with Encrypt.getMapping under a rule.
 */
package com.microsoft;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class decodeSoftKeyBoardRule {
    private List<String> keys;
    private KeyRule rule;

    /** The keyboard's keys, as from Encrypt.getKeys(). */
    public void setKeys(Vector keys) {
        this.keys = new ArrayList<>();
        for (Object key : keys) {
            this.keys.add(String.valueOf(key));
        }
    }

    /** The rule, as from Encrypt.getRule(); needs setKeys first. */
    public void initRules(String rule) {
        this.rule = rule == null || keys == null ? null : new KeyRule(rule, keys);
    }

    /** Returns the plain text of codes written by Encrypt.getMapping, or null when not decodable. */
    public String decodeByRule(String text) {
        if (rule == null || text == null || text.length() % KeyRule.CODE_LENGTH != 0) {
            return null;
        }
        return rule.decode(text);
    }

    public void cleanMemory() {
        rule = null;
        keys = null;
    }
}
