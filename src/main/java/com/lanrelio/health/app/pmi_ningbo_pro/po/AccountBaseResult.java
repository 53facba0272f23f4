package com.lanrelio.health.app.pmi_ningbo_pro.po;

/**
 * Account service envelope whose data is still an encrypted string.
 */
public class AccountBaseResult extends AccountAbstractResult<String> {
}
