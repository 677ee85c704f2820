/*
 * Holds only enum constants with no logic, and their declared order fixes each ordinal.
 */
package jp.gr.java_conf.dbit.service;

/**
 * Network kinds that NetworkTypeChecker records for the active network.
 */
public final class NetworkCheck {
    public enum NetworkType {
        WIFI, MOBILE, ETHERNET, BLUETOOTH, VPN
    }
}
