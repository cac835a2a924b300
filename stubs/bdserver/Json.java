// Stand-in for the app's server: a tiny JSON reader/writer (objects, arrays, strings, numbers, booleans, null).
package bdserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Json {
    private final String mText;
    private int mPos;

    private Json(String text) {
        mText = text;
    }

    /** Maps become LinkedHashMap, arrays ArrayList, numbers Long or Double. */
    public static Object parse(String text) {
        Json json = new Json(text);
        Object value = json.value();
        json.skip();
        if (json.mPos != text.length()) throw json.error();
        return value;
    }

    public static String write(Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Map) {
            sb.append('{');
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) value).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> e = it.next();
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                if (it.hasNext()) sb.append(',');
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) sb.append(',');
                write(sb, list.get(i));
            }
            sb.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else {
            String s = value.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    private IllegalArgumentException error() {
        return new IllegalArgumentException("bad JSON at " + mPos);
    }

    private void skip() {
        while (mPos < mText.length() && Character.isWhitespace(mText.charAt(mPos))) mPos++;
    }

    private char next() {
        skip();
        if (mPos >= mText.length()) throw error();
        return mText.charAt(mPos);
    }

    private void expect(char c) {
        if (next() != c) throw error();
        mPos++;
    }

    private Object value() {
        char c = next();
        if (c == '{') {
            mPos++;
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            if (next() == '}') { mPos++; return map; }
            while (true) {
                if (next() != '"') throw error();
                String key = string();
                expect(':');
                map.put(key, value());
                if (next() == ',') { mPos++; continue; }
                expect('}');
                return map;
            }
        } else if (c == '[') {
            mPos++;
            List<Object> list = new ArrayList<Object>();
            if (next() == ']') { mPos++; return list; }
            while (true) {
                list.add(value());
                if (next() == ',') { mPos++; continue; }
                expect(']');
                return list;
            }
        } else if (c == '"') {
            return string();
        } else if (mText.startsWith("true", mPos)) {
            mPos += 4;
            return Boolean.TRUE;
        } else if (mText.startsWith("false", mPos)) {
            mPos += 5;
            return Boolean.FALSE;
        } else if (mText.startsWith("null", mPos)) {
            mPos += 4;
            return null;
        }
        int start = mPos;
        while (mPos < mText.length() && "+-0123456789.eE".indexOf(mText.charAt(mPos)) >= 0) mPos++;
        String num = mText.substring(start, mPos);
        try {
            if (num.matches("-?\\d+")) return Long.valueOf(num);
            return Double.valueOf(num);
        } catch (NumberFormatException e) {
            throw error();
        }
    }

    private String string() {
        mPos++;
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (mPos >= mText.length()) throw error();
            char c = mText.charAt(mPos++);
            if (c == '"') return sb.toString();
            if (c != '\\') { sb.append(c); continue; }
            if (mPos >= mText.length()) throw error();
            char e = mText.charAt(mPos++);
            switch (e) {
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                case 'u':
                    if (mPos + 4 > mText.length()) throw error();
                    try {
                        sb.append((char) Integer.parseInt(mText.substring(mPos, mPos + 4), 16));
                    } catch (NumberFormatException ex) {
                        throw error();
                    }
                    mPos += 4;
                    break;
                default: sb.append(e);
            }
        }
    }
}
