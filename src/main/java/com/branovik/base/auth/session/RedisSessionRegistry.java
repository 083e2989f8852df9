/*
 * Extends the Spring Session backed registry with two lookups over the shared session repository.
 * One scans every Redis-stored session into JSON nodes; the other lists a principal's sessions,
 * limited to the device type of the current request. Removal deletes directly through the
 * repository. The raw scan only runs when the repository is the Redis indexed one; otherwise it
 * returns an empty list.
 */
package com.branovik.base.auth.session;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.auth.util.DeviceUtil;
import com.branovik.base.core.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisOperations;
import org.springframework.security.core.session.SessionInformation;
import org.springframework.session.FindByIndexNameSessionRepository;
import org.springframework.session.Session;
import org.springframework.session.data.redis.RedisIndexedSessionRepository;
import org.springframework.session.security.SpringSessionBackedSessionRegistry;

public class RedisSessionRegistry<S extends Session> extends SpringSessionBackedSessionRegistry<S> {

    private final static Logger logger = LoggerFactory.getLogger(RedisSessionRegistry.class);

    /**
     * Session attribute name under which the device type is stored. Both the Redis hash lookup and
     * the per-principal filter read it.
     */
    public final static String DEVICE_TYPE = "deviceType";
    /**
     * Kept alongside the parent's copy so this class can query and delete through the same
     * repository.
     */
    private final FindByIndexNameSessionRepository<S> sessionRepository;

    public RedisSessionRegistry(FindByIndexNameSessionRepository<S> sessionRepository) {
        super(sessionRepository);
        this.sessionRepository = sessionRepository;
    }

    /**
     * 获取所有的Session信息
     *
     * @return 所有有效session的信息列表
     */
    public List<Object> getAllPrincipals() {
        List<Object> resultList = new ArrayList<>();
        if (sessionRepository instanceof RedisIndexedSessionRepository) {

            @SuppressWarnings("unchecked")
            RedisIndexedSessionRepository redisIndexedSessionRepository = (RedisIndexedSessionRepository) sessionRepository;
            RedisOperations<String, Object> sessionRedisOperations = redisIndexedSessionRepository
                    .getSessionRedisOperations();
            //通过spring:session:sessions前缀找到所有的session
            Set<String> keys = sessionRedisOperations.keys("spring:session:sessions:*");
            if (keys == null) {
                return resultList;
            }
            for (String key : keys) {
                if (key.contains("expires")) {
                    //过期Session
                    continue;
                }
                // Fetches the five needed hash fields in one call. The result is positional: index
                // 0 is the security context, 1 creation time, 2 last access, 3 max inactive
                // interval and 4 device type. Reordering this list means changing every get below.
                List<Object> objectList = sessionRedisOperations.opsForHash().multiGet(key, Arrays.asList(
                        "sessionAttr:SPRING_SECURITY_CONTEXT",
                        "creationTime",
                        "lastAccessedTime",
                        "maxInactiveInterval",
                        "sessionAttr:" + DEVICE_TYPE

                ));

                Object maxInactiveInterval = objectList.get(3);
                //排除异常数据
                if (objectList.get(0) == null || maxInactiveInterval == null || (int) maxInactiveInterval <= 0) {
                    continue;
                }
                ObjectNode objectNode = JsonUtil.createObjectNode();
                objectNode.putPOJO("springSecurityContext", objectList.get(0));
                // Stored times are read as epoch milliseconds and turned into Date values for the
                // JSON output.
                objectNode.putPOJO("creationTime", new Date((Long) objectList.get(1)));
                objectNode.putPOJO("lastAccessedTime", new Date((Long) objectList.get(2)));
                objectNode.put("maxInactiveInterval", (Integer) maxInactiveInterval);
                // The session id is the last colon-separated segment of the key. For example,
                // spring:session:sessions:abc123 gives token abc123.
                String[] split = key.split(":");
                objectNode.put("token", split[split.length - 1]);
                objectNode.put("deviceType", (String) objectList.get(4));
                resultList.add(objectNode);

            }
        }
        return resultList;
    }

    /**
     * 清除缓存关系
     *
     * @param sessionId 要删除的session的id
     */
    public void removeSessionInformation(String sessionId) {
        // Deletes the stored session itself by id through the repository.
        sessionRepository.deleteById(sessionId);
    }

    /**
     * 根据设备类型获取所有的session
     *
     * @param principal                可以是登录帐号，也可以是用户对象。
     * @param includeExpiredSessions   已过期的session是否需要显示
     * @return  所有的session
     */
    public List<SessionInformation> getAllSessions(Object principal, boolean includeExpiredSessions) {
        // Only sessions whose stored device type equals the current request's type are kept. A
        // request classified as mobile therefore lists only the principal's mobile sessions.
        String deviceType = DeviceUtil.getDeviceType();
        List<SessionInformation> infos = new ArrayList<>();
        try {
            Collection<S> sessions = sessionRepository.findByPrincipalName(name(principal)).values();
            for (S session : sessions) {
                if (deviceType.equals(session.getAttribute(DEVICE_TYPE))) {
                    // Sessions carrying the expired attribute set to true are dropped unless the
                    // caller asked for expired ones.
                    if (includeExpiredSessions || !Boolean
                            .TRUE.equals(session.getAttribute(BaseSpringSessionBackedSessionInformation.EXPIRED_ATTR))) {
                        infos.add(new BaseSpringSessionBackedSessionInformation<>(session, sessionRepository));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during lookup is logged and yields an empty list instead of propagating.
            // Callers therefore see failure the same way as having no sessions.
            logger.error("获取sessions异常！", e);
            return new ArrayList<>();
        }
        return infos;
    }

}
