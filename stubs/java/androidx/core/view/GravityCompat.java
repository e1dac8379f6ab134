// Stand-in for AndroidX GravityCompat: the START gravity constant.
package androidx.core.view;

public class GravityCompat {
    public static final int START = 8388611;
}
