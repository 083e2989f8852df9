/*
 * Carries the login result: both tokens, the account name, the expiry as an absolute Date and as
 * seconds remaining, and the Spring Security authentication object. Lombok generates the
 * accessors, equals/hashCode, and no-arg and all-field constructors, with the latter taking fields
 * in declared order.
 */
package com.branovik.base.auth.param;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;

/**
 * <pre>
 * desc: 登录返回对象
 *
 * </pre>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "AuthResponseEntity对象", description = "")
public class AuthResponseEntity implements Serializable {

    @Schema(description = "accessToken,用于业务接口请求")
    private String accessToken;

    @Schema(description = "refreshToken,用户获取accessToken")
    private String refreshToken;

    @Schema(description = "accessToken,账号")
    private String username;

    /**
     * expires and expireIn give the same deadline in two forms. This class does not derive one
     * from the other, so the code that builds it must fill in both.
     */
    @Schema(description = "到期时间")
    private Date expires;

    @Schema(description = "多久之后到期(秒)")
    private Long expireIn;

    @Schema(description = "security认证对象")
    private UsernamePasswordAuthenticationToken authentication;
}
