// Stand-in for a server's living entities: monsters and animals by name, and the base of players.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Animals;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;

public class StandInEntity implements LivingEntity {
	private final String name;
	private final UUID uuid = UUID.randomUUID();
	public final List<String> messages = new ArrayList<String>();

	public StandInEntity(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	/**
	 * Kept in messages and printed here; a server shows a player's messages in chat.
	 */
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	public static class Mob extends StandInEntity implements Monster {
		public Mob(String name) {
			super(name);
		}
	}

	public static class Animal extends StandInEntity implements Animals {
		public Animal(String name) {
			super(name);
		}
	}
}
