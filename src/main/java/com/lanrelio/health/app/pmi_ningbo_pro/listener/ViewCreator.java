/*
 * Adds nothing to ItemViewCreator; it only names the same getView contract.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.listener;

public interface ViewCreator extends ItemViewCreator {
}
