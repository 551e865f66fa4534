package app.measurement;

import y3.n8_2;

public final class CountIntProvider implements p2_2 {
    public static final CountIntProvider INSTANCE = new CountIntProvider();

    @Override
    public final Object a() {
        // Reading the field makes sure its class is initialized
        q2_2<Long> flag = r2_2.b;
        return n8_2.p.a().d();
    }
}
