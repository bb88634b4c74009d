// Stand-in for the Bukkit API: a world holding the entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class World {
	private final List<Entity> entities = new ArrayList<>();

	public Entity spawnEntity(Location loc, EntityType type) {
		// Any type but ARMOR_STAND gives a plain LivingEntity, unlike Bukkit's typed entities.
		return type == EntityType.ARMOR_STAND ? new ArmorStand(loc) : new LivingEntity(type, loc);
	}

	/** The entities in this world; an entity adds itself when made and takes itself out on remove(). */
	public List<Entity> getEntities() {
		return entities;
	}
}
