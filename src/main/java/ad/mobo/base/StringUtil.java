package ad.mobo.base;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 字符串拼接与日志相关的实用方法。
 */
public final class StringUtil {

    /**
     * VERBOSE 级别日志辅助方法：{@code Log.v(tag, message + fragment)}。
     */
    public static void verboseWithFragment(String message, Fragment fragment, String tag) {
        // A null fragment shows up as "null" in the message rather than throwing. Otherwise the
        // fragment's toString() is used.
        Log.v(tag, message + fragment);
    }

    /** 前缀告警：{@code Log.w(tag, prefix + message)}。 */
    public static void warnWithPrefix(String prefix, String message, String tag) {
        Log.w(tag, prefix + message);
    }

    /** 把三个 String 依次追加到 StringBuilder 中。 */
    public static void appendThree(StringBuilder sb, String a, String b, String c) {
        // This changes the caller's builder and returns nothing, so the caller reads the result
        // from sb. A null string is appended as "null".
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    /** 把四个 String 依次追加到 StringBuilder 中。 */
    public static void appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /** {@code (key.hashCode() + acc) * multiplier}。 */
    public static int hashCombine(String key, int acc, int multiplier) {
        // Int overflow wraps silently, and a null key throws NullPointerException. Example:
        // "a".hashCode() is 97, so ("a", 3, 31) gives (97 + 3) * 31 = 3100.
        return (key.hashCode() + acc) * multiplier;
    }

    /**
     * 把 {@code view.exceptionLabel()} 追加到 {@code sb}，返回结果字符串。
     */
    public static String appendExceptionLabel(RecyclerView view, StringBuilder sb) {
        // sb keeps the label after this call. Later appends to sb do not change the string already
        // returned.
        // exceptionLabel() is package-private in RecyclerView; this is its text.
        sb.append(" ").append(view).append(", adapter:").append(view.getAdapter()).append(", layout:")
                .append(view.getLayoutManager()).append(", context:").append(view.getContext());
        return sb.toString();
    }

    /** String + int 拼接。 */
    public static String concatInt(String prefix, int value) {
        // Example: ("count=", 5) gives "count=5".
        return prefix + value;
    }

    /** ({@code prefix + int + suffix})。 */
    public static String concatIntSuffix(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /** ({@code prefix + long + suffix})。 */
    public static String concatLongSuffix(String prefix, long value, String suffix) {
        return prefix + value + suffix;
    }

    /** {@code prefix + fragment + suffix}。 */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    /** {@code (a + b)}。 */
    public static String concat2(String a, String b) {
        return a + b;
    }

    /** {@code (a + b) + c}。 */
    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    /** {@code ((a + b) + c) + d}。 */
    public static String concat4(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    /** {@code (((a + b) + c) + d) + e}。 */
    public static String concat5(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    // ---- sb.append(x).append(suffix).toString() ----

    /** append(int) 后追加 {@code suffix} 并 toString()。 */
    public static String appendIntAndBuild(StringBuilder sb, int value, String suffix) {
        // The appended text stays in sb, so repeated calls on the same builder accumulate.
        // Example: sb "id=", 7, ";" gives "id=7;".
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** append(long) 后追加 {@code suffix} 并 toString()。 */
    public static String appendLongAndBuild(StringBuilder sb, long value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** append(Object) 后追加 {@code suffix} 并 toString()。 */
    public static String appendObjectAndBuild(StringBuilder sb, Object value, String suffix) {
        // A null value is appended as "null".
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** 把 2 个字符串全部追加后 toString()。 */
    public static String appendTwoAndBuild(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /** 把 3 个字符串全部追加后 toString()。 */
    public static String appendThreeAndBuild(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /** 把 4 个字符串全部追加后 toString()。 */
    public static String appendFourAndBuild(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    // ---- new StringBuilder().append(x).append(suffix) ----

    /** {@code new StringBuilder().append(str)}。 */
    public static StringBuilder newBuilder(String str) {
        // Each call returns a new builder, so appending to the result affects no other caller.
        return new StringBuilder().append(str);
    }

    /** {@code new StringBuilder().append(str).append(i).append(suffix)}。 */
    public static StringBuilder newBuilderIntSuffix(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /** {@code new StringBuilder().append(str).append(i).append(infix).append(i).append(suffix)}。 */
    public static StringBuilder newBuilderTwoInts(String prefix, int value1, String infix,
            int value2, String suffix) {
        // Example: ("w=", 3, ", h=", 4, "") gives "w=3, h=4".
        return new StringBuilder().append(prefix).append(value1).append(infix).append(value2).append(suffix);
    }

    /** {@code new StringBuilder().append(str).append(l).append(suffix)}。 */
    public static StringBuilder newBuilderLongSuffix(String prefix, long value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /** {@code new StringBuilder().append(str).append(suffix)}。 */
    public static StringBuilder newBuilder2(String prefix, String suffix) {
        return new StringBuilder().append(prefix).append(suffix);
    }

    /** {@code new StringBuilder().append(a).append(b).append(c)}。 */
    public static StringBuilder newBuilder3(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /** {@code new StringBuilder().append(a).append(b).append(c).append(d).append(e)}。 */
    public static StringBuilder newBuilder5(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /**
     * {@code dest.append(i); src.append(dest.toString()); return new StringBuilder().append(s)}。
     */
    public static StringBuilder appendAndStart(StringBuilder dest, int value, StringBuilder src, String suffix) {
        // dest is updated first, so src receives dest's full text including value. The returned
        // builder holds only suffix and is separate from both.
        dest.append(value);
        src.append(dest.toString());
        return new StringBuilder().append(suffix);
    }

    /** {@code Log.w(tag, message + i)}。与 warnWithPrefix 保持同样的模式。 */
    public static void warnWithInt(String message, int value, String tag) {
        Log.w(tag, message + value);
    }

    /** {@code (a - b) * f + c}。 */
    public static float interpolate(float a, float b, float f, float c) {
        // There is no clamping, so f outside 0..1 extrapolates. Example: (5, 3, 0.5, 1) gives (5 -
        // 3) * 0.5 + 1 = 2.
        return (a - b) * f + c;
    }

}
