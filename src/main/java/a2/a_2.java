/*
 * Value object holding an optional Integer code, a payload and a priority. Equality and hashing
 * cover all three fields, so it compares equal to any c_2 whose accessors return equal values.
 */
package a2;

final class a_2 extends c_2 {
    private final Integer a;
    private final Object b;
    private final d_2 c;

    @Override // a2.c_2
    public Integer a() {
        return this.a;
    }

    @Override // a2.c_2
    public Object b() {
        return this.b;
    }

    @Override // a2.c_2
    public d_2 c() {
        return this.c;
    }

    /**
     * Only the code may be null. The payload is checked first, so when both payload and priority
     * are null the exception names the payload.
     */
    a_2(Integer code, Object payload, d_2 priority) {
        this.a = code;
        if (payload != null) {
            this.b = payload;
            if (priority != null) {
                this.c = priority;
                return;
            }
            throw new NullPointerException("Null priority");
        }
        throw new NullPointerException("Null payload");
    }

    public String toString() {
        return "Event{code=" + this.a + ", payload=" + this.b + ", priority=" + this.c + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o != this) {
            if (o instanceof c_2) {
                c_2 that = (c_2) o;
                Integer num = this.a;
                // A null code matches only another null code; otherwise Integer.equals compares
                // the values.
                if (num != null ? num.equals(that.a()) : that.a() == null) {
                    if (this.b.equals(that.b()) && this.c.equals(that.c())) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Integer num = this.a;
        // Each part's hash is mixed in with XOR and multiplied by 1000003, and a null code
        // contributes 0.
        return (((((num == null ? 0 : num.hashCode()) ^ 1000003) * 1000003) ^ this.b.hashCode()) * 1000003) ^ this.c.hashCode();
    }
}
