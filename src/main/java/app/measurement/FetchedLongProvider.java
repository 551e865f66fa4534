package app.measurement;

import y3.ma_2;

/**
 * Shared provider that returns the value read from ma_2.p unchanged.
 */
public final class FetchedLongProvider implements p2_2 {
    public static final FetchedLongProvider INSTANCE = new FetchedLongProvider();

    @Override
    public final Object a() {
        // Reading the field makes sure its class is initialized
        q2_2<Long> flag = r2_2.b;
        return ma_2.p.a().b();
    }
}
