/*
 * Ends a logged-in session that has been idle longer than a configured number of hours. Each
 * request is checked only when it has an existing session whose stored security context holds a
 * username/password authentication with an AuthUserDetails principal. The last access time is
 * taken from the Spring Session repository copy when available, otherwise from the servlet
 * session. A request within the limit, or any request when no positive limit is set, continues
 * down the chain; otherwise the session is invalidated and a 401 is sent without calling the
 * chain.
 */
package com.branovik.base.auth.filter;

import com.branovik.base.auth.model.userdetails.AuthUserDetails;
import com.branovik.base.auth.security.ForceOfflineService;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.core.utils.HttpUtil;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;
import org.springframework.session.Session;
import org.springframework.session.SessionRepository;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 屏幕静止时间过滤器
 *
 */
public class ForceOfflineFilter extends OncePerRequestFilter {

	/**
	 * Supplies the idle limit in hours, which is read again on every checked request rather than
	 * cached here.
	 */
	private ForceOfflineService forceOfflineService;
	
	public ForceOfflineFilter(ForceOfflineService forceOfflineService) {
		super();
		this.forceOfflineService = forceOfflineService;
	}

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
		
		// Passing false means the filter never creates a session, so requests without one pass
		// through unchecked.
		HttpSession session = request.getSession(false);
		if (session == null) {
			filterChain.doFilter(request, response);
			return;
		}

		Object attribute = session.getAttribute(HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY);
		if (attribute == null) {
			filterChain.doFilter(request, response);
			return;
		}
		
		if (attribute instanceof SecurityContext) {
			SecurityContext securityContext = (SecurityContext) attribute;
			// 是否需要检查静止时间，默认为否
			boolean isCheckForceOfflineHours = false;
			// Other authentication types or principal types skip the idle check entirely.
			if (securityContext.getAuthentication() instanceof UsernamePasswordAuthenticationToken) {
				UsernamePasswordAuthenticationToken token = (UsernamePasswordAuthenticationToken) securityContext.getAuthentication();
				Object principal = token.getPrincipal();
				if (principal instanceof AuthUserDetails) {
					isCheckForceOfflineHours = true;
				}
			}
			// 不需要验证直接跳到下一个filter
			if (!isCheckForceOfflineHours) {
				filterChain.doFilter(request, response);
				return;
			}
			// 否则，进行静止断开时间验证操作
			// 最后一次请求时间
			// Spring Session sets the request's session to "now" on loading; the stored one keeps the previous access
			SessionRepository<?> sessionRepository = AppUtil.getBean(SessionRepository.class);
			// Falls back to the servlet session's own last-access time when no repository bean
			// exists or the id is not stored.
			Session storedSession = sessionRepository == null ? null : sessionRepository.findById(session.getId());
			long lastRequestTime = storedSession == null ? session.getLastAccessedTime() : storedSession.getLastAccessedTime().toEpochMilli();
			// 强制下线时间
			Short forceOfflineHours = forceOfflineService.getForceOfflineHours();
			
			// A null, zero or negative limit disables the check.
			if (forceOfflineHours != null && forceOfflineHours > 0) {
				// For example, 2 hours gives 2 × 3,600,000 = 7,200,000 ms.
				long milliseconds = BigDecimal.valueOf(forceOfflineHours).multiply(BigDecimal.valueOf(3600000L)).longValue();
				// 计算出最后失效时间
				if (lastRequestTime + milliseconds >= new Date().getTime()) {
					filterChain.doFilter(request, response);
					return;
				}
				
				// Answers with 401 and stops the chain; the idle session is ended.
				session.invalidate();
				HttpUtil.send401Error(response, String.format("屏幕静止超过%s小时，强制重认证！", forceOfflineHours));
				return;
			} 
			else {
				filterChain.doFilter(request, response);
				return;
			}
		} 
		else {
			// A session attribute that is not a SecurityContext is not checked.
			filterChain.doFilter(request, response);
			return;
		}
	}
}
