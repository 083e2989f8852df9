/*
 * Adapts a Spring Session Session to Spring Security's SessionInformation. The principal, id and
 * last access time are copied when the object is built, and the expired flag is read from the
 * stored session under EXPIRED_ATTR. expireNow marks this object and then saves the flag back
 * through the FindByIndexNameSessionRepository, so an object built later from the same stored
 * session also reports it expired.
 */
package com.branovik.base.auth.session;

import java.util.Date;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.session.SessionInformation;
import org.springframework.session.FindByIndexNameSessionRepository;
import org.springframework.session.Session;

/**
 * Session information over a Spring Session session; expiring it marks the stored session. The
 * mark is the one Spring Session's own registry reads, so both see the same expiry.
 */
public class BaseSpringSessionBackedSessionInformation<S extends Session> extends SessionInformation {

    public static final String EXPIRED_ATTR = "org.springframework.session.security.SpringSessionBackedSessionInformation.EXPIRED";

    private static final String SPRING_SECURITY_CONTEXT = "SPRING_SECURITY_CONTEXT";

    private final FindByIndexNameSessionRepository<S> sessionRepository;

    public BaseSpringSessionBackedSessionInformation(S session, FindByIndexNameSessionRepository<S> sessionRepository) {
        // resolvePrincipal is static because it must run before the super constructor finishes.
        super(resolvePrincipal(session), session.getId(), Date.from(session.getLastAccessedTime()));
        this.sessionRepository = sessionRepository;
        if (Boolean.TRUE.equals(session.getAttribute(EXPIRED_ATTR))) {
            super.expireNow();
        }
    }

    /**
     * Tries the principal-name index attribute first, then the name of the authentication in the
     * stored security context. It returns an empty string when neither exists, because
     * SessionInformation rejects a null principal.
     */
    private static String resolvePrincipal(Session session) {
        String principalName = session.getAttribute(FindByIndexNameSessionRepository.PRINCIPAL_NAME_INDEX_NAME);
        if (principalName != null) {
            return principalName;
        }
        Object context = session.getAttribute(SPRING_SECURITY_CONTEXT);
        if (context instanceof SecurityContext securityContext) {
            Authentication authentication = securityContext.getAuthentication();
            if (authentication != null) {
                return authentication.getName();
            }
        }
        return "";
    }

    @Override
    public void expireNow() {
        super.expireNow();
        // Reloads the session so the flag lands on the stored copy; a session already gone from
        // the repository is left untouched.
        S session = sessionRepository.findById(getSessionId());
        if (session != null) {
            session.setAttribute(EXPIRED_ATTR, Boolean.TRUE);
            sessionRepository.save(session);
        }
    }
}
