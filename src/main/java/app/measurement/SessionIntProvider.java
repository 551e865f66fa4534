package app.measurement;

import y3.z8_2;

/**
 * Shared provider whose fetched value is narrowed to int by the cast.
 */
public final class SessionIntProvider implements p2_2 {
    public static final SessionIntProvider INSTANCE = new SessionIntProvider();

    @Override
    public final Object a() {
        // Reading the field makes sure its class is initialized
        q2_2<Long> flag = r2_2.b;
        return (int) z8_2.p.a().j();
    }
}
