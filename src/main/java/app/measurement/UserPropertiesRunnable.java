/*
 * Carries an AtomicReference, an event name and an origin into a task. When it runs, the task gets
 * the service through the owner, calls j() and then k(), and finally passes a new b6_2, built from
 * these values and s(false), to v().
 */
package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

public final class UserPropertiesRunnable implements Runnable {
    public final String eventName;
    public final String origin;
    public final AtomicReference reference;
    public final l5_2 owner;

    @Override
    public final void run() {
        f6_2 service = ((i4_2) this.owner.o).y();
        AtomicReference reference = this.reference;
        service.j();
        service.k();
        service.v(new b6_2(service, reference, this.eventName, this.origin, service
                .s(false)));
    }

    public UserPropertiesRunnable(l5_2 owner, AtomicReference reference, String eventName, String origin) {
        this.owner = owner;
        this.reference = reference;
        this.eventName = eventName;
        this.origin = origin;
    }
}
