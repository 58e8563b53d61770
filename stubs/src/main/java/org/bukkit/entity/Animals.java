// Stand-in for Bukkit's org.bukkit.entity.Animals.
package org.bukkit.entity;

public interface Animals extends LivingEntity {
}
