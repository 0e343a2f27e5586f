// Stand-in for SuspensionIndexBar's (mcxtzhang indexlib, not served) ISuspensionInterface.
package com.mcxtzhang.indexlib.suspension;

/**
 * A list item that may head a group: its group title, and whether the group title is shown.
 */
public interface ISuspensionInterface {

    boolean isShowSuspension();

    String getSuspensionTag();
}
