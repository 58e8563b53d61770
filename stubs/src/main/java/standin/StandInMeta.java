// Stand-in for a server's item meta: one class for every item, skulls included.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.meta.SkullMeta;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

public class StandInMeta implements SkullMeta {
	private String displayName;
	private List<String> lore;
	private String owner;
	// a plugin writes a head's texture here by reflection, as into a real server's skull meta
	private GameProfile profile;

	public StandInMeta copy() {
		StandInMeta copy = new StandInMeta();
		copy.displayName = displayName;
		copy.lore = lore;
		copy.owner = owner;
		copy.profile = profile;
		return copy;
	}

	// the texture value of the profile, or null where it has none
	public String texture() {
		if (profile != null)
			for (Property property : profile.getProperties().get("textures"))
				return property.getValue();
		return null;
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	public String getOwner() {
		return owner;
	}

	public boolean setOwner(String owner) {
		this.owner = owner;
		return true;
	}
}
