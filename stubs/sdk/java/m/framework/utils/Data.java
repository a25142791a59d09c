/*
 * Stand-in for m.framework.utils.Data of the ShareSDK framework (not served by any registry). The
 * app only imports it and uses no member.
 */
package m.framework.utils;

public class Data {
}
