// Stand-in for Bukkit's org.bukkit.entity.LivingEntity.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public interface LivingEntity extends CommandSender {
	UUID getUniqueId();
}
