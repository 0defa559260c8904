// Stand-in for the Bukkit API: the hand a player uses.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND
}
