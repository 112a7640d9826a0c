// Stand-in for the IAB Open Measurement SDK's registry of ad sessions (OMID, not served): the
// sessions that are open, in the order they were added.
package sessions;

import com.iab.omid.library.smaato.adsession.AdSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class AdSessionRegistry {
    private static final AdSessionRegistry INSTANCE = new AdSessionRegistry();
    private final ArrayList<AdSession> sessions = new ArrayList<>();

    public static AdSessionRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void add(AdSession session) {
        if (!sessions.contains(session)) {
            sessions.add(session);
        }
    }

    public synchronized void remove(AdSession session) {
        sessions.remove(session);
    }

    public synchronized Collection<AdSession> getSessions() {
        return Collections.unmodifiableList(new ArrayList<>(sessions));
    }
}
