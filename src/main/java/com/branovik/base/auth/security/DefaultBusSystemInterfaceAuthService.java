/*
 * Fallback returning an empty list for every code, which InterfaceAuthService treats as no rules.
 */
package com.branovik.base.auth.security;

import java.util.List;

public class DefaultBusSystemInterfaceAuthService implements  BusSystemInterfaceAuthService{
    @Override
    public List<InterfaceAuth> getInterfaceAuthByBusSysCode(String busSysCode) {
        return List.of();
    }
}
