// Stand-in for the Bukkit API: an item meta that takes damage.
package org.bukkit.inventory.meta;

public interface Damageable {
    void setDamage(int damage);

    void setMaxDamage(int maxDamage);
}
