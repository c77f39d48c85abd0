/*
 * Turns one line of a test script into a call on Phone: the first word picks the action and the
 * later words are its arguments, with scale lines handled by scale, which then lets the app
 * settle. Any exception is returned as a message with the first app frame that where finds,
 * instead of being thrown.
 */
package com.huawei.overseas_ah100.host;

import java.io.File;

/**
 * Carries out one typed command on the phone. Each command is the user's part or the world's.
 */
public class Commands {

    private final Phone phone;

    public Commands(Phone phone) {
        this.phone = phone;
    }

    /**
     * @return what the command did not do and why, or null when it was done
     */
    public String run(String line) {
        // A blank line trims to an empty string and splits into one empty word, which the isEmpty
        // check catches; lines starting with # are skipped.
        String[] w = line.trim().split("\\s+");
        if (w.length == 0 || w[0].isEmpty() || w[0].startsWith("#")) {
            return null;
        }
        try {
            switch (w[0]) {
                // screen changes nothing here and reports success.
                case "screen":
                    break;
                case "tap":
                    // rest keeps the words after the command with their inner spacing, so a key
                    // made of several words, such as a button's text, still matches.
                    phone.tap(rest(line, 1));
                    break;
                case "longtap":
                    phone.longTap(rest(line, 1));
                    break;
                case "type":
                    phone.type(w[1], rest(line, 2));
                    break;
                case "item":
                    phone.item(w[1], Integer.parseInt(w[2]));
                    break;
                case "swipe":
                    // Any word but left swipes the other way, and below, any word but on switches
                    // Bluetooth off.
                    phone.swipe(w[1], "left".equals(w[2]));
                    break;
                case "back":
                    phone.back();
                    break;
                case "wait":
                    phone.waitFor(Double.parseDouble(w[1]));
                    break;
                case "allow":
                case "deny":
                    phone.permissions("allow".equals(w[0]));
                    break;
                case "bluetooth":
                    phone.bluetooth("on".equals(w[1]));
                    break;
                case "screen-off":
                case "screen-on":
                    phone.screen("screen-on".equals(w[0]));
                    break;
                case "background":
                case "foreground":
                    phone.foreground("foreground".equals(w[0]));
                    break;
                case "ruler":
                    phone.ruler(w[1], Float.parseFloat(w[2]));
                    break;
                case "link":
                    phone.followLink(w[1], w[2]);
                    break;
                case "answer":
                    phone.answer(new File(w[1]));
                    break;
                case "scale":
                    scale(w);
                    break;
                default:
                    return "unknown command: " + w[0];
            }
            return null;
        } catch (Exception e) {
            return "could not " + line.trim() + ": " + e + where(e);
        }
    }

    private void scale(String[] w) throws Exception {
        switch (w[1]) {
            case "on":
                phone.scale.turnOn();
                break;
            case "off":
                phone.scale.turnOff();
                break;
            case "weigh":
                phone.scale.weigh(Float.parseFloat(w[2]), Integer.parseInt(w[3]));
                break;
            case "record":
                // Date and time arrive as two words and are joined; a seventh word suspect marks
                // the record, and any other seventh word or none does not.
                phone.scaleRecord(Float.parseFloat(w[2]), Integer.parseInt(w[3]), w[4] + " " + w[5],
                        w.length > 6 && "suspect".equals(w[6]));
                break;
            case "lowpower":
                phone.scale.lowPower();
                break;
            case "firmware":
                // 0x... is hex, else decimal
                phone.scale.scaleVersion = Integer.decode(w[2]);
                phone.scale.bleVersion = Integer.decode(w[3]);
                break;
            case "forget":
                phone.scale.forgetBinding();
                break;
            case "nobind":
                phone.scale.answerBind = false;
                break;
            default:
                throw new IllegalArgumentException("the scale does not " + w[1]);
        }
        // Every scale command ends with a pause, so the app's reaction is in place before the next
        // line runs.
        phone.pause();
    }

    /** where in the app's code it went wrong */
    private static String where(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            for (StackTraceElement frame : t.getStackTrace()) {
                // && binds tighter than ||, so app frames outside .host. count and any
                // com.belvavex frame counts. The cause chain is walked, so the first matching
                // frame wins; if none matches, an empty string is returned.
                if (frame.getClassName().startsWith("com.huawei.overseas_ah100.") && !frame.getClassName().contains(".host.")
                        || frame.getClassName().startsWith("com.belvavex.")) {
                    return " at " + frame;
                }
            }
        }
        return "";
    }

    private static String rest(String line, int from) {
        String[] parts = line.trim().split("\\s+", from + 1);
        // With limit from + 1 the last part keeps the rest of the line whole; a line with too few
        // words gives an empty string.
        return parts.length > from ? parts[from] : "";
    }
}
