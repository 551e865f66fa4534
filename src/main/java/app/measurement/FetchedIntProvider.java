package app.measurement;

import y3.z8_2;

/**
 * Shared provider whose fetched value is narrowed to int by the cast.
 */
public final class FetchedIntProvider implements p2_2 {
    public static final FetchedIntProvider INSTANCE = new FetchedIntProvider();

    @Override
    public final Object a() {
        // Reading the field makes sure its class is initialized
        q2_2<Long> flag = r2_2.b;
        return (int) z8_2.p.a().f();
    }
}
