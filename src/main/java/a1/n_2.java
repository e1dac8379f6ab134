/*
 * Provides one shared k_2 instance, reached through c(), that hands every resource back untouched
 * and writes nothing into the digest it is given.
 */
package a1;

import S0.k_2;

import android.content.Context;

import java.security.MessageDigest;

import U0.c_2;

public final class n_2 implements k_2 {
    private static final k_2 b = new n_2();

    private n_2() {
    }

    public static n_2 c() {
        // The cast holds because b is only ever assigned an n_2.
        return (n_2) b;
    }

    @Override // S0.k_2
    public void a(MessageDigest messageDigest) {
    }

    // Returns the resource unchanged.
    @Override // S0.k_2
    public c_2 b(Context context, c_2 resource, int width, int height) {
        return resource;
    }
}
