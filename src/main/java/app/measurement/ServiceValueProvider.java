package app.measurement;

import y3.z8_2;

public final class ServiceValueProvider implements p2_2 {
    public static final ServiceValueProvider INSTANCE = new ServiceValueProvider();

    @Override
    public final Object a() {
        // Reading the field makes sure its class is initialized
        q2_2<Long> flag = r2_2.b;
        return z8_2.p.a().y();
    }
}
