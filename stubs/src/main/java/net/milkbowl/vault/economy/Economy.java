// Stand-in for Vault's net.milkbowl.vault.economy.Economy.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	/**
	 * Only depositPlayer here; Vault's Economy declares many more methods.
	 */
	EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
