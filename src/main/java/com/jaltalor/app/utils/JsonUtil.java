/*
 * Pretty-prints JSON text in one pass over its characters without checking that it is valid. It
 * tracks whether it is inside a string and the current nesting level. Opening brackets outside
 * strings add a newline and one more tab, closing brackets add a newline at one tab less, and
 * commas start a new line at the same level. For example, {"a":[1,2]} becomes "{", tab "a":[, two
 * tabs 1,, two tabs 2, tab ], then "}", each on its own line. Existing spaces are kept.
 */
package com.jaltalor.app.utils;

public class JsonUtil {
    public static String formatJson(String s){
        if (s == null || "".equals(s)){
            // Null and empty input both give an empty string, not null.
            return "";
        }
        StringBuilder out = new StringBuilder();
        char last = 0;
        int level = 0;
        boolean inString = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                    // A quote after a backslash is escaped text and does not end the string.
                    if (last != '\\') {
                        inString = !inString;
                    }
                    out.append(c);
                    break;
                case '}':
                case ']':
                    if (!inString){
                        out.append('\n');
                        // An unmatched closer makes level negative, and then addIndentBlank adds
                        // no tabs.
                        level--;
                        addIndentBlank(out, level);
                    }
                    out.append(c);
                    break;
                case '{':
                case '[':
                    out.append(c);
                    if (!inString){
                        out.append('\n');
                        level++;
                        addIndentBlank(out, level);
                    }
                    break;
                case ',':
                    out.append(c);
                    if (last != '\\' && !inString){
                        out.append('\n');
                        addIndentBlank(out, level);
                    }
                    break;
                default:
                    out.append(c);
                    break;
            }
            // A backslash that is itself escaped escapes nothing after it.
            last = (c == '\\' && last == '\\') ? 0 : c;
        }
        return out.toString();
    }

    private static void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }
}
