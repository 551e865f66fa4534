package app.measurement;

import y3.ob_2;

public final class ObjectLongProvider implements p2_2 {
    public static final ObjectLongProvider INSTANCE = new ObjectLongProvider();

    @Override
    public final Object a() {
        // Reading the field makes sure its class is initialized
        q2_2<Long> flag = r2_2.b;
        return ob_2.p.a().b();
    }
}
