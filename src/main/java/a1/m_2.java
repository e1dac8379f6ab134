/*
 * Wraps one object, kept as returned from m1.k_2.d, behind c_2: get returns it, c returns its
 * runtime class, a reports 1, and recycle does nothing.
 */
package a1;

import U0.c_2;

public abstract class m_2 implements c_2 {
    protected final Object k;

    @Override // U0.c_2
    public void recycle() {
    }

    public m_2(Object data) {
        this.k = m1.k_2.d(data);
    }

    @Override // U0.c_2
    public final int a() {
        return 1;
    }

    @Override // U0.c_2
    public Class c() {
        return this.k.getClass();
    }

    @Override // U0.c_2
    public final Object get() {
        return this.k;
    }
}
